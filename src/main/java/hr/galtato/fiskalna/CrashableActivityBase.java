package hr.galtato.fiskalna;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base class of the application's activities: each one registers itself with the
 * {@link GlobalExceptionHandler}, so that an uncaught error can finish it before the process ends.
 */
public abstract class CrashableActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalExceptionHandler.registerActivity(this);
    }
}

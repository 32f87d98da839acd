package hr.galtato.fiskalna;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric starts FiskalnaApplication for every test in one process, while the app may set up
 * its crash handler once per process: each test hands it back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void releaseCrashHandler() {
        if (GlobalExceptionHandler.instance != null)
            Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler.instance.defaultHandler);
        GlobalExceptionHandler.instance = null;
    }
}

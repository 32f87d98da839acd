package hr.galtato.fiskalna;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric starts FiskalnaApplication for every test in one process, while the app may set up
 * its crash handler once per process: each test hands it back, and drops the event bus that still
 * holds the test's activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void releaseProcessState() {
        if (GlobalExceptionHandler.instance != null)
            Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler.instance.defaultHandler);
        GlobalExceptionHandler.instance = null;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }
}

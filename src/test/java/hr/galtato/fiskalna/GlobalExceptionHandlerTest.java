/*
 * End-to-end test of the app's uncaught-exception handling under Robolectric, run against a local
 * test server from TestApp. An error thrown on a named worker thread must be logged once to the
 * server with its message, type and thread name, must finish the open activity, and must kill the
 * process. The server is stopped in finally, so a failed assertion does not leave it running for
 * later tests.
 */
package hr.galtato.fiskalna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.google.gson.JsonObject;

import hr.galtato.fiskalna.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import posserver.PosServer;

/**
 * Inherits the cleanup in AppTestBase, which restores the default handler and drops the event bus
 * after this test.
 */
public class GlobalExceptionHandlerTest extends AppTestBase {

    @Test
    public void uncaughtErrorIsLoggedOnServerAndClosesActivitiesAndProcess() throws Exception {
        PosServer server = TestApp.startServer();
        try {
            Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            assertFalse(activity.isFinishing());

            // an error that nothing catches, thrown on a worker of the activity
            Thread worker = new Thread(() -> { throw new IllegalStateException("Pokvareni pisač"); }, "Worker");
            worker.start();
            // Polls up to 100 times at 100 ms, about ten seconds in all, and stops early once the
            // process is recorded as killed.
            for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++)
                Thread.sleep(100);

            List<JsonObject> logs = server.getLogs();
            // Exactly one entry is expected, so the error is reported once.
            assertEquals(1, logs.size());
            String log = logs.get(0).toString();
            assertTrue(log, log.contains("Pokvareni pisač") && log.contains("IllegalStateException") && log.contains("Worker"));
            // the message needs a looper the worker has not got, so the handler goes on to close the app
            assertTrue(activity.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            TestApp.stopServer();
        }
    }
}

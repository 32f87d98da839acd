/*
 * Checks how SplashScreenActivity starts when the local PosServer demands a newer client than the
 * app. A background thread watches for each new alert dialog and answers it on the main looper.
 * For each answer it records the dialog's message and whether
 * FiskalnaApplication.isVersionOutdated was set, and lowers the server's requirement to "1.2.841".
 * The test then expects two dialogs in a fixed order, the outdated flag cleared and the OIB dialog
 * fragment added.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;

import java.time.Duration;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import posserver.PosServer;

public class VersionCheckTest extends AppTestBase {

    /**
     * The server requires a newer client: the start stops in handleOutdatedVersion, which keeps
     * asking until the server's answer lets this version work, and only then shows the OIB dialog.
     */
    @Test(timeout = 60000)
    public void outdatedClientIsHeldUntilTheServerAcceptsItsVersion() throws Exception {
        PosServer server = TestApp.startServer();
        try {
            server.requireVersion("9.0.0");
            final List<String> asked = new CopyOnWriteArrayList<>();
            // One-element array so the lambda posted to the main looper can write it; the |= keeps
            // it true once any answered dialog saw the flag set.
            final boolean[] outdatedWhileAsked = new boolean[1];
            final Handler main = new Handler(Looper.getMainLooper());
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // The dialogs block in their own message loop, so another thread answers each new one
            // through the main looper.
            Thread answerer = new Thread(() -> {
                Dialog answered = null;
                // 3000 rounds with a 10 ms sleep cap the thread at about 30 seconds; it stops
                // early once two messages are recorded.
                for (int i = 0; i < 3000 && asked.size() < 2; i++) {
                    final Dialog dlg = ShadowDialog.getLatestDialog();
                    // getLatestDialog keeps returning the same dialog until a newer one shows, so
                    // comparing with the last answered one answers each dialog only once.
                    if (dlg != null && dlg != answered && dlg.isShowing()) {
                        answered = dlg;
                        main.post(() -> {
                            asked.add(((TextView) dlg.findViewById(R.id.dialog_alert_txvMessage)).getText().toString());
                            outdatedWhileAsked[0] |= FiskalnaApplication.isVersionOutdated;
                            // Lowering the requirement before the click lets a later check pass
                            // for a client at "1.2.841"; repeating the call for the second dialog
                            // changes nothing.
                            server.requireVersion("1.2.841");
                            ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                        });
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            answerer.start();
            TestApp.idle(Duration.ofMillis(1100));
            // Waits until both messages are recorded or the 30 second cap runs out, so the asserts
            // below read a finished list.
            answerer.join();

            assertTrue(outdatedWhileAsked[0]);
            assertEquals(splash.getString(R.string.code_appFiskalna_ProvjeraNadogradnje), asked.get(0));
            assertEquals(splash.getString(R.string.code_appFiskalna_NadogradnjaNedostupna), asked.get(1));
            assertFalse(FiskalnaApplication.isVersionOutdated);
            assertNotNull(splash.getFragmentManager().findFragmentByTag("OIBDialogFragment"));
        } finally {
            TestApp.stopServer();
        }
    }
}

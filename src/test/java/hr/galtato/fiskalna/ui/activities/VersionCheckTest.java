package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;

import java.time.Duration;
import java.util.ArrayList;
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
            final List<String> asked = new ArrayList<>();
            final boolean[] outdatedWhileAsked = new boolean[1];
            final Handler main = new Handler(Looper.getMainLooper());
            // The dialogs run their own message loop, so they are answered from a posted task.
            main.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
                    if (dlg != null && dlg.isShowing()) {
                        String text = ((TextView) dlg.findViewById(R.id.dialog_alert_txvMessage)).getText().toString();
                        asked.add(text);
                        outdatedWhileAsked[0] = FiskalnaApplication.isVersionOutdated;
                        server.requireVersion("1.2.841");
                        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                        if (asked.size() == 2)
                            return;
                    }
                    main.post(this);
                }
            });
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            TestApp.idle(Duration.ofMillis(1100));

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

/*
 * Drives the PIN dialog of MainActivity for a registered terminal on the local PosServer. A wrong
 * or empty PIN is refused, and the dialog stays up with its field cleared. The right PIN removes
 * the dialog and sets the session user the header shows, and the logout menu item clears that user
 * and brings the dialog back.
 */
package hr.galtato.fiskalna.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.widget.TextView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.ui.activities.MainActivity;

import java.time.Duration;

import org.junit.Test;

public class PinLoginTest extends AppTestBase {

    /**
     * Null once the fragment has been removed, which the test uses as the sign that a login went
     * through.
     */
    private static DialogFragment pinDialog(MainActivity main) {
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(MainActivity.PIN_DIALOG_FRAGMENT);
    }

    @Test(timeout = 60000)
    public void onlyTheRightPinOpensTheMainScreenAndLogoutAsksAgain() throws Exception {
        TestApp.startServer();
        try {
            TestApp.registerTerminal();
            MainActivity main = TestApp.startMain();
            TextView user = main.findViewById(R.id.activity_main_txvUser);
            assertNotNull(pinDialog(main));

            // Each refused attempt must leave the same dialog added, so the next attempt and the
            // field check below reuse it.
            assertFalse(TestApp.loginWithPin(main, "9999"));
            assertFalse(TestApp.loginWithPin(main, ""));
            assertTrue(pinDialog(main).isAdded());
            TextView pin = pinDialog(main).getDialog().findViewById(R.id.dialog_pin_edtPin);
            assertEquals("", pin.getText().toString());

            assertTrue(TestApp.loginWithPin(main, "5678"));
            assertNull(pinDialog(main));
            assertEquals("Marko Marić", ApplicationSession.getApplicationSession().getCurrentUser().getName());
            // The header text can change after the session does, so it is polled with waitFor
            // rather than asserted at once.
            TestApp.waitFor(() -> "Marko Marić".contentEquals(user.getText()));

            shadowOf(main).clickMenuItem(R.id.main_actionLogout);
            // Idling runs the logout work queued by the menu click before the session and dialog
            // are checked.
            TestApp.idle(Duration.ZERO);
            assertNull(ApplicationSession.getApplicationSession().getCurrentUser());
            assertTrue(pinDialog(main).isAdded());
            TestApp.waitFor(() -> user.getText().length() == 0);
        } finally {
            TestApp.stopServer();
        }
    }
}

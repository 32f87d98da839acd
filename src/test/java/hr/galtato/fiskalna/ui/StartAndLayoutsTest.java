/*
 * Checks app start-up and the wiring of every bound screen under Robolectric. The first test
 * starts a local PosServer and points both service URL properties at it. It then launches the
 * app's launcher activity and expects the OIB dialog to be showing after two seconds of
 * main-looper time; the server is stopped in finally even when an assertion fails. The second test
 * inflates each screen's layout and runs that screen's generated _ViewBinding constructor against
 * it, so a missing view id or a view of the wrong type throws and fails the test.
 */
package hr.galtato.fiskalna.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.BuildConfig;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.ui.activities.SplashScreenActivity;
import hr.galtato.fiskalna.ui.dialogs.OIBDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import posserver.PosServer;

public class StartAndLayoutsTest extends AppTestBase {

    @Test
    public void freshInstallStartsAtTheOibDialog() throws Exception {
        // The server starts on port 0, and its real address is taken from getBaseUrl.
        PosServer server = PosServer.start(0);
        // Both properties are set before the splash activity starts, so its service calls reach
        // this server.
        System.setProperty("fiskalna.pos.url", server.getBaseUrl());
        System.setProperty("fiskalna.admin.url", server.getBaseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            // The package's launch intent must resolve to the splash activity, so the test starts
            // where a user would.
            assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
            // Two seconds of main-looper time let the splash screen's delayed work run before the
            // dialog is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            DialogFragment oib = (DialogFragment) splash.getFragmentManager().findFragmentByTag(OIBDialogFragment.class.getSimpleName());
            assertNotNull(oib);
            assertTrue(oib.getDialog().isShowing());
        } finally {
            server.stop();
        }
    }

    /** Every screen's layout holds each view its _ViewBinding looks up, with the type it casts to. */
    @Test
    public void everyBoundLayoutInflatesAndBinds() throws Exception {
        // Pairs a class name relative to hr.galtato.fiskalna.ui with the layout id its binding is
        // applied to.
        Object[][] screens = {
                {"activities.AdminActivity", R.layout.activity_admin},
                {"activities.MainActivity", R.layout.activity_main},
                {"activities.ReportActivity", R.layout.activity_report},
                {"activities.TerminalClosureActivity", R.layout.activity_terminal_closure},
                {"dialogs.AddressBookDialogFragment", R.layout.dialog_address_book},
                {"dialogs.CompanyRegistrationDialogFragment", R.layout.dialog_company_registration},
                {"dialogs.CompanyRegistrationFinishedDialogFragment", R.layout.dialog_company_registration_finished},
                {"dialogs.CompanyRegistrationFinishedInfoDialogFragment", R.layout.dialog_company_registration_finished_info},
                {"dialogs.DatePickerDialogFragment", R.layout.dialog_date_picker},
                {"dialogs.DepositDialogFragment", R.layout.dialog_deposit},
                {"dialogs.InvoiceOptionsDialogFragment", R.layout.dialog_invoice_options},
                {"dialogs.NotificationsDialogFragment", R.layout.dialog_notifications},
                {"dialogs.OIBDialogFragment", R.layout.dialog_oib_or_ac},
                {"dialogs.OptionsDialogFragment", R.layout.dialog_options},
                {"dialogs.PinDialogFragment", R.layout.dialog_pin},
                {"dialogs.PrinterSettingsDialogFragment", R.layout.dialog_printer_settings},
                {"dialogs.SettingsDialogFragment", R.layout.dialog_settings},
                {"dialogs.SetupCompanyDialogFragment", R.layout.dialog_setup_company},
                {"dialogs.SetupFinishDialogFragment", R.layout.dialog_setup_finish},
                {"dialogs.SetupTerminalDialogFragment", R.layout.dialog_setup_terminal},
                {"dialogs.TerminalClosureFinishDialogFragment", R.layout.dialog_terminal_closure_finish},
                {"dialogs.TerminalInfoDialogFragment", R.layout.dialog_terminal_info},
        };
        // A plain activity supplies the context for inflating every layout.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] screen : screens) {
            Class<?> target = Class.forName("hr.galtato.fiskalna.ui." + screen[0]);
            // Activities are only constructed, never taken through their lifecycle; dialog
            // fragments need a public no-argument constructor.
            Object instance = Activity.class.isAssignableFrom(target)
                    ? Robolectric.buildActivity(target.asSubclass(Activity.class)).get()
                    : target.getDeclaredConstructor().newInstance();
            View layout = LayoutInflater.from(host).inflate((Integer) screen[1], null);
            // Constructing the binding performs its view lookups and casts on the inflated layout,
            // so any mismatch surfaces as an exception here.
            Class.forName(target.getName() + "_ViewBinding").getConstructor(target, View.class).newInstance(instance, layout);
        }
    }
}

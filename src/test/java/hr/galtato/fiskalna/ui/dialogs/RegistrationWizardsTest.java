/*
 * Walks the OIB dialog that SplashScreenActivity shows after its start-up checks into its two
 * paths. A known OIB or activation code leads through company login, terminal setup, printer
 * settings and a finish page, while an unknown OIB opens the company registration form. Each test
 * starts the local PosServer and the splash screen first and stops the server afterwards. Small
 * helpers look pages up by fragment tag after idling, type into and click their views, and search
 * a dialog's view tree for text. Assertions read the stored Registration and the activity the
 * splash screen starts.
 */
package hr.galtato.fiskalna.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Registration;
import hr.galtato.fiskalna.helpers.OIBHelper;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;
import hr.galtato.fiskalna.posservice.models.RegistrationRequestEditData;
import hr.galtato.fiskalna.posservice.models.SubscriptionsExpirationItemInfoData;
import hr.galtato.fiskalna.ui.activities.MainActivity;
import hr.galtato.fiskalna.ui.activities.SplashScreenActivity;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import posserver.PosServer;

/** The OIB dialog and the two wizards it leads to, from the splash screen against the stand-in. */
public class RegistrationWizardsTest extends AppTestBase {
    /**
     * Kept so a test can stop the server mid-wizard or read the mails it recorded.
     */
    private PosServer server;
    /**
     * Kept so a test can pause and resume the activity and see what the form keeps.
     */
    private ActivityController<SplashScreenActivity> app;
    private SplashScreenActivity splash;

    @Before
    public void startAtOibDialog() throws Exception {
        server = TestApp.startServer();
        app = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash = app.get();
        // Idling 1100 ms lets the start-up checks finish so the OIB dialog is present when each
        // test begins.
        TestApp.idle(Duration.ofMillis(1100));
    }

    @After
    public void stop() {
        TestApp.stopServer();
    }

    private DialogFragment page(String tag) {
        // Idling first applies pending fragment transactions from the last click, so the lookup
        // sees the current page; a removed or never-shown page gives null.
        TestApp.idle(Duration.ZERO);
        return (DialogFragment) splash.getFragmentManager().findFragmentByTag(tag);
    }

    private static void type(DialogFragment f, int id, String text) {
        ((EditText) f.getDialog().findViewById(id)).setText(text);
    }

    private static void click(DialogFragment f, int id) {
        // performClick runs the listener at once; the idle afterwards drains what it posted to the
        // main looper, such as opening the next page.
        f.getDialog().findViewById(id).performClick();
        TestApp.idle(Duration.ZERO);
    }

    private static boolean shows(DialogFragment f, String text) {
        return shows(f.getDialog().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that matches by substring, so a TextView containing the phrase anywhere
     * counts and the first hit ends the walk.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * Returns the OIB dialog itself so a test can check that it stays added after a refused entry.
     */
    private DialogFragment enterOib(String oib) {
        DialogFragment dlg = page("OIBDialogFragment");
        type(dlg, R.id.dialog_oib_or_ac_edtOibOrAc, oib);
        click(dlg, R.id.dialog_oib_or_ac_btnAccept);
        return dlg;
    }

    /**
     * Null until the wizard stores a registration, which the tests use to show nothing is saved
     * early.
     */
    private Registration storedRegistration() {
        return DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication()).getRegistration().Get();
    }

    private void assertMainActivityStarted() {
        // getNextStartedActivity gives the intent the splash screen started, so this checks that
        // setup ends by opening MainActivity with the initial sync marked done.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(storedRegistration().getInitialSyncCompleted());
    }

    @Test(timeout = 60000)
    public void oibWithABadCheckDigitIsRefused() {
        assertTrue(OIBHelper.isOIBValid(TestApp.OIB));
        // The value is first shown to fail OIBHelper's check, so the refusal below comes from the
        // check digit and not from the server.
        assertFalse(OIBHelper.isOIBValid("69412578303"));
        DialogFragment dlg = enterOib("69412578303");
        // A refused entry keeps the OIB dialog up with its error, and neither wizard opens.
        assertTrue(dlg.isAdded());
        assertTrue(shows(dlg, "nije OIB ili Aktivacijski kod"));
        assertNull(page("SetupCompanyDialogFragment"));
        assertNull(page("CompanyRegistrationDialogFragment"));
    }

    @Test(timeout = 60000)
    public void registeredCompanyGoesThroughTerminalSetup() {
        enterOib(TestApp.OIB);
        DialogFragment company = page("SetupCompanyDialogFragment");
        type(company, R.id.dialog_setup_company_edtUsername, "demo");
        type(company, R.id.dialog_setup_company_edtPassword, "2222");
        click(company, R.id.dialog_setup_company_btnAccept);
        // A wrong password keeps the company page and opens no terminal page; only the password is
        // retyped below, so the typed username is reused.
        assertTrue(shows(company, "Neispravno korisničko ime ili lozinka"));
        assertNull(page("SetupTerminalDialogFragment"));

        type(company, R.id.dialog_setup_company_edtPassword, "1111");
        click(company, R.id.dialog_setup_company_btnAccept);
        DialogFragment terminal = page("SetupTerminalDialogFragment");
        assertTrue(shows(terminal, "Kavana Riva"));
        assertTrue(shows(terminal, "Kasa 1"));
        click(terminal, R.id.dialog_setup_terminal_btnAccept);
        click(page("PrinterSettingsDialogFragment"), R.id.dialog_printer_settings_btnAccept);
        DialogFragment finish = page("SetupFinishDialogFragment");
        // The finish page echoes the OIB, and nothing is stored until it is accepted.
        assertTrue(shows(finish, "69412578302"));
        assertNull(storedRegistration());
        click(finish, R.id.dialog_setup_finish_btnAccept);

        Registration r = storedRegistration();
        assertEquals(1, r.getCompanyID());
        assertEquals(1, r.getLocationID());
        assertEquals(1, r.getTerminalID());
        // The key must be present, since the other tests open a server session with it.
        assertNotNull(r.getRegistrationKey());
        assertMainActivityStarted();
    }

    @Test(timeout = 60000)
    public void anActivationCodeOfARegisteredCompanyRegistersANewTerminal() {
        // An activation code goes into the same field as an OIB and leads to the same company
        // login.
        enterOib("SIDRO-2026");
        DialogFragment company = page("SetupCompanyDialogFragment");
        type(company, R.id.dialog_setup_company_edtUsername, "sidro");
        type(company, R.id.dialog_setup_company_edtPassword, "3333");
        click(company, R.id.dialog_setup_company_btnAccept);
        DialogFragment terminal = page("SetupTerminalDialogFragment");
        assertTrue(shows(terminal, "Konoba Sidro"));
        // The terminal page echoes the activation code; a new terminal code is typed before
        // accepting.
        assertTrue(shows(terminal, "SIDRO-2026"));
        type(terminal, R.id.dialog_setup_terminal_edtTerminalNew, "2");
        click(terminal, R.id.dialog_setup_terminal_btnAccept);
        click(page("PrinterSettingsDialogFragment"), R.id.dialog_printer_settings_btnAccept);
        click(page("SetupFinishDialogFragment"), R.id.dialog_setup_finish_btnAccept);

        Registration r = storedRegistration();
        // Company and location 2 tell this registration apart from the one made under TestApp.OIB.
        assertEquals(2, r.getCompanyID());
        assertEquals(2, r.getLocationID());
        assertMainActivityStarted();
    }

    /** Logs in on the company page; returns the terminal page that follows. */
    private DialogFragment terminalPage(String oibOrAc, String username, String password) {
        enterOib(oibOrAc);
        DialogFragment company = page("SetupCompanyDialogFragment");
        type(company, R.id.dialog_setup_company_edtUsername, username);
        type(company, R.id.dialog_setup_company_edtPassword, password);
        click(company, R.id.dialog_setup_company_btnAccept);
        return page("SetupTerminalDialogFragment");
    }

    /**
     * Accepts the terminal, printer settings and finish pages in the order the wizard opens them.
     */
    private void acceptTerminalPrinterAndFinish(DialogFragment terminal) {
        click(terminal, R.id.dialog_setup_terminal_btnAccept);
        click(page("PrinterSettingsDialogFragment"), R.id.dialog_printer_settings_btnAccept);
        click(page("SetupFinishDialogFragment"), R.id.dialog_setup_finish_btnAccept);
    }

    @Test(timeout = 60000)
    public void aNewTerminalAtAnExistingLocationTakesAFreeSlotOfTheSubscription() throws Exception {
        DialogFragment terminal = terminalPage("47152839069", "sidro", "3333");
        // For this company the subscription picker must be visible; the test accepts its default
        // choice.
        assertTrue(terminal.getDialog().findViewById(R.id.dialog_setup_terminal_spinnerSubscriptionsAdd).isShown());
        type(terminal, R.id.dialog_setup_terminal_edtTerminalNew, "2");
        acceptTerminalPrinterAndFinish(terminal);

        Registration r = storedRegistration();
        assertEquals(2, r.getLocationID());
        assertMainActivityStarted();
        // A fresh session from the stored key asks the server directly, so the check does not rest
        // on app data; one used slot shows that the new terminal took a slot.
        String session = new PosServiceJsonClient().GetSessionID(r.getRegistrationKey(), "1.2.841", "test");
        assertEquals(1, new PosServiceJsonClient().GetTerminalToSubscriptionsDataNew(session).Subscriptions.get(0).UsedTerminalSlots);
    }

    @Test(timeout = 60000)
    public void aCompanyWithoutALocationRegistersTheTypedCodes() {
        DialogFragment terminal = terminalPage("58301729460", "lanterna", "5555");
        // This company has no location, so both codes are typed, and the stored location must
        // carry the typed code.
        type(terminal, R.id.dialog_setup_terminal_edtLocationNew, "LAN1");
        type(terminal, R.id.dialog_setup_terminal_edtTerminalNew, "1");
        acceptTerminalPrinterAndFinish(terminal);

        Registration r = storedRegistration();
        assertEquals(3, r.getCompanyID());
        assertEquals(3, r.getLocationID());
        assertMainActivityStarted();
        assertEquals("LAN1", DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication()).getLocation().Get().getCode());
    }

    @Test(timeout = 60000)
    public void pricingsThatFailToLoadLeadBackToTheLogin() {
        DialogFragment terminal = terminalPage(TestApp.OIB, "demo", "1111");
        // With the server stopped, loading the pricings for a new terminal fails.
        server.stop();
        String[] message = new String[1];
        Handler main = new Handler(Looper.getMainLooper());
        // Posted before the click, which does not return while the error dialog runs its own loop;
        // the runnable re-posts itself until a showing alert with the message view exists, then
        // records its text and presses OK.
        main.post(new Runnable() {
            @Override
            public void run() {
                Dialog shown = ShadowAlertDialog.getLatestDialog();
                TextView text = shown == null || !shown.isShowing() ? null : (TextView) shown.findViewById(R.id.dialog_alert_txvMessage);
                if (text == null) {
                    main.post(this);
                    return;
                }
                message[0] = text.getText().toString();
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        });
        click(terminal, R.id.dialog_setup_terminal_btnTerminalNew);
        assertEquals(splash.getString(R.string.code_diagST_Pogreska), message[0]);
        // After the error, the wizard drops the terminal page and goes back to the company login.
        assertFalse(terminal.isAdded());
        assertTrue(page("SetupCompanyDialogFragment").isAdded());
    }

    /**
     * Fills every field but leaves the terms checkbox unticked, so each test decides whether the
     * terms are accepted.
     */
    private DialogFragment fillRegistration() {
        // This OIB leads to the registration form instead of the company login.
        enterOib("33580127462");
        DialogFragment reg = page("CompanyRegistrationDialogFragment");
        type(reg, R.id.dialog_company_registration_edtCompanyName, "Pekara Klas j.d.o.o.");
        type(reg, R.id.dialog_company_registration_edtCompanyAddress, "Ilica 5");
        type(reg, R.id.dialog_company_registration_edtCompanyPlace, "Zagreb");
        type(reg, R.id.dialog_company_registration_edtCompanyZipCode, "10000");
        type(reg, R.id.dialog_company_registration_edtCompanyPhone, "01 555 123");
        type(reg, R.id.dialog_company_registration_edtLocation, "PEK1");
        type(reg, R.id.dialog_company_registration_edtTerminal, "1");
        type(reg, R.id.dialog_company_registration_edtAdminName, "Ivo Ivić");
        type(reg, R.id.dialog_company_registration_edtAdminEmail, "ivo@klas.example");
        type(reg, R.id.dialog_company_registration_edtAdminPassword, "tajna");
        return reg;
    }

    @Test(timeout = 60000)
    public void aRegistrationRefusedByTheServerShowsTheTypedFormOnReturn() throws Exception {
        DialogFragment reg = fillRegistration();
        // Registering the same OIB straight through the service makes the app's own attempt be
        // refused; a null Error shows this first registration succeeded.
        RegistrationRequestEditData meanwhile = new RegistrationRequestEditData();
        meanwhile.CompanyOIB = "33580127462";
        meanwhile.CompanyName = "Pekara Klas d.o.o.";
        meanwhile.Password = "druga";
        meanwhile.LocationCode = "PP1";
        meanwhile.TerminalCode = 1L;
        assertNull(new PosServiceJsonClient().NewCompanyRegistration(meanwhile).Error);
        ((CheckBox) reg.getDialog().findViewById(R.id.dialog_company_registration_chkbOpciUvjeti)).setChecked(true);
        // The service call idles the looper before the refusal shows, so the answer waits for it.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                Dialog shown = ShadowAlertDialog.getLatestDialog();
                if (shown != null && shown.isShowing() && shown.findViewById(R.id.dialog_alert_txvMessage) != null)
                    ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                else
                    main.post(this);
            }
        });
        click(reg, R.id.dialog_company_registration_btnRegister);
        // The dismissed refusal is still the latest alert, so its text can be searched afterwards.
        assertTrue(shows(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "već registrirana"));

        // Pausing and resuming checks that the form keeps the typed values, here the admin
        // password, and that nothing was stored.
        app.pause().resume();
        TestApp.idle(Duration.ZERO);
        assertEquals("tajna", ((EditText) reg.getDialog().findViewById(R.id.dialog_company_registration_edtAdminPassword)).getText().toString());
        assertNull(storedRegistration());
    }

    @Test(timeout = 60000)
    public void unknownCompanyIsRegisteredWithAnUnpaidSubscription() throws Exception {
        DialogFragment reg = fillRegistration();
        click(reg, R.id.dialog_company_registration_btnRegister);
        // Without the terms accepted, the form shows the prompt and stores nothing.
        assertTrue(shows(reg, splash.getString(R.string.code_diagCR_PrihvatiteOpceUvjete)));
        assertNull(storedRegistration());

        ((CheckBox) reg.getDialog().findViewById(R.id.dialog_company_registration_chkbOpciUvjeti)).setChecked(true);
        click(reg, R.id.dialog_company_registration_btnRegister);
        DialogFragment finished = page("CompanyRegistrationFinishedDialogFragment");
        assertTrue(shows(finished, "ivo@klas.example"));
        click(finished, R.id.dialog_company_registration_finished_btnAccept);
        click(page("PrinterSettingsDialogFragment"), R.id.dialog_printer_settings_btnAccept);
        DialogFragment info = page("CompanyRegistrationFinishedInfoDialogFragment");
        assertTrue(shows(info, "čeka uplatu"));
        // The registration is already stored on the info page, so it is read before the last
        // accept.
        Registration r = storedRegistration();
        click(info, R.id.dialog_company_registration_finished_info_btnAccept);

        assertMainActivityStarted();
        assertEquals("Pekara Klas j.d.o.o.", DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication()).getCompany().Get().getName());
        // A session from the stored key fetches the expiry message, which shows that the new
        // subscription is unpaid.
        String session = new PosServiceJsonClient().GetSessionID(r.getRegistrationKey(), "1.2.841", "test");
        SubscriptionsExpirationItemInfoData expiry = new PosServiceJsonClient().GetAndroidSubscriptionExpirationInfo(session);
        assertEquals("Pretplata za ovu naplatnu jedinicu nije plaćena.", expiry.SubscriptionExpirationMessage);
        // Mails can arrive after the wizard ends, so the test waits for two; sorting the "Kind To"
        // strings makes the comparison independent of send order.
        TestApp.waitFor(() -> server.getMails().size() == 2);
        assertEquals("[SendGreetingMail ivo@klas.example, SendSubscriptionOfferMail ivo@klas.example]", server.getMails().stream()
                .map(m -> m.get("Kind").getAsString() + " " + m.get("To").getAsString()).sorted().collect(Collectors.toList()).toString());
    }
}

package hr.galtato.fiskalna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.EditText;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Registration;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;
import hr.galtato.fiskalna.posservice.models.LoginInfoData;
import hr.galtato.fiskalna.posservice.models.RegisterClientData;
import hr.galtato.fiskalna.ui.activities.MainActivity;
import hr.galtato.fiskalna.ui.activities.SplashScreenActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import posserver.PosServer;

/**
 * Starting point for tests that need a registered, synced and logged-in app against the POS
 * stand-in (stubs/posserver, seed data: company OIB 69412578302, user demo / 1111 / PIN 1234).
 * <pre>
 *   PosServer server = TestApp.startServer();          // free loopback port, sets fiskalna.pos.url and .admin.url
 *   try {
 *     TestApp.registerTerminal();                      // location 1, terminal 1 stored as Registration
 *     MainActivity main = TestApp.startMain();         // SplashScreenActivity: initial sync, then MainActivity
 *     TestApp.loginWithPin(main, "1234");              // PinDialogFragment, then the opening deposit
 *     ...
 *   } finally { TestApp.stopServer(); }
 * </pre>
 * registerTerminal makes the calls the terminal-setup wizard makes for the demo company
 * (LoginExtended, RegisterLocationTerminalForDemoCompany) and stores the Registration as
 * SetupFinishDialogFragment does. Static singletons of the app survive Robolectric's per-test
 * application, so startServer drops the ones that hold the previous test's database.
 */
public final class TestApp {
    public static final String OIB = "69412578302";
    private static PosServer server;

    private TestApp() {
    }

    public static PosServer startServer() throws Exception {
        resetSingletons();
        server = PosServer.start(0);
        System.setProperty("fiskalna.pos.url", server.getBaseUrl());
        System.setProperty("fiskalna.admin.url", server.getBaseUrl());
        return server;
    }

    public static void stopServer() {
        if (server != null)
            server.stop();
        server = null;
        System.clearProperty("fiskalna.pos.url");
        System.clearProperty("fiskalna.admin.url");
    }

    /** Drops the app's static singletons that hold a previous test's context and database. */
    public static void resetSingletons() throws Exception {
        for (String[] f : new String[][]{{"hr.galtato.fiskalna.datasync.ApplicationSession", "instance"},
                {"hr.galtato.fiskalna.updater.UpdateRepository", "instance"},
                {"hr.galtato.fiskalna.ui.notifications.NotificationManager", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        FiskalnaApplication.isVersionOutdated = false;
        // Croutons queue one after another across activities; a previous test's would hide new ones.
        Crouton.cancelAllCroutons();
    }

    /** Registers seed terminal 1 at location 1 for this device, the way the setup wizard ends. */
    public static Registration registerTerminal() throws Exception {
        PosServiceJsonClient client = new PosServiceJsonClient();
        LoginInfoData login = client.LoginExtended(OIB, "demo", "1111", "test", FiskalnaApplication.getAndroidVersion());
        RegisterClientData result = client.RegisterLocationTerminalForDemoCompany(2, FiskalnaApplication.getPlatformInfo(),
                login.UserID, login.SessionID, 1, null, 1, null);
        if (result.Error != null)
            throw new IllegalStateException(result.Error);
        Registration r = new Registration();
        r.setCompanyID(result.CompanyID);
        r.setLocationID(result.LocationID);
        r.setTerminalID(result.TerminalID);
        r.setRegistrationKey(result.RegistrationKey);
        r.setInitialSyncCompleted(false);
        DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication()).getRegistration().Put(r);
        return r;
    }

    /** Initial sync through DataSyncClient, on a started activity (it shows the wait dialog). */
    public static void initialSync(Activity activity) {
        DataSyncClient.createClient(activity, new PosServiceCallableClient()).doInitialSyncIfNeeded(activity);
    }

    /**
     * Starts the app at SplashScreenActivity with a stored registration: after the splash delay it
     * runs the initial sync and starts MainActivity, which is returned resumed.
     */
    public static MainActivity startMain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(Duration.ofMillis(1100));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        idle(Duration.ZERO);
        return main.get();
    }

    /** Types the PIN into the PIN dialog and, after a login, enters an opening deposit of 0. */
    public static boolean loginWithPin(Activity activity, String pin) {
        DialogFragment pinDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(MainActivity.PIN_DIALOG_FRAGMENT);
        ((EditText) pinDialog.getDialog().findViewById(R.id.dialog_pin_edtPin)).setText(pin);
        pinDialog.getDialog().findViewById(R.id.dialog_pin_btnAccept).performClick();
        idle(Duration.ZERO);
        DialogFragment deposit = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DepositDialogFragment");
        if (deposit != null) {
            ((EditText) deposit.getDialog().findViewById(R.id.dialog_deposit_edtDeposit)).setText("0");
            deposit.getDialog().findViewById(R.id.dialog_deposit_btnAccept).performClick();
            idle(Duration.ZERO);
        }
        return ApplicationSession.getApplicationSession().getCurrentUser() != null;
    }

    /** Runs the main looper's due work, then moves its clock on by the given time. */
    public static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!d.isZero())
            shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("condition not reached");
    }
}

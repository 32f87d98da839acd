/*
 * Shared helpers for the main screen tests. Each test runs with the TestApp server started before
 * it and stopped after it. A test opens a logged-in main screen with the device printer
 * configured, then drives views and dialogs through these methods. Most actions end with
 * TestApp.idle, so queued main-looper work has run before assertions. Issuing waits until the
 * database, the invoice list and the printer output all show the result.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ListFragment;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.paydevice.smartpos.sdk.Device;
import com.paydevice.smartpos.sdk.printer.PrinterManager;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.printing.devices.PrinterFactory;

import java.nio.charset.Charset;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Base of the main screen tests: the stand-in server around each test, helpers on top of TestApp. */
public abstract class MainScreenTestBase extends AppTestBase {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    static DatabaseHelper db() {
        return DatabaseHelper.GetHelper(RuntimeEnvironment.getApplication());
    }

    /** Registered, synced, logged in as demo, with the SmartPOS stand-in chosen as the printer. */
    static MainActivity open() throws Exception {
        TestApp.registerTerminal();
        Printer printer = new Printer();
        printer.setDeviceType(PrinterFactory.PAYDEVICESMARTPOSTPRINTER);
        printer.setDeviceID("PayDeviceSmartPosPrinter0");
        printer.setDeviceName("POS printer");
        db().getPrinter().Put(printer);
        MainActivity main = TestApp.startMain();
        // A failed PIN login stops the test at once, instead of letting later steps fail far from
        // the cause.
        if (!TestApp.loginWithPin(main, "1234"))
            throw new AssertionError("login failed");
        return main;
    }

    static int printedBytes() {
        try {
            // Counts all bytes sent to printer device 0 so far, and callers keep this count as an
            // offset. Checked exceptions are wrapped so the method can be called inside the
            // waitFor condition of issue.
            return ((PrinterManager) Device.getInstance().getDeviceInstance(0)).getPrintedBytes().length;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String printedSince(int from) throws Exception {
        byte[] b = ((PrinterManager) Device.getInstance().getDeviceInstance(0)).getPrintedBytes();
        // Decodes only the bytes after the offset, as CP852; an offset beyond the current length
        // gives a negative length, and the String constructor throws.
        return new String(b, from, b.length - from, Charset.forName("CP852"));
    }

    /** Presses the button that issues the invoice on the screen, or the given one. */
    static Invoice issue(MainActivity main, Dialog dialog, int button) throws Exception {
        // Both counts are taken before the click, so the wait below can recognise the new invoice.
        int count = db().getInvoices().getAll().size();
        int printed = printedBytes();
        if (dialog == null)
            click(main, button);
        else
            click(dialog, button);
        // Waits for all three signs of a finished issue: one more stored invoice, an emptied
        // invoice list and new printer output.
        TestApp.waitFor(() -> db().getInvoices().getAll().size() == count + 1
                && invoiceList(main).getAdapter().getCount() == 0 && printedBytes() > printed);
        // The entry at the old count is returned as the new invoice.
        return db().getInvoices().getAll().get(count);
    }

    /** Clicks the given button of the next modal dialog (DialogHelper) once it shows. */
    static void answer(int button) {
        // Only queues the click, which runs when the looper is next idled. The helper must
        // therefore be called before the action that shows the dialog, and it acts on whatever
        // dialog is latest at that moment.
        new Handler(Looper.getMainLooper()).post(() ->
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick());
    }

    static String latestAlert() {
        return text(ShadowAlertDialog.getLatestDialog(), R.id.dialog_alert_txvMessage);
    }

    static GridView grid(MainActivity main) {
        return main.findViewById(R.id.gv_items);
    }

    /** Items in the grid, once the endless list has loaded every page behind its pending row. */
    static int itemCount(MainActivity main) throws InterruptedException {
        GridView grid = grid(main);
        while (true) {
            final int n = grid.getAdapter().getCount();
            // A null last item marks the pending row of the endless list; a real last item, or an
            // empty grid, means loading is done. With 32 items in pages of 30, the first pass sees
            // 31 entries with a null last one, and the next pass sees 32.
            if (n == 0 || grid.getAdapter().getItem(n - 1) != null)
                return n;
            // The loop relies on this request for the pending row's view to load the next page,
            // then waits for the count to change.
            grid.getAdapter().getView(n - 1, null, grid);
            TestApp.waitFor(() -> grid.getAdapter().getCount() != n);
        }
    }

    static TextView itemView(MainActivity main, int position) {
        // Builds a fresh view from the adapter rather than reading an on-screen child, so any
        // adapter position can be read.
        return grid(main).getAdapter().getView(position, null, grid(main)).findViewById(R.id.tv_itemText);
    }

    static void tapItem(MainActivity main, int position) {
        itemView(main, position).performClick();
        TestApp.idle(Duration.ZERO);
    }

    static ListView invoiceList(MainActivity main) {
        // The open invoice's rows live in the list fragment tagged "azrf".
        return ((ListFragment) main.getFragmentManager().findFragmentByTag("azrf")).getListView();
    }

    static String total(MainActivity main) {
        return ((TextView) main.findViewById(R.id.activity_main_txvTotal)).getText().toString();
    }

    static Dialog dialog(MainActivity main, String tag) {
        DialogFragment f = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, for example once the dialog has been
        // dismissed.
        return f == null ? null : f.getDialog();
    }

    static Dialog menu(MainActivity main, int item, String dialogTag) {
        shadowOf(main).clickMenuItem(item);
        TestApp.idle(Duration.ZERO);
        // Without a tag, only the menu action runs and null is returned.
        return dialogTag == null ? null : dialog(main, dialogTag);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Only sets the text; unlike click, it does not idle the looper.
     */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestApp.idle(Duration.ZERO);
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        TestApp.idle(Duration.ZERO);
    }
}

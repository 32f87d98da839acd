package hr.galtato.fiskalna.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ListFragment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.printing.devices.PrinterFactory;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;

import com.paydevice.smartpos.sdk.Device;
import com.paydevice.smartpos.sdk.printer.PrinterManager;

import java.nio.charset.Charset;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Small helpers for driving the main screen in tests (on top of TestApp). */
final class MainScreen {
    private MainScreen() {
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
        if (!TestApp.loginWithPin(main, "1234"))
            throw new AssertionError("login failed");
        return main;
    }

    static PrinterManager printer() {
        try {
            return (PrinterManager) Device.getInstance().getDeviceInstance(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String printed(int from) {
        byte[] b = printer().getPrintedBytes();
        return new String(b, from, b.length - from, Charset.forName("CP852"));
    }

    /** Clicks the given button of the next modal dialog (DialogHelper) once it shows. */
    static void answer(int button) {
        new Handler(Looper.getMainLooper()).post(() ->
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick());
    }

    static String latestAlert() {
        Dialog d = ShadowAlertDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.dialog_alert_txvMessage)).getText().toString();
    }

    static GridView grid(MainActivity main) {
        return main.findViewById(R.id.gv_items);
    }

    /** Items in the grid, once the endless list has loaded every page behind its pending row. */
    static int itemCount(MainActivity main) throws InterruptedException {
        GridView grid = grid(main);
        while (true) {
            final int n = grid.getAdapter().getCount();
            if (n == 0 || grid.getAdapter().getItem(n - 1) != null)
                return n;
            grid.getAdapter().getView(n - 1, null, grid);
            TestApp.waitFor(() -> grid.getAdapter().getCount() != n);
        }
    }

    /** Taps the item at the given grid position. */
    static void tapItem(MainActivity main, int position) {
        GridView grid = grid(main);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_itemText).performClick();
        TestApp.idle(Duration.ZERO);
    }

    static String itemText(MainActivity main, int position) {
        GridView grid = grid(main);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_itemText)).getText().toString();
    }

    static ListView invoiceList(MainActivity main) {
        return ((ListFragment) main.getFragmentManager().findFragmentByTag("azrf")).getListView();
    }

    static InvoiceItem row(MainActivity main, int position) {
        return (InvoiceItem) invoiceList(main).getAdapter().getItem(position);
    }

    static String total(MainActivity main) {
        return ((TextView) main.findViewById(R.id.activity_main_txvTotal)).getText().toString();
    }

    static Dialog dialog(MainActivity main, String tag) {
        DialogFragment f = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestApp.idle(Duration.ZERO);
    }

    static void click(MainActivity main, int id) {
        View v = main.findViewById(id);
        v.performClick();
        TestApp.idle(Duration.ZERO);
    }
}

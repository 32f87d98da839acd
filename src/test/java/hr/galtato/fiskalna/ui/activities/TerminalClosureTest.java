/*
 * Tests ending work with a closure. Invoices are saved directly through
 * MainActivity.saveCurrentInvoice, the closure screen is opened from the menu, and its summary and
 * option views are read back as flat text. The first test checks the totals, then a closure
 * refused once over the session and then completed, its printout, and an empty closure that
 * follows. The second test checks that closure is refused while an invoice is unsent. Each test
 * starts the server itself; the @After only stops it.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.paydevice.smartpos.sdk.Device;
import com.paydevice.smartpos.sdk.printer.PrinterManager;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.InvoiceSaveTask;
import hr.galtato.fiskalna.printing.devices.PrinterFactory;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;
import hr.galtato.fiskalna.viewmodels.InvoiceModel;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import posserver.PosServer;

/** Job 15: menu "Kraj rada", TerminalClosureActivity, CloseTerminal, the closure printout. */
public class TerminalClosureTest extends AppTestBase {

    @After
    public void stop() {
        TestApp.stopServer();
    }

    /**
     * Registers the terminal, starts the main screen and logs in, without configuring a printer.
     */
    private static MainActivity loggedIn() throws Exception {
        TestApp.registerTerminal();
        MainActivity main = TestApp.startMain();
        assertTrue(TestApp.loginWithPin(main, "1234"));
        return main;
    }

    private static InvoiceItem item(int id, String price, String quantity) {
        InvoiceItem ii = new InvoiceItem();
        ii.setID(id);
        ii.setPrice(new BigDecimal(price));
        ii.setQuantity(new BigDecimal(quantity));
        return ii;
    }

    /** Issues an invoice as the print button does, and waits for InvoiceSaveTask to end. */
    private static void sell(MainActivity main, int paymentMethodID, InvoiceItem... items) throws Exception {
        // Bypasses the item grid: the model is filled directly, and the returned save task is
        // awaited until it has finished.
        InvoiceModel model = new InvoiceModel();
        model.setPaymentMethodID(paymentMethodID);
        model.getInvoiceItems().addAll(Arrays.asList(items));
        InvoiceSaveTask task = main.saveCurrentInvoice(model);
        TestApp.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Menu "Kraj rada"; returns the TerminalClosureActivity it starts. */
    private static TerminalClosureActivity openClosure(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_actionKrajRada);
        TestApp.idle(Duration.ZERO);
        // Robolectric records the intent the menu starts instead of launching it, so the closure
        // activity is built here from that intent.
        TerminalClosureActivity tca = Robolectric.buildActivity(TerminalClosureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.idle(Duration.ZERO);
        return tca;
    }

    private static String texts(View v) {
        // Each text view ends with "|", so "Ukupno" then "6,80 Kn" reads "Ukupno|6,80 Kn|". List
        // views are skipped because option reads their rows through the adapter.
        if (v instanceof TextView)
            return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup && !(v instanceof ListView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Picks an option of the closure screen; returns the texts of the view it shows, list rows included. */
    private static String option(TerminalClosureActivity tca, int position) {
        ListView options = ((ListFragment) tca.getFragmentManager().findFragmentByTag("ZBOpcijeF")).getListView();
        shadowOf(options).performItemClick(position);
        TestApp.idle(Duration.ZERO);
        // The picked option shows its fragment in the closure view container. A list fragment is
        // read row by row through its adapter; anything else is read by flattening its view.
        android.app.Fragment shown = tca.getFragmentManager().findFragmentById(R.id.activity_terminal_closure_layView);
        if (!(shown instanceof ListFragment))
            return texts(shown.getView());
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = ((ListFragment) shown).getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            sb.append(texts(adapter.getView(i, null, ((ListFragment) shown).getListView())));
        return sb.toString();
    }

    @Test
    public void closureAfterTwoInvoicesThenNextClosureEmpty() throws Exception {
        TestApp.startServer();
        MainActivity main = loggedIn();
        // The cash invoice is 2 x 1,40 + 2,00 = 4,80 and the card invoice adds 2,00, so the total
        // is 6,80 over invoices 1 to 2.
        sell(main, 0, item(1, "1.40", "2"), item(3, "2.00", "1"));
        sell(main, 1, item(3, "2.00", "1"));
        DatabaseHelper db = DatabaseHelper.GetHelper(main);
        // Both invoices reached the server, so nothing holds back the closure.
        assertTrue(db.getInvoices().getUnsyncedInvoiceClientIDs().isEmpty());

        TerminalClosureActivity tca = openClosure(main);
        assertEquals("Broj računa|1 do 2|Polog|0,00 Kn|Ukupno|6,80 Kn|", texts(tca.findViewById(R.id.activity_terminal_closure_layView)));
        // Option 1 splits the total by payment method: method 0 as cash 4,80, method 1 as card
        // 2,00.
        assertEquals("Gotovina|4,80 Kn|Kartice|2,00 Kn|Čekovi|0,00 Kn|Transakcijski račun|0,00 Kn|Ostalo|0,00 Kn|", option(tca, 1));
        assertEquals("Detaljno", ((TextView) tca.findViewById(R.id.activity_terminal_closure_txvOptionTitle)).getText().toString());
        assertEquals("Ana Anić|6,80 Kn|", option(tca, 2));
        // Espresso is 2 x 1,40 = 2,80, and Cappuccino, 1 + 1 = 2 at 2,00, is 4,00.
        assertEquals("Cappuccino|2|4,00 Kn|Espresso|2|2,80 Kn|", option(tca, 3));
        // At 25 %, 6,80 / 1,25 gives a 5,44 base and 6,80 - 5,44 gives 1,36 tax.
        assertEquals("PDV|25%|5,44 Kn|1,36 Kn|", option(tca, 4));

        // the built-in SmartPOS printer is the configured one for the printout
        Printer printer = new Printer();
        // A printer of the device type is configured only now, so the closure printout goes to
        // device 0; its byte count marks where the slip starts.
        printer.setDeviceType(PrinterFactory.PAYDEVICESMARTPOSTPRINTER);
        printer.setDeviceID("paydevice");
        printer.setDeviceName("SmartPOS");
        db.getPrinter().Put(printer);
        PrinterManager device = (PrinterManager) Device.getInstance().getDeviceInstance(0);
        int printedBefore = device.getPrintedBytes().length;

        // a closure the server refuses once (an expired session) leaves the data and can be tried again
        ApplicationSession session = ApplicationSession.getApplicationSession();
        // The real session ID is kept and then replaced, so the server refuses the first closure
        // attempt.
        String sessionID = session.getSessionID();
        session.setSessionID("expired");
        Handler handler = new Handler(Looper.getMainLooper());
        // Re-posts itself until a showing message box appears, then confirms it, so the refused
        // closure's message is answered whenever it shows.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing() && d.findViewById(R.id.dialog_alert_txvMessage) != null)
                    ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                else
                    handler.post(this);
            }
        });
        tca.findViewById(R.id.activity_terminal_closure_btnClose).performClick();
        TestApp.idle(Duration.ZERO);
        // After the refusal, both invoices are still stored.
        assertEquals(2, db.getInvoices().getAll().size());
        session.setSessionID(sessionID);

        tca.findViewById(R.id.activity_terminal_closure_btnClose).performClick();
        TestApp.idle(Duration.ZERO);
        // The second attempt succeeds: the finish dialog shows closure 1 and the stored invoices
        // are removed.
        Dialog finish = ((DialogFragment) tca.getFragmentManager().findFragmentByTag("TerminalClosureFinishDialogFragment")).getDialog();
        assertEquals("1", ((TextView) finish.findViewById(R.id.dialog_terminal_closure_finish_txvClosureID)).getText().toString());
        assertEquals(0, db.getInvoices().getAll().size());

        finish.findViewById(R.id.dialog_terminal_closure_finish_btnPrint).performClick();
        String[] slip = new String[1];
        // On each check, decodes the slip from the stored offset as CP437 until "ARTIKLI" appears;
        // the array lets the lambda hand the text back.
        TestApp.waitFor(() -> (slip[0] = new String(Arrays.copyOfRange(device.getPrintedBytes(), printedBefore,
                device.getPrintedBytes().length), Charset.forName("CP437"))).contains("ARTIKLI"));
        // Columns are padded with spaces, so each expected line includes the slip's exact spacing.
        for (String line : new String[]{"Gotovina                    4,80", "Kartice                     2,00",
                "UKUPNI PROMET:              6,80", "PDV     25       5,44       1,36", "Cappuccino       2.00       4,00", "Espresso         2.00       2,80"})
            assertTrue(line, slip[0].contains(line));
        finish.findViewById(R.id.dialog_terminal_closure_finish_btnClose).performClick();
        TestApp.idle(Duration.ZERO);
        assertTrue(tca.isFinishing());

        // A new closure screen shows the range 0 to 0, zero totals and empty detail options.
        TerminalClosureActivity next = openClosure(main);
        assertEquals("Broj računa|0 do 0|Polog|0,00 Kn|Ukupno|0,00 Kn|", texts(next.findViewById(R.id.activity_terminal_closure_layView)));
        assertEquals("", option(next, 2) + option(next, 3) + option(next, 4));
    }

    /** Picks the menu item and answers the message box it shows; returns the message. */
    private static String menuMessage(MainActivity main, int menuId) {
        String[] msg = new String[1];
        Handler handler = new Handler(Looper.getMainLooper());
        // A separate thread posts a check every 20 ms, up to 500 times, until one finds a showing
        // message box, records its text and presses the positive button. The msg[0] guard inside
        // each check lets only the first one act, since several checks may run in one idle.
        Thread watcher = new Thread(() -> {
            for (int i = 0; i < 500 && msg[0] == null; i++) {
                handler.post(() -> {
                    Dialog d = ShadowDialog.getLatestDialog();
                    TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_alert_txvMessage);
                    if (t == null || msg[0] != null)
                        return;
                    msg[0] = t.getText().toString();
                    ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                });
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watcher.start();
        shadowOf(main).clickMenuItem(menuId);
        // Returns null if no message box was seen before the idle returned.
        TestApp.idle(Duration.ZERO);
        return msg[0];
    }

    @Test
    public void closureRefusedWithAnUnsentInvoice() throws Exception {
        PosServer server = TestApp.startServer();
        MainActivity main = loggedIn();
        // Stopping the server after login leaves the next invoice unsent, with one unsynced client
        // ID.
        server.stop();
        sell(main, 0, item(1, "1.40", "1"));
        assertEquals(1, DatabaseHelper.GetHelper(main).getInvoices().getUnsyncedInvoiceClientIDs().size());

        assertEquals(main.getString(R.string.code_ma_NesinkroniziraniRacuni), menuMessage(main, R.id.main_actionKrajRada));
        // Closure is refused: no activity is started and the invoice is kept.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, DatabaseHelper.GetHelper(main).getInvoices().getAll().size());
    }
}

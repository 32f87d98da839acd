/*
 * Drives the report screen under Robolectric, from the main menu to the printer. setUp starts the
 * test server, registers a terminal, logs in, sells two invoices, closes the terminal, stores a
 * printer record and then opens ReportActivity from the main menu. Each test picks a report
 * through choose, which clicks a row of the report list and returns the list fragment then shown
 * in the report view. A report that asks for a date interval takes its dialog answers from
 * ShadowDatePickerDialogFragment.ANSWERS, so they must be queued before choose. tearDown stops the
 * server and clears any unused answers so none carry into the next test.
 */
package hr.galtato.fiskalna.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ListFragment;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.paydevice.smartpos.sdk.Device;
import com.paydevice.smartpos.sdk.printer.PrinterManager;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.ShadowDatePickerDialogFragment;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.InvoiceSaveTask;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.printing.devices.PrinterFactory;
import hr.galtato.fiskalna.ui.activities.MainActivity;
import hr.galtato.fiskalna.ui.activities.ReportActivity;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;
import hr.galtato.fiskalna.viewmodels.InvoiceModel;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 14: menu "Izvještaji", the eight report types over two invoices sold through InvoiceSaveTask
 * (2 x Espresso 1,40 + Sendvič šunka 4,50; Espresso + Dnevne novine 1,20) and a terminal closure,
 * printed on the PayDevice SmartPOS stand-in.
 */
public class ReportsTest extends AppTestBase {
    /**
     * Dialog answer that only presses accept, keeping whatever interval the date picker has
     * preselected.
     */
    private static final Consumer<Dialog> ACCEPT = d -> d.findViewById(R.id.dialog_date_picker_btnAccept).performClick();

    private MainActivity main;
    private ReportActivity reports;
    private ListView reportList;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.registerTerminal();
        main = TestApp.startMain();
        assertTrue(TestApp.loginWithPin(main, "1234"));
        // Arguments are read as (item id, quantity) pairs: the first invoice holds item 1 twice
        // and item 16 once, and the second holds item 1 and item 26 once each.
        sell(1, 2, 16, 1);
        sell(1, 1, 26, 1);
        ApplicationSession session = ApplicationSession.getApplicationSession();
        // Closing the terminal uses the logged-in session's id and user id, giving the closure
        // report a closure to list.
        new PosServiceCallableClient().CloseTerminal(session.getSessionID(), session.getCurrentUser().getID());

        // A printer of the device type that print() reads back from device 0; without it, Ispis
        // would have no configured target.
        Printer printer = new Printer();
        printer.setDeviceType(PrinterFactory.PAYDEVICESMARTPOSTPRINTER);
        printer.setDeviceID("PayDeviceSmartPosPrinter0");
        printer.setDeviceName("POS printer");
        DatabaseHelper.GetHelper(main).getPrinter().Put(printer);

        shadowOf(main).clickMenuItem(R.id.main_actionReport);
        // The menu click only records the started intent, so the activity is built from that
        // intent to actually run it.
        reports = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Running queued main-looper work lets the report list fragment attach before it is looked
        // up by tag.
        TestApp.idle(Duration.ZERO);
        reportList = ((ListFragment) reports.getFragmentManager().findFragmentByTag("ReportList")).getListView();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
        ShadowDatePickerDialogFragment.ANSWERS.clear();
    }

    @Test
    public void eachReportShowsTheFiguresOfTheSoldInvoices() throws Exception {
        // Each row holds the report position, the expected count of non-null rows (-1 skips the
        // check), the row to click for a preview (-1 clicks none) and the substrings the flattened
        // preview must contain; for example, turnover 9,90 = 3 x 1,40 + 4,50 + 1,20.
        Object[][] table = {
                // report position, rows, row to preview, expected in the preview
                {0, 2, 0, new String[]{"Espresso 1 1,40 1,40", "Dnevne nov 1 1,20 1,20", "UKUPNO 2,60 Kn"}},
                {1, 2, 0, new String[]{"Espresso 1 1,40 1,40", "UKUPNO 2,60 Kn", "JIR:"}},
                {2, 1, 0, new String[]{"UKUPNI PROMET: 9,90", "PDV 25 3,36 0,84", "Espresso 3.00 4,20", "Sendvič šunka 1.00 4,50"}},
                {3, -1, -1, new String[]{"Stanje zaliha", "Espresso kom 97.0000", "Sendvič šunka kom 99.0000", "Cappuccino kom 100.0000"}},
                {4, -1, -1, new String[]{"Lista artikala", "Espresso PDV 25 1,40", "Sendvič šunka PDV 13 4,50"}},
                {5, 3, -1, new String[]{"Dnevne novine 1.00 1,20", "Espresso 3.00 4,20", "Sendvič šunka 1.00 4,50", "UKUPNO 9,90"}},
                {6, 3, -1, new String[]{"PDV 25% 0,84 3,36", "PDV 13% 0,52 3,98", "PDV 5% 0,06 1,14"}},
                {7, 1, -1, new String[]{"UKUPNO 1,41 9,90"}},
        };
        for (Object[] row : table) {
            // All reports are opened in turn on the same activity, so each row's queued answer is
            // used by that row's choose.
            int position = (int) row[0];
            // local invoices, stock and items take no date interval
            if (position != 0 && position != 3 && position != 4)
                ShadowDatePickerDialogFragment.ANSWERS.add(ACCEPT);
            ListView list = choose(position);
            String title = text(R.id.activity_report_txvOptionTitle);
            // The title must begin with the report list's label for that position, which shows the
            // click opened the intended report.
            assertTrue(title, title.startsWith(reportList.getItemAtPosition(position).toString()));
            if ((int) row[1] >= 0)
                assertEquals(title, (int) row[1], dataRows(list));
            if ((int) row[2] >= 0)
                select(list, (int) row[2]);
            String preview = flat(text(R.id.activity_report_txvPreview));
            for (String expected : (String[]) row[3])
                assertTrue(title + " shows " + expected + " in\n" + preview, preview.contains(expected));
        }
    }

    @Test
    public void anIntervalWithoutSalesShowsNothing() throws Exception {
        // Each report here takes two answers in order: the first selects the previous month and
        // the second accepts it.
        Consumer<Dialog> lastMonth = d -> d.findViewById(R.id.dialog_date_picker_rbLastMonth).performClick();
        ShadowDatePickerDialogFragment.ANSWERS.add(lastMonth);
        ShadowDatePickerDialogFragment.ANSWERS.add(ACCEPT);
        ListView list = choose(1);
        assertTrue(text(R.id.activity_report_txvOptionTitle).endsWith("(prošli mjesec)"));
        assertEquals(0, dataRows(list));
        ShadowDatePickerDialogFragment.ANSWERS.add(lastMonth);
        ShadowDatePickerDialogFragment.ANSWERS.add(ACCEPT);
        choose(7);
        // The closure report over an interval with no sales still shows a totals line, with both
        // figures at 0,00.
        assertTrue(flat(text(R.id.activity_report_txvPreview)).contains("UKUPNO 0,00 0,00"));
    }

    @Test
    public void aReportAndAnInvoicePrintAndReprint() throws Exception {
        ShadowDatePickerDialogFragment.ANSWERS.add(ACCEPT);
        choose(6);
        assertTrue(print().contains("Rekapitulacija po porezima"));

        // the newest invoice from the local list, then from the server's (GetInvoicePrintable)
        Invoice newest = DatabaseHelper.GetHelper(main).getInvoices().GetLocalInvoicesPaged(1, 1).Data.get(0);
        select(choose(0), 0);
        assertTrue(print().contains("UKUPNO 2,60 Kn"));
        ShadowDatePickerDialogFragment.ANSWERS.add(ACCEPT);
        select(choose(1), 0);
        String reprint = print();
        // Only the first 20 characters of the JIR are compared against the reprint.
        assertTrue(reprint, reprint.contains("UKUPNO 2,60 Kn") && reprint.contains(newest.getJIR().substring(0, 20)));
    }

    @Test
    public void itemsPageOnPastTheFirstPage() throws Exception {
        ListView list = choose(4);
        // The item report first shows 20 data rows.
        assertEquals(20, dataRows(list));
        // the list shows its last row, the pending one
        list.getAdapter().getView(list.getCount() - 1, null, list);
        TestApp.waitFor(() -> dataRows(list) == 32);
        assertTrue(flat(text(R.id.activity_report_txvPreview)).contains("Kava za van PDV 25 1,80"));
    }

    /** Sells items (id, quantity, ...) the way MainActivity saves an invoice. */
    private void sell(int... idAndQuantity) throws Exception {
        // For each pair, every stored item is scanned for the id; an unknown id adds nothing, and
        // a repeated id adds a separate invoice line.
        InvoiceModel model = new InvoiceModel();
        for (int k = 0; k < idAndQuantity.length; k += 2)
            for (Item item : DatabaseHelper.GetHelper(main).getItems().GetAll())
                if (item.getID() == idAndQuantity[k]) {
                    InvoiceItem invoiceItem = new InvoiceItem(DataMapper.ItemTableToItemModel(item));
                    invoiceItem.setQuantity(new BigDecimal(idAndQuantity[k + 1]));
                    model.getInvoiceItems().add(invoiceItem);
                }
        // The task prints with the configured printer's settings and reports back to MainActivity;
        // the wait ends only when the task reaches FINISHED.
        InvoiceSaveTask task = new InvoiceSaveTask(main, PrinterHelper.getConfiguredPrinter(main).getSettings());
        task.setInvoiceSaveTaskListener(main);
        task.execute(model);
        TestApp.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Picks a report in the list; a date interval is answered from ShadowDatePickerDialogFragment.ANSWERS. */
    private ListView choose(int position) throws Exception {
        // The row is clicked through its laid-out child view, so the position must be visible; the
        // position is passed as the id as well.
        reportList.performItemClick(reportList.getChildAt(position), position, position);
        TestApp.idle(Duration.ZERO);
        // The chosen report replaces the fragment in activity_report_layView, and its list is
        // returned for row checks.
        return ((ListFragment) reports.getFragmentManager().findFragmentById(R.id.activity_report_layView)).getListView();
    }

    private void select(ListView list, int row) throws Exception {
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        // 100 ms of looper time lets the preview update after the click.
        TestApp.idle(Duration.ofMillis(100));
    }

    /** Presses Ispis and returns what the printer received, once the activity's printer is done. */
    private String print() throws Exception {
        // Only the bytes added by this press are decoded: for example, with 120 bytes before and
        // 300 after, bytes 120 to 299 are read.
        PrinterManager device = (PrinterManager) Device.getInstance().getDeviceInstance(0);
        int before = device.getPrintedBytes().length;
        reports.findViewById(R.id.activity_report_btnPrint).performClick();
        // The wait polls the activity's printer field and that object's printTask until the task
        // exists and has finished.
        Object printer = ReflectionHelpers.getField(reports, "printer");
        TestApp.waitFor(() -> {
            AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(printer, "printTask");
            return task != null && task.getStatus() == AsyncTask.Status.FINISHED;
        });
        byte[] all = device.getPrintedBytes();
        // ISO-8859-1 maps each byte to one character, so the offset and length in bytes match the
        // string.
        return flat(new String(all, before, all.length - before, StandardCharsets.ISO_8859_1));
    }

    /**
     * Only non-null items are counted, so rows the adapter reports as null, such as the pending
     * row of the item list, are left out.
     */
    private static int dataRows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) != null)
                n++;
        return n;
    }

    private String text(int id) {
        return ((TextView) reports.findViewById(id)).getText().toString();
    }

    /**
     * Runs of spaces and carriage returns become one space while newlines stay, so "UKUPNO
     * 2,60\r\n" becomes "UKUPNO 2,60 \n".
     */
    private static String flat(String s) {
        return s.replaceAll("[ \\r]+", " ");
    }
}

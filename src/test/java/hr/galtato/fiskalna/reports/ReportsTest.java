package hr.galtato.fiskalna.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListFragment;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.DatabaseHelper;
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
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 14: menu "Izvještaji", the eight report types over two invoices sold through InvoiceSaveTask
 * (2 x Espresso 1,40 + Sendvič šunka 4,50; Espresso + Dnevne novine 1,20) and a terminal closure,
 * printed on the PayDevice SmartPOS stand-in.
 */
public class ReportsTest extends AppTestBase {

    private MainActivity main;
    private ReportActivity reports;
    private ListView reportList;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.registerTerminal();
        main = TestApp.startMain();
        assertTrue(TestApp.loginWithPin(main, "1234"));
        sell(1, 2, 16, 1);
        sell(1, 1, 26, 1);
        ApplicationSession session = ApplicationSession.getApplicationSession();
        new PosServiceCallableClient().CloseTerminal(session.getSessionID(), session.getCurrentUser().getID());

        Printer printer = new Printer();
        printer.setDeviceType(PrinterFactory.PAYDEVICESMARTPOSTPRINTER);
        printer.setDeviceID("PayDeviceSmartPosPrinter0");
        printer.setDeviceName("POS printer");
        DatabaseHelper.GetHelper(main).getPrinter().Put(printer);

        shadowOf(main).clickMenuItem(R.id.main_actionReport);
        reports = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestApp.idle(Duration.ZERO);
        reportList = ((ListFragment) reports.getFragmentManager().findFragmentByTag("ReportList")).getListView();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void itemsPageOnPastTheFirstPage() throws Exception {
        ListView list = choose(4);
        assertEquals(20, dataRows(list));
        // the list shows its last row, the pending one
        list.getAdapter().getView(list.getCount() - 1, null, list);
        TestApp.waitFor(() -> dataRows(list) == 32);
        assertTrue(flat(text(R.id.activity_report_txvPreview)).contains("Kava za van PDV 25 1,80"));
    }

    /** Sells items (id, quantity, ...) the way MainActivity saves an invoice. */
    private void sell(int... idAndQuantity) throws Exception {
        InvoiceModel model = new InvoiceModel();
        for (int k = 0; k < idAndQuantity.length; k += 2)
            for (Item item : DatabaseHelper.GetHelper(main).getItems().GetAll())
                if (item.getID() == idAndQuantity[k]) {
                    InvoiceItem invoiceItem = new InvoiceItem(DataMapper.ItemTableToItemModel(item));
                    invoiceItem.setQuantity(new BigDecimal(idAndQuantity[k + 1]));
                    model.getInvoiceItems().add(invoiceItem);
                }
        InvoiceSaveTask task = new InvoiceSaveTask(main, PrinterHelper.getConfiguredPrinter(main).getSettings());
        task.setInvoiceSaveTaskListener(main);
        task.execute(model);
        TestApp.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Picks a report in the list. */
    private ListView choose(int position) throws Exception {
        reportList.performItemClick(reportList.getChildAt(position), position, position);
        TestApp.idle(Duration.ZERO);
        return ((ListFragment) reports.getFragmentManager().findFragmentById(R.id.activity_report_layView)).getListView();
    }

    private void select(ListView list, int row) throws Exception {
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        TestApp.idle(Duration.ofMillis(100));
    }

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

    private static String flat(String s) {
        return s.replaceAll("[ \\r]+", " ");
    }
}

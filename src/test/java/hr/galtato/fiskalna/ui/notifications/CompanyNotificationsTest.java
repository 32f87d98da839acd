/*
 * Checks notifications that follow from company data and invoice state on a logged-in
 * MainActivity. Making the company a non-demo one without a default invoice type and broadcasting
 * the metadata update raises TERMINAL_DISABLED and DEFAULT_INVOICE_TYPE_MISSING. A fiscal invoice
 * left unsent past the time limit raises UNFISCALIZED_INVOICES_EXIST after a sync.
 */
package hr.galtato.fiskalna.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.datasync.StatusUpdate;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.ui.activities.MainActivity;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The local notifications that the demo company of the seed cannot reach by itself. */
public class CompanyNotificationsTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        TestApp.startServer();
        TestApp.registerTerminal();
        main = TestApp.startMain();
        assertTrue(TestApp.loginWithPin(main, "1234"));
    }

    @After
    public void stop() {
        TestApp.stopServer();
    }

    @Test
    public void companyTerminalAndUnsentInvoiceNotifications() throws Exception {
        NotificationManager notifications = NotificationManager.getInstance();
        DatabaseHelper db = DatabaseHelper.GetHelper(main);
        // Baseline: the company as registered raises no terminal-disabled notice.
        assertFalse(notifications.hasNotification(NotificationType.TERMINAL_DISABLED));

        // a company that is no demo, whose terminal has no paid subscription and no default invoice type
        Company company = db.getCompany().Get();
        company.setIsDemo(false);
        company.setDefaultInvoiceType(null);
        db.getCompany().Put(company);
        // The broadcast is what makes the app re-read the saved company; waitFor covers handling
        // that runs later.
        ApplicationSession.getApplicationSession().broadcastStatusUpdate(StatusUpdate.COMPANY_METADATA_UPDATED);
        TestApp.waitFor(() -> notifications.hasNotification(NotificationType.TERMINAL_DISABLED));
        assertTrue(notifications.hasNotification(NotificationType.DEFAULT_INVOICE_TYPE_MISSING));

        // a fiscal invoice still unsent after two minutes
        Invoice invoice = db.getInvoices().NewInvoice();
        invoice.setIsFiscal(true);
        invoice.setPaymentMethodID(3);
        db.getInvoices().SaveInvoice(invoice);
        // Moves the Joda clock 3 minutes (180000 ms) ahead, so the invoice looks older than the
        // two-minute limit without waiting.
        DateTimeUtils.setCurrentMillisOffset(3 * 60 * 1000L);
        try {
            // With the server stopped, the sync cannot send the invoice, so it stays unfiscalized;
            // the finally restores the system clock even if the sync throws.
            TestApp.stopServer();
            DataSyncClient.createClient(main, new PosServiceCallableClient()).sync(false);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        assertEquals("Postoji nefiskalizirani račun. Provjerite vezu na Internet.",
                notifications.get(NotificationType.UNFISCALIZED_INVOICES_EXIST).getMessage());
    }
}

/*
 * Creates a storno invoice for a given invoice through the repository. It then sends both the
 * original and the storno invoice to the server and stores printable output for the storno. The
 * constructor resolves the database helper, the invoice repository, a sync client and the
 * configured printer. stornoAndSync then uses them in order: counter check, storno creation,
 * render and save, sync, reload, re-render with the JIR, save.
 */
package hr.galtato.fiskalna.helpers;

import android.app.Activity;

import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.InvoiceRepository;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.exceptions.DuplicateInvoiceNumberException;
import hr.galtato.fiskalna.exceptions.InvoiceCounterMismatchException;
import hr.galtato.fiskalna.exceptions.InvoiceCreationException;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.printing.devices.PrinterBase;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;
import hr.galtato.fiskalna.ui.notifications.NotificationManager;
import hr.galtato.fiskalna.ui.notifications.NotificationType;
import hr.galtato.fiskalna.ui.notifications.TextNotification;

import java.io.IOException;

public class InvoiceHelper {

    private PrinterBase printer;
    private Activity ctx;
    private DatabaseHelper db;
    private InvoiceRepository invoiceRep;
    private DataSyncClient dataClient;

    public InvoiceHelper(Activity ctx) {
        this.ctx = ctx;
        this.db = DatabaseHelper.GetHelper(ctx);
        this.invoiceRep = db.getInvoices();
        this.dataClient = new DataSyncClient(ctx, new PosServiceCallableClient());
        loadPrinter();
    }

    /**
     * Can be called again to pick up a changed printer configuration; stornoAndSync reads the line
     * width from whichever printer is loaded.
     */
    public void loadPrinter() {
        this.printer = PrinterHelper.getConfiguredPrinter(this.ctx);
    }

    /**
     * @param invoice-invoice to cancel
     * @throws IOException
     * @throws DuplicateInvoiceNumberException
     * @throws InvoiceCreationException
     */
    public Integer stornoAndSync(Invoice invoice) throws IOException, DuplicateInvoiceNumberException, InvoiceCreationException, InvoiceCounterMismatchException {
        // Refuses the storno while an invoice-counter notification is pending, passing its message
        // on in the exception.
        TextNotification notification = NotificationManager.getInstance().get(NotificationType.INVOICE_COUNTER_INVALID);
        if (notification != null) {
            throw new InvoiceCounterMismatchException(notification.getMessage());
        }

        Invoice stornoInvoice = invoiceRep.StornoInvoice(invoice, ctx);
        PosPrintInvoice ppi = new PosPrintInvoice(printer.getSettings().getLineWidth(), stornoInvoice);
        stornoInvoice.setPrintableRaw(ppi.getRawData());
        // Saved before syncing, so the stored storno already has printable data whatever the sync
        // does.
        invoiceRep.Update(stornoInvoice);
        try {
            // Sent by client ID, original first and storno second.
            dataClient.InsertInvoice(invoice.getClientID());
            dataClient.InsertInvoice(stornoInvoice.getClientID());
        } catch (IOException e) {
            // network errors are ignored here
        }
        // Read back by client ID to use the JIR as stored after syncing. If syncing failed,
        // whatever JIR the stored row holds is printed.
        Invoice syncedInvoice = invoiceRep.GetByClientId(stornoInvoice.getClientID());
        ppi.setJIR(syncedInvoice.getJIR());
        syncedInvoice.setPrintableRaw(ppi.getRawData());
        invoiceRep.Update(syncedInvoice);
        // Returns the ID from the storno object created above, not from the reloaded row.
        return stornoInvoice.getID();
    }


}

/*
 * Saves one invoice on a background thread, sends it for fiscalization and hands a printable
 * receipt to a listener, while a spinner dialog shows each stage. doInBackground first runs the
 * static checks and the clock check. It then stores the invoice with its rendered receipt and
 * inserts it through the data sync client. Every stage is reported through publishProgress, and
 * onProgressUpdate updates the dialog on the UI thread and forwards the progress object to the
 * listener. canCancel turns true once the invoice is stored, which reveals the dialog's button;
 * pressing it sets isAbandoned so the background run stops reporting, and onClick publishes the
 * receipt itself.
 */
package hr.galtato.fiskalna.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.InvoiceRepository;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.exceptions.DuplicateInvoiceNumberException;
import hr.galtato.fiskalna.exceptions.InvoiceCounterMismatchException;
import hr.galtato.fiskalna.exceptions.InvoiceCreationException;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;
import hr.galtato.fiskalna.ui.notifications.NotificationManager;
import hr.galtato.fiskalna.ui.notifications.NotificationType;
import hr.galtato.fiskalna.ui.notifications.TextNotification;
import hr.galtato.fiskalna.viewmodels.InvoiceModel;
import hr.galtato.fiskalna.viewmodels.InvoiceSaveTaskListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * Takes an InvoiceModel as input, reports InvoiceSaveProgress and returns no result; it is also
 * the click listener for the dialog's negative button.
 */
public class InvoiceSaveTask extends AsyncTask<InvoiceModel, InvoiceSaveProgress, Void>  implements DialogInterface.OnClickListener    {
    private Activity ctx;
    private ProgressDialog pd;
    private DatabaseHelper db;
    private InvoiceRepository invoiceRep;
    private DataSyncClient dataClient;
    private InvoiceModel invoiceModel;
    /**
     * Set by the dialog button; once true, doInBackground returns at its next check without
     * publishing anything more.
     */
    private boolean isAbandoned;
    /**
     * Client ID of the stored invoice, filled by saveInvoice and used by getPosPrintInvoice and
     * onClick to reload the stored receipt data.
     */
    private String clientId;
    private PrinterSetting printerSettings;

    private InvoiceSaveTaskListener listener;

    /**
     * Stays false until the invoice is stored; it drives the button's visibility and is stamped on
     * every progress object as the safe-to-clear flag.
     */
    private boolean canCancel;

    /**
     * The printer setting is kept for its line width, which saveInvoice uses when rendering the
     * receipt.
     */
    public InvoiceSaveTask(Activity context, PrinterSetting ps)
    {
        ctx = context;
        db = DatabaseHelper.GetHelper(context);
        invoiceRep= db.getInvoices();
        dataClient = new DataSyncClient(context,new PosServiceJsonClient());
        isAbandoned = false;
        printerSettings = ps;
        canCancel = false;
    }

    /**
     * The dialog cannot be cancelled by the back key, so the negative button is the only way out
     * before the task ends.
     */
    private void setupProgressDialog(Activity ctx) {
        pd = new ProgressDialog(ctx);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE,  "Fiskaliziraj naknadno", this);
        pd.setTitle("Izdavanje računa");
        pd.setMessage("Priprema računa u tijeku ...");
        // show() comes before getButton because the dialog's buttons only exist once it has been
        // shown.
        pd.show();

        //the button stays hidden until the invoice is saved
        pd.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);
    }

    public void setInvoiceSaveTaskListener(InvoiceSaveTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the dialog is up before the first
        // progress update.
        setupProgressDialog(ctx);
    }

    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
        // The guard covers the case where onClick has already dismissed the dialog.
        if(pd !=null && pd.isShowing())
            pd.dismiss();

    }

    @Override
    protected Void doInBackground(InvoiceModel... params) {

        // Only the first model is used; any further arguments are ignored.
        invoiceModel = params[0];

        try
        {

            publishProgress(new InvoiceSaveProgress("Priprema računa ...", null, null));
            // Both checks run before anything is written, so a failure here leaves no invoice
            // stored and canCancel still false.
            performStaticChecks();
            validateLocalTime();

            //in case printing takes long and user decides to clear the ui, its safe to do so as soon as invoice is saved
            publishProgress(new InvoiceSaveProgress("Pohrana računa ...", null, null));
            clientId = saveInvoice();

            // Set only after saving, so the button cannot appear while clientId is still null;
            // onClick relies on clientId to look the invoice up.
            canCancel = true;

            publishProgress(new InvoiceSaveProgress("Slanje računa na fiskalizaciju ...", null, null));
            // False means the invoice is stored but not fiscalized, and the message below then
            // says it will be fiscalized later.
            boolean isFiscalized = insertInvoice(clientId);

            // If the button was pressed during the insert, onClick has already published the
            // receipt, so returning here keeps the listener from receiving it twice.
            if(isAbandoned)
                return null;

            String msg = (isFiscalized)?"Fiskalizacija uspješna. Ispisujem račun.":"Greška u komunikaciji, " +
                    "račun će biti fiskaliziran naknadno. Ispisujem račun.";

            if(isAbandoned)
                return null;

            // This last progress object carries both the outcome message and the receipt rebuilt
            // from the stored raw data.
            publishProgress(new InvoiceSaveProgress(msg,null,getPosPrintInvoice()));

        }
        catch(Exception  ex)
        {
            // Any failure from the checks, from saving or from inserting lands here.
            Log.d("Invoice", "Entered exception handler\r\n" + ex.getMessage() + "\r\n" + ex.getStackTrace());

            if(isAbandoned)
                return null;

            // The exception reaches the listener inside the progress object; if the failure came
            // after saving, canCancel is true and the listener is told the invoice is safe to
            // clear.
            publishProgress(new InvoiceSaveProgress("Greška prilikom izdavanja računa",ex,null));
        }
        return null;
    }

    /**
     * Rebuilds the receipt from the raw data stored by saveInvoice instead of rendering it again.
     */
    private PosPrintInvoice getPosPrintInvoice() {
        return PosPrintInvoice.FromRaw(invoiceRep.GetByClientId(clientId).getPrintableRaw());
    }

    private boolean insertInvoice(String clientId) throws IOException, InvoiceCreationException {
        return dataClient.InsertInvoice(clientId);
    }

    /**
     * Creates the invoice from the model's fields and stores it. It then renders the receipt at
     * the printer's line width, stores that raw data with a second update and returns the
     * invoice's client ID.
     */
    private String saveInvoice() throws DuplicateInvoiceNumberException, InvoiceCreationException {
        Invoice invoice = invoiceRep.CreateNewInvoice(invoiceModel.getInvoiceItems(),
                invoiceModel.getInvoiceType(),
                invoiceModel.getPaymentMethodID(),
                invoiceModel.getCustomer().getOIB(),
                invoiceModel.getCustomer().getName(),
                invoiceModel.getCustomer().getAddress(),
                invoiceModel.getCustomer().getZipCode(),
                invoiceModel.getCustomer().getCity(),
                invoiceModel.getCreditCardID(),
                invoiceModel.getNote(),
                invoiceModel.getPaymentDueDate(),
                invoiceModel.getDeliveryDate(),
                ctx);

        invoiceRep.SaveInvoice(invoice);

        //after saved we can process the image too (it can be long and extend the "i saved it to db" normal workflow
        invoice.setPrintableRaw(new PosPrintInvoice(printerSettings.getLineWidth(), invoice).getRawData());
        invoiceRep.Update(invoice);

        return invoice.getClientID();
    }

    /**
     * Three checks run in order: a disabled company, a pending invoice-counter notification, and a
     * fiscal company working from a location that is not fiscal; each one throws with a message
     * for the user.
     */
    private void performStaticChecks() throws InvoiceCreationException, InvoiceCounterMismatchException {
        Company company = ApplicationSession.getApplicationSession().getCompany();
        if(company.getIsDisabled())
            throw new InvoiceCreationException(ctx.getString(R.string.code_ma_IsteklaPretplata));

        TextNotification iccm = NotificationManager.getInstance().get(NotificationType.INVOICE_COUNTER_INVALID);
        if(iccm != null)
            throw new InvoiceCounterMismatchException(iccm.getMessage());

        Location location = ApplicationSession.getApplicationSession().getLocation();
        if(company.getIsFiscal() && !location.getIsFiscal())
            throw new InvoiceCreationException("Nije moguće izdati račun jer ste obveznici fiskalizacije, a ova lokacija nije prijavljena poreznoj upravi." +
                    " Putem administracijskog portala fiskalne aktivirajte lokaciju u poreznoj upravi.");
    }

    /**
     * Runs only when a network is connected or connecting; without one the clock check is skipped.
     */
    private void validateLocalTime() throws InvoiceCreationException {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

        if(isConnected) {
            try {
                PosServiceJsonClient tmpClient = new PosServiceJsonClient(2000,2000);
                DateTime serverTime = new DateTime(tmpClient.GetServerTime());
                // minutesBetween counts whole minutes, so a gap of 5 minutes 59 seconds gives 5
                // and passes, while device 10:00 against server 10:06 gives 6 and fails; abs makes
                // the direction of the gap irrelevant.
                int minuteDiff = Math.abs(Minutes.minutesBetween(new DateTime(Calendar.getInstance(Locale.getDefault()).getTime()),serverTime).getMinutes());

                // This exception is not an IOException, so it escapes the catch below and aborts
                // the save.
                if(minuteDiff > 5)
                    throw new InvoiceCreationException("Vrijeme na uređaju i vrijeme na serveru se razlikuju za više od 5 minuta. Ažurirajte vrijeme na uređaju te pokušajte ponovno izdati račun.");
            }
            catch(IOException ioex)
            {
                //network errors are ignored, we simply go forward with the request
            }
        }
    }

    @Override
    protected void onProgressUpdate(InvoiceSaveProgress... values) {
        // Stamped on every update, including the one onClick publishes, so the listener sees the
        // current safe-to-clear state.
        values[0].setSafeToClearInvoice(canCancel);

        //only if its visible, which also means that AsyncTask is still running
        if(pd!=null && pd.isShowing())
        {
            if(values[0].getMessage()!=null)
                pd.setMessage(values[0].getMessage());

            // Reapplied on each update, so the button appears with the first update published
            // after the invoice is stored.
            pd.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(canCancel ? View.VISIBLE : View.INVISIBLE);
        }

        if(listener!=null)
            listener.InvoiceSaveTaskProgress(values[0]);
    }

    /**
     * Reachable only while the button is visible, that is after saving, so clientId is set. The
     * dialog is dismissed first, so the update published here reaches only the listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        isAbandoned = true;

        //we need to prepare the print invoice to return it
        PosPrintInvoice posPrintInvoice = PosPrintInvoice.FromRaw(invoiceRep.GetByClientId(clientId).getPrintableRaw());

        if(pd !=null && pd.isShowing())
            pd.dismiss();

        publishProgress(new InvoiceSaveProgress("Odustajanje od čekanja, račun će biti fiskaliziran naknadno. Ispisujem račun.",null,posPrintInvoice));
    }
}

/*
 * Prints on a SmartPos terminal's built-in printer through the PayDevice SDK's PrinterManager.
 * Each Print first runs Connect, which initialises the manager, checks paper and sets the encoding
 * from the code page. It then hands the text to an AsyncTask that sends it, waits for printing to
 * finish and deinitialises the manager. printTask and printerManager are the shared state: while a
 * task is unfinished, Connect and getPrinterStatus leave the manager alone. Status queries run
 * synchronously on the caller's thread.
 */
package hr.galtato.fiskalna.printing.devices;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.paydevice.smartpos.sdk.Device;
import com.paydevice.smartpos.sdk.SmartPosException;
import com.paydevice.smartpos.sdk.printer.PrinterManager;

import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class PayDeviceSmartPosPrinter extends PrinterBase implements IConnectableTextPrinter {
    private PrinterManager printerManager;
    private Activity parentActivity;
    private PrintTask printTask = null;
    private PrinterStatusListener listener;

    PayDeviceSmartPosPrinter(Activity activity, Printer printer, PrinterSetting settings) {
        super(printer, settings);

        if (activity == null)
            throw new NullPointerException("Parent activity can't be null");

        parentActivity = activity;
    }

    /**
     * Busy means a print task exists and has not reached FINISHED, so a task still PENDING also
     * counts as busy.
     */
    private boolean isBusy() {
        return (printTask != null && printTask.getStatus() != AsyncTask.Status.FINISHED);
    }

    @Override
    public boolean Connect() {
        try {
            // Returns true without reinitialising, so a running print keeps its manager. Print's
            // busy check then rejects the new job.
            if (isBusy())
                return true;

            printTask = null;

            printerManager = (PrinterManager) Device.getInstance().getDeviceInstance(0);
            printerManager.init();

            // With no paper, the manager is released at once and code 7 is raised, so the catch
            // below shows the paper message.
            if(!printerManager.paperStatus()){
                printerManager.deinit();
                throw new SmartPosException(7);
            }

            // Code pages 1250 and 852 get matching encodings. Any other value falls back to CP437
            // with printer language 0. Each encoding is paired with its own printer language
            // value.
            final int codePage = settings.getCodePage();
            if (codePage == 1250) {
                printerManager.setStringEncoding("CP1250");
                printerManager.cmdSetPrinterLanguage(30);
            } else if (codePage == 852) {
                printerManager.setStringEncoding("CP852");
                printerManager.cmdSetPrinterLanguage(18);
            } else {
                printerManager.setStringEncoding("CP437");
                printerManager.cmdSetPrinterLanguage(0);
            }

            return true;
        } catch (SmartPosException e) {

            Log.e(getClass().getName(), "SmartPosException PayDeviceSmartPosPrinter device " + e.getMessage());

            String msg;
            // Codes 4, 7 and 2 get specific toasts, and any other code shows the SDK message with
            // its code. Non-SDK throwables below are only logged, with no toast.
            switch (e.getErrorCode()){
                case 4:
                    msg =  "Pisač je trenutno zauzet. Pokušajte ponovno pokrenuti aplikaciju.";
                    break;
                case 7:
                    msg = "Provjerite da li pisač ima papira";
                    break;
                case 2:
                    msg = "Greška u komunikaciji s pisačem";
                    break;
                default:
                    msg = "Neočekivana greška u komunikaciji s pisačem: " + e.getMessage() + ", šifra = " + e.getErrorCode();
                    break;
            }

           DialogHelper.ShowToast(msg, parentActivity);
            return false;

        } catch (Throwable t) {

            Log.e(getClass().getName(), "Neočekivana greška u komunikaciji s pisačem: " + t.getMessage());
            return false;
        }

    }

    @Override
    public void Disconnect() {
        try {
            // printerManager is null after an earlier Disconnect. That exception is swallowed, and
            // the field is cleared either way.
            printerManager.deinit();
        } catch (Exception ex) {

        } finally {
            printerManager = null;
        }
    }

    @Override
    public void Print(String text) {
        if (!Connect())
            return;

        // Connect returns true while a task runs, so this check is what rejects overlapping jobs.
        if (isBusy()) {
            DialogHelper.ShowToast("Pisač je trenutno zauzet, pokušajte ponovno kasnije", parentActivity);
            return;
        }

        printTask = new PrintTask();
        printTask.execute(text);
    }

    public static IConnectableTextPrinter GetDefaultPrinter() {
        List<IConnectableTextPrinter> printers = GetAvailablePrinters();
        if (printers.size() == 0)
            return null;
        return printers.get(0);
    }

    public static List<IConnectableTextPrinter> GetAvailablePrinters() {
        return new ArrayList<>();
    }

    @Override
    public String CheckConnectivityProblem() {
        // Only paper is checked. Without a manager there is nothing to report.
        if (printerManager != null && !printerManager.paperStatus())
            return "Provjerite da li pisač ima papira";

        return null;
    }

    @Override
    public void queryPrinterStatusAsync() {
        if (listener != null)
            listener.OnPrinterStatus(getPrinterStatus());
    }

    @Override
    public void setPrinterStatusListener(PrinterStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Connects, bases the online state on the paper check, then disconnects unless a print is
     * running, so a status check never releases the manager of an active print.
     */
    public PrinterStatus getPrinterStatus() {
        PrinterStatus status = new PrinterStatus(printer.getDeviceName(), true);

        if (Connect()) {
            String problem = CheckConnectivityProblem();
            status.setOnline(problem == null);
            status.setAdditionalInfo(problem);
        } else {
            status.setOnline(false);
        }

        if (!isBusy())
            this.Disconnect();

        return status;
    }

    private class PrintTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            if (isCancelled())
                return false;

            try {
                printerManager.sendData(strings[0]);

                if (strings[0] != null) {
                    // The wait grows with the line count: 10 lines wait 1200 + 80×10 = 2000 ms
                    // before the manager is released. Text with no newline counts as one line.
                    int numberOfLines = strings[0].split("\\n").length;
                    Thread.sleep(1200 + 80 * numberOfLines); //çekaj za neke milisekunde dok se završi printanje
                }
            } catch (Exception ex) {
                return false;
            } finally {
                Log.d("Done printing", "done printing");
                PayDeviceSmartPosPrinter.this.Disconnect();
            }

            return true;
        }
    }
}

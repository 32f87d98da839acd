/*
 * Printer that does nothing: it always reports itself connected, prints by showing a "printer not
 * configured" toast, and reports an offline status under the name of the printer from
 * Printer.getVoidPrinter(). Its constructors fall back to a fresh PrinterSetting when none is
 * given.
 */
package hr.galtato.fiskalna.printing.devices;

import android.app.Activity;

import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.helpers.DialogHelper;

public class VoidPrinter extends PrinterBase implements IConnectableTextPrinter {
    /**
     * Built once and reused by queryPrinterStatusAsync, while getPrinterStatus builds a new object
     * each call; the two compare equal under PrinterStatus.equals.
     */
    private PrinterStatus status = new PrinterStatus(this.printer.getDeviceName(), false);
    private PrinterStatusListener listener;
    private Activity activity;

    VoidPrinter(Activity context, PrinterSetting setting) {
        super(Printer.getVoidPrinter(), setting != null ? setting : new PrinterSetting());
        this.activity = context;
    }

    VoidPrinter(Activity activity) {
        this(activity, new PrinterSetting());
    }

    @Override
    public boolean Connect() {
        // Returns true so callers go on to Print, which only shows the toast.
        return true;
    }

    @Override
    public void Disconnect() {

    }

    @Override
    public void Print(String text) {
        DialogHelper.ShowToast("Printer nije podešen", this.activity);
    }

    public PrinterStatus getPrinterStatus() {
        return new PrinterStatus(this.printer.getDeviceName(), false);
    }

    @Override
    public void queryPrinterStatusAsync() {
        if (this.listener != null)
            this.listener.OnPrinterStatus(this.status);
    }

    @Override
    public void setPrinterStatusListener(PrinterStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public String CheckConnectivityProblem() {
        // Null means no connectivity problem is reported.
        return null;
    }
}

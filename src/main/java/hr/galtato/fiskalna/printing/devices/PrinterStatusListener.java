/*
 * Callback that receives the PrinterStatus produced by a printer's status query.
 */
package hr.galtato.fiskalna.printing.devices;

public interface PrinterStatusListener {
    void OnPrinterStatus(PrinterStatus status);
}

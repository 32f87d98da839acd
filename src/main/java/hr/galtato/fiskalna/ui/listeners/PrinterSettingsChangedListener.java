/*
 * Callback with no arguments that tells implementers the printer settings changed.
 */
package hr.galtato.fiskalna.ui.listeners;

public interface PrinterSettingsChangedListener {
    public void onPrinterSettingsChanged();
}

package hr.galtato.fiskalna.ui.listeners;

/**
 * Callback interface za reload postavki
 */
public interface SettingsChangedListener {
    /**
     * refreshInvoice tells the receiver whether to also reload the invoice.
     */
    public void onSettingsChanged(boolean refreshInvoice);
}

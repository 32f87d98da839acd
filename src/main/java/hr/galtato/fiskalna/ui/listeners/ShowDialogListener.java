/*
 * Callback that asks for a dialog for an InvoiceItem; InvoiceItemListFragment passes
 * "StavkeZaRacun" as modelType.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.viewmodels.InvoiceItem;

public interface ShowDialogListener {
    public void onShowDialog(InvoiceItem invoiceItem, String modelType);
}

package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.viewmodels.InvoiceItem;

/**
 * Receives the item the user picked from the menu.
 */
public interface ItemsForInvoiceListener {
    /**
     * Korisnik je odabrao artikl iz izbornika
     */
    void onItemSelection(InvoiceItem invoiceItem, boolean refreshList);
}

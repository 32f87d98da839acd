/*
 * Callback for an invoice row dismissed by a swipe; InvoiceItemListFragment passes the item, its
 * EnhancedListView and the row position.
 */
package hr.galtato.fiskalna.ui.listeners;

import android.widget.ListView;

import hr.galtato.fiskalna.viewmodels.InvoiceItem;

/**
 * Callback interface za otklanjanje stavke
 */
public interface SwipeToDeleteListener {
    public void OnSwipeToDelete(InvoiceItem invoiceItem, ListView listView, Integer listItemPosition);
}

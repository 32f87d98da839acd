package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.ui.EnhancedListView;
import hr.galtato.fiskalna.ui.listeners.ShowDialogListener;
import hr.galtato.fiskalna.ui.listeners.SwipeToDeleteListener;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;

/**
 * Configures an EnhancedListView of invoice items and sends its gestures to the host activity. A
 * swipe toward the end side reports the item through SwipeToDeleteListener. A tap and a long press
 * both ask ShowDialogListener for the item's dialog with model type "StavkeZaRacun". The fragment
 * sets no adapter itself, and the activity must implement both listener interfaces, because every
 * handler casts getActivity().
 */
public class InvoiceItemListFragment extends ListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's list must be an EnhancedListView, because onActivityCreated casts
        // getListView() to that type.
        return inflater.inflate(R.layout.enh_list_test, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EnhancedListView listView = (EnhancedListView) getListView();

        //handle onDismiss
        listView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, int listItemPosition) {
                InvoiceItem invoiceItem = (InvoiceItem) listView.getItemAtPosition(listItemPosition);
                ((SwipeToDeleteListener)getActivity()).OnSwipeToDelete(invoiceItem, listView, listItemPosition);
                // Returns no Undoable; the item, view and position go to the activity, which
                // decides what happens to the row.
                return null;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                InvoiceItem invoiceItem = (InvoiceItem) parent.getItemAtPosition(position);
                ((ShowDialogListener)getActivity()).onShowDialog(invoiceItem, "StavkeZaRacun");
                // Returning true consumes the long press, so the ordinary item click does not fire
                // as well.
                return true;
            }
        });

        // Limits dismissal to swipes toward the end side, then turns swipe-to-dismiss on.
        listView.setSwipeDirection(EnhancedListView.SwipeDirection.END);
        listView.enableSwipeToDismiss();
    }

    /**
     * Click na artikl i samim time otvaranje dijaloga
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Makes the same dialog request as a long press, so a tap and a long press act alike.
        InvoiceItem invoiceItem = (InvoiceItem) l.getItemAtPosition(position);
        ((ShowDialogListener)getActivity()).onShowDialog(invoiceItem, "StavkeZaRacun");
    }
}

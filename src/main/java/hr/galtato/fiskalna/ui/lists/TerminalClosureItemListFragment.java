package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;

import hr.galtato.fiskalna.posservice.models.TerminalClosureItemSummaryData;
import hr.galtato.fiskalna.ui.lists.adapters.TerminalClosureItemAdapter;

import java.util.ArrayList;

/**
 * Shows closure item summaries. newInstance stores the list in the fragment arguments under
 * "ItemsSummary", so it is kept when the fragment is recreated. onActivityCreated reads it back
 * from there before it builds the adapter. Create the fragment through newInstance.
 */
public class TerminalClosureItemListFragment extends ListFragment {

    private ArrayList<TerminalClosureItemSummaryData> listOfItems;

    public static TerminalClosureItemListFragment newInstance(ArrayList<TerminalClosureItemSummaryData> listOfItems) {
        TerminalClosureItemListFragment itemFragment = new TerminalClosureItemListFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated, and the elements must be
        // Serializable for the bundle to be saved.
        args.putSerializable("ItemsSummary", listOfItems);
        itemFragment.setArguments(args);
        return itemFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // If the fragment was built without arguments, listOfItems stays null and the adapter
        // receives null.
        if(arguments != null){
            this.listOfItems = (ArrayList<TerminalClosureItemSummaryData>) arguments.getSerializable("ItemsSummary");
        }
        setListAdapter(new TerminalClosureItemAdapter(getActivity(), listOfItems));
    }
}

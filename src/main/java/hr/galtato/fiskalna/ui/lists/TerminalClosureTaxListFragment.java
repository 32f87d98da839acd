package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;

import hr.galtato.fiskalna.posservice.models.TerminalClosureTaxSummaryData;
import hr.galtato.fiskalna.ui.lists.adapters.TerminalClosureTaxAdapter;

import java.util.ArrayList;

/**
 * Shows closure tax summaries. newInstance stores the list in the fragment arguments under
 * "TaxSummary", so it is kept when the fragment is recreated. onActivityCreated reads it back
 * before it builds the adapter. Create the fragment through newInstance.
 */
public class TerminalClosureTaxListFragment extends ListFragment {

    private ArrayList<TerminalClosureTaxSummaryData> listOfTaxes;

    public static TerminalClosureTaxListFragment newInstance(ArrayList<TerminalClosureTaxSummaryData> listOfTaxes) {
        TerminalClosureTaxListFragment taxFragment = new TerminalClosureTaxListFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated, and the elements must be
        // Serializable for the bundle to be saved.
        args.putSerializable("TaxSummary", listOfTaxes);
        taxFragment.setArguments(args);
        return taxFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // If the fragment was built without arguments, listOfTaxes stays null and the adapter
        // receives null.
        if(arguments != null){
            this.listOfTaxes = (ArrayList<TerminalClosureTaxSummaryData>) arguments.getSerializable("TaxSummary");
        }
        setListAdapter(new TerminalClosureTaxAdapter(getActivity(), listOfTaxes));
    }
}

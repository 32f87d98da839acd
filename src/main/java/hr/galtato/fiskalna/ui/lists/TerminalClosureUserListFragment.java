package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;

import hr.galtato.fiskalna.posservice.models.TerminalClosureUserSummaryData;
import hr.galtato.fiskalna.ui.lists.adapters.TerminalClosureUserAdapter;

import java.util.ArrayList;

/**
 * Shows closure user summaries. newInstance stores the list in the fragment arguments under
 * "UserSummary", so it is kept when the fragment is recreated. onActivityCreated reads it back
 * before it builds the adapter. Create the fragment through newInstance.
 */
public class TerminalClosureUserListFragment extends ListFragment {

    private ArrayList<TerminalClosureUserSummaryData> listOfUsers;

    public static TerminalClosureUserListFragment newInstance(ArrayList<TerminalClosureUserSummaryData> listOfusers) {
        TerminalClosureUserListFragment usersFragment = new TerminalClosureUserListFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated, and the elements must be
        // Serializable for the bundle to be saved.
        args.putSerializable("UserSummary", listOfusers);
        usersFragment.setArguments(args);
        return usersFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // If the fragment was built without arguments, listOfUsers stays null and the adapter
        // receives null.
        if(arguments != null){
            this.listOfUsers = (ArrayList<TerminalClosureUserSummaryData>) arguments.getSerializable("UserSummary");
        }
        setListAdapter(new TerminalClosureUserAdapter(getActivity(), listOfUsers));
    }
}

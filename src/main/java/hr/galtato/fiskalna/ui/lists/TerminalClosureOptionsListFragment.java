package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.TerminalClosureOptions;
import hr.galtato.fiskalna.ui.listeners.TerminalClosureOptionsListener;
import hr.galtato.fiskalna.ui.lists.adapters.TerminalClosureOptionsAdapter;

import java.util.ArrayList;

/**
 * Shows every TerminalClosureOptions value as a single-choice list with the first row checked, and
 * reports the tapped option through TerminalClosureOptionsListener. The host activity must
 * implement that interface for the click cast to succeed.
 */
public class TerminalClosureOptionsListFragment extends ListFragment {

    private ArrayList<TerminalClosureOptions> listOfOptions;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listOfOptions = TerminalClosureOptions.GetValues();
        setListAdapter(new TerminalClosureOptionsAdapter(getActivity(), listOfOptions));
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(R.drawable.report_list_selector);
        // Checking row 0 only marks it as chosen; no callback is sent, so the activity is not told
        // about this default.
        listView.setItemChecked(0, true);
    }

    /**
     * Poslani callback za odabranu opciju zakljucivanja terminala
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        TerminalClosureOptions opcija = (TerminalClosureOptions) l.getItemAtPosition(position);
        ((TerminalClosureOptionsListener)this.getActivity()).onOpcijaSelected(opcija);
    }
}

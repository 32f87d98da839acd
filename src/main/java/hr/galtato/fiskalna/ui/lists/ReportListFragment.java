package hr.galtato.fiskalna.ui.lists;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import hr.galtato.fiskalna.common.ReportTypes;
import hr.galtato.fiskalna.reports.ReportManager;
import hr.galtato.fiskalna.ui.listeners.ReportListener;
import hr.galtato.fiskalna.ui.lists.adapters.ReportAdapter;

import java.util.ArrayList;

/**
 * Lists the report types that ReportManager supplies and passes the tapped ReportTypes value to
 * the host activity. The activity must implement ReportListener, or the cast in onListItemClick
 * fails.
 */
public class ReportListFragment extends ListFragment {

    private ArrayList<ReportTypes> listOfReports;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Report types come from the shared ReportManager.
        listOfReports = ReportManager.getInstance().GetReportTypes();
        setListAdapter(new ReportAdapter(getActivity(), listOfReports));
    }

    /**
     * Each item at a position is a ReportTypes, because the adapter was built from listOfReports,
     * so the direct cast holds.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((ReportListener) getActivity()).onReportSelected((ReportTypes) l.getItemAtPosition(position));
    }
}

/*
 * Shows a list of desks in a dialog and reports the one the user taps. newInstance packs a
 * SparseArray of DeskModel into the arguments; onCreateDialog reads it back, turns it into a list
 * for DesksAdapter and shows it in the ListView. A tap passes the chosen desk to the hosting
 * activity's DeskListener.OnDeskSelection and then dismisses. The hosting activity has to
 * implement DeskListener, and the arguments must hold the "Desks" entry, since the conversion
 * reads from desks.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.ui.listeners.DeskListener;
import hr.galtato.fiskalna.ui.lists.adapters.DesksAdapter;
import hr.galtato.fiskalna.viewmodels.DeskModel;

import java.util.ArrayList;

public class DesksDialogFragment extends DialogFragment {

    SparseArray<DeskModel> desks;
    DesksAdapter adapter;
    ListView lvDesks;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_desks, null);
        dialog.setContentView(view);
        dialog.setTitle("Stolovi");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Bundle args = getArguments();

        if(args != null) {
            // The key must match the one written in newInstance.
            desks = args.getSparseParcelableArray("Desks");
        }

        lvDesks = (ListView) view.findViewById(R.id.dialog_desks_lvStolovi);
        // The adapter gets the values in ascending key order, e.g. desks stored under keys 7, 2
        // and 5 appear as 2, 5, 7.
        ArrayList<DeskModel> desksList = SparseToArrayList(desks);
        adapter = new DesksAdapter(getActivity(), desksList);
        lvDesks.setAdapter(adapter);
        lvDesks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                   long id) {

               // The item comes from the adapter at the tapped position, so it is the DeskModel
               // shown in that row.
               DeskModel desk = (DeskModel) arg0.getItemAtPosition(position);
               ((DeskListener)getActivity()).OnDeskSelection(desk);
               DesksDialogFragment.this.dismiss();
           }
        });

        Window window = dialog.getWindow();
        // Width is a fixed 550 pixels and height wraps the list; it is set on the window after the
        // content view is in place.
        window.setLayout(550, LinearLayout.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    /**
     * @param desksList : Lista stolova na prikaz
     * @return : Instanca ovog dialoga
     */
    public static DesksDialogFragment newInstance(SparseArray<DeskModel> desksList) {
        Bundle args = new Bundle();
        // Sparse parcelable storage keeps both the keys and the DeskModel values across fragment
        // recreation.
        args.putSparseParcelableArray("Desks", desksList);

        DesksDialogFragment fragment = new DesksDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Drops the keys and keeps only the values, in the SparseArray's ascending key order; an empty
     * array yields an empty list.
     */
    private ArrayList<DeskModel> SparseToArrayList(SparseArray<DeskModel> sparse) {
        ArrayList<DeskModel> result = new ArrayList<DeskModel>();
        for(int i = 0; i < sparse.size(); i++) {
            result.add(sparse.valueAt(i));
        }

        return result;
    }
}

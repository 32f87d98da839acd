/*
 * Shows a searchable list of customers in a dialog and reports the tapped one back to its opener.
 * The starting list travels in the fragment arguments. onCreateDialog reads it back, binds the
 * views and shows it. Each change of the search text either restores that list or replaces it with
 * a database search result. showCustomers is the one place that fills the list and toggles the
 * headers. A tap casts the target fragment to AddressBookListener, passes it the customer and
 * closes the dialog.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.posservice.models.CustomerInfoData;
import hr.galtato.fiskalna.ui.listeners.AddressBookListener;
import hr.galtato.fiskalna.ui.lists.adapters.AddressBookAdapter;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Address book: lists the stored customers, filters them by name or OIB as the search text
 * changes, and hands the tapped customer to the fragment that opened it (an AddressBookListener).
 */
public class AddressBookDialogFragment extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the starting list and onCreateDialog reads it
     * back.
     */
    private static final String customersArgName = "customers";

    @BindView(R.id.dialog_address_book_edtSearch)
    protected EditText edtSearch;
    @BindView(R.id.dialog_address_book_layHeaders)
    protected LinearLayout layHeaders;

    private ListView lvCustomers;
    private ArrayList<CustomerInfoData> customers;
    private DatabaseHelper db;

    /**
     * The list is kept in the arguments rather than in a field, so it can be read again when the
     * system recreates the fragment; onCreateDialog always takes it from there.
     */
    public static AddressBookDialogFragment newInstance(ArrayList<CustomerInfoData> customers) {
        final Bundle args = new Bundle();
        args.putParcelableArrayList(customersArgName, customers);

        final AddressBookDialogFragment dialog = new AddressBookDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_address_book, null);
        dialog.setContentView(view);
        dialog.setTitle(R.string.diagAB_Adresar);

        ButterKnife.bind(this, view);
        // Kept for Search, which queries customers through it; onCreateDialog does not use it.
        db = DatabaseHelper.GetHelper(getActivity());

        lvCustomers = (ListView) view.findViewById(android.R.id.list);
        // The opener must have set a target fragment that implements AddressBookListener, or the
        // cast in this handler fails on the first tap.
        lvCustomers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CustomerInfoData customer = (CustomerInfoData) parent.getItemAtPosition(position);
                ((AddressBookListener) getTargetFragment()).OnCustomerSelection(customer);
                dismiss();
            }
        });

        customers = getArguments().getParcelableArrayList(customersArgName);
        showCustomers(customers);

        return dialog;
    }

    /**
     * Empty search text shows the list the dialog was opened with; otherwise the stored customers
     * whose name or OIB contain the text.
     */
    @OnTextChanged(R.id.dialog_address_book_edtSearch)
    protected void Search(CharSequence text) {
        // Whitespace is trimmed, so "  " counts as empty and " 123 " searches for "123".
        String term = text.toString().trim();
        if (term.isEmpty()) {
            showCustomers(customers);
            return;
        }
        // On a database error the trace is printed and the list keeps what it showed before. The
        // cast requires the mapper to return an ArrayList.
        try {
            showCustomers((ArrayList<CustomerInfoData>) DataMapper.CustomerToCustomerInfoDataList(db.getCustomer().Search(term)));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is shown as an empty one. Every call sets a new adapter instead of updating the
     * old one.
     */
    private void showCustomers(ArrayList<CustomerInfoData> list) {
        if (list == null)
            list = new ArrayList<CustomerInfoData>();
        // The column headers are shown only above a list that has rows.
        layHeaders.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        lvCustomers.setAdapter(new AddressBookAdapter(getActivity(), list));
    }
}

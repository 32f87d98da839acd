/*
 * Shows a settings dialog for category display, item sort order, the next invoice number, and
 * whether desks are used and how many. onCreateDialog inflates the layout, binds the views, reads
 * the desk snapshot passed in through arguments and fills the controls from stored
 * LocalAppSettings. On Accept, the dialog validates the desk count and rejects lowering it while
 * any desk still has invoice items. It then writes the settings and the invoice counter, dismisses
 * itself and tells the listener whether category display changed. Unchecking desks is reverted
 * while any desk has items.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.Environment;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Item;
import hr.galtato.fiskalna.data.tables.LocalAppSettings;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.ui.listeners.SettingsChangedListener;
import hr.galtato.fiskalna.viewmodels.DeskModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class SettingsDialogFragment extends DialogFragment {

    /**
     * Snapshot of desks from the "Desks" argument; it stays null when no arguments were set, which
     * deskAreEmpty treats as all desks empty.
     */
    private SparseArray<DeskModel> desks;
    private boolean hasCategoriesShownChanged = false;
    /**
     * Category setting as loaded, compared with the checkbox on accept to decide what the listener
     * is told.
     */
    private boolean oldIsCategoriesShown;
    protected TableRow TableRow_BrojStolova;
    protected SettingsChangedListener listener;
    private DatabaseHelper db;
    private int numOfDesksToBeDeleted = 0;
    /**
     * Read in loadData; the desk checkbox handler reads the stored desk count from it, and accept
     * replaces it with a fresh read.
     */
    private LocalAppSettings settings;
    @BindView(R.id.dialog_settings_edtNextInvoiceNumber)
    protected EditText edtNextInvoiceNumber;
    @BindView(R.id.dialog_settings_chkShowCategories)
    protected CheckBox chkShowCategories;
    @BindView(R.id.dialog_settings_btnAccept)
    protected Button btnAccept;
    @BindView(R.id.dialog_settings_btnCancel)
    protected Button btnCancel;
    @BindView(R.id.dialog_settings_chkSimulatePosServiceErrors)
    protected CheckBox chkSimulatePosServiceErrors;
    @BindView(R.id.dialog_settings_layTesting)
    protected View layTesting;
    @BindView(R.id.dialog_settings_edtDeskNumber)
    protected EditText edtDeskNumber;
    @BindView(R.id.dialog_settings_chkDesks)
    protected CheckBox chkDesks;
    @BindView(R.id.dialog_settings_spinnerSort)
    protected Spinner spinnerSort;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog supplies the container through
        // setContentView, hence the lint suppression.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_settings, null);
        dialog.setTitle(R.string.main_actionSettings);
        dialog.setContentView(view);
        // Keeps the soft keyboard closed when the dialog opens, even though the dialog holds text
        // fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must precede loadData, which writes into the bound views.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        if (args != null) {
            desks = args.getSparseParcelableArray("Desks");
        }

        // Looked up by hand rather than bound, so it exists only from this line on; loadData and
        // the desk checkbox handler both use it.
        TableRow_BrojStolova = (TableRow) view.findViewById(R.id.dialog_settings_TableRow_BrojStolova);

        // Assigned before loadData, which reads settings and counters through it.
        db = DatabaseHelper.GetHelper(getActivity());
        loadData();
        return dialog;
    }

    public void setSettingsChangedListener(SettingsChangedListener l) {
        listener = l;
    }

    private void loadData() {
        // Must be assigned before the desk checkbox is set below, because setChecked fires the
        // checked-change handler when the state changes, and that handler reads settings.
        settings = db.getLocalAppSetting().Get();
        oldIsCategoriesShown = settings.getShowCategories();
        chkShowCategories.setChecked(settings.getShowCategories());

        edtNextInvoiceNumber.setText(String.valueOf(db.getInvoiceCounters().getInvoiceCounterForCurrentYear()));


        // The testing checkbox is filled from the global flag only when the testing section is
        // visible.
        if (layTesting.getVisibility() == View.VISIBLE) {
            chkSimulatePosServiceErrors.setChecked(Environment.SimulatePosServiceErrors);
        }

        // For example, with desks stored as on and a count of "8", setChecked(true) runs the
        // handler, which shows the row, sets "8" and focuses it; the branch below then sets the
        // same text again.
        chkDesks.setChecked(settings.getDesks());
        if (settings.getDesks() == true) {
            TableRow_BrojStolova.setVisibility(View.VISIBLE);
            edtDeskNumber.setText(settings.getNumberOfDesks());
        } else {
            TableRow_BrojStolova.setVisibility(View.GONE);
        }

        // Display names and Item.itemSorts are matched by index here and in saveData, so both
        // arrays must list sorts in the same order and the names array must not be longer.
        String[] sortNames = getActivity().getResources().getStringArray(R.array.item_sorts_names);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, sortNames);
        spinnerSort.setAdapter(adapter);
        // Selects the stored sort field's position; if no entry equals it, the spinner keeps its
        // default first position.
        for (int i = 0; i < Item.itemSorts.length; i++) {
            if (Item.itemSorts[i].equals(settings.getItemSortField())) {
                spinnerSort.setSelection(i);
                break;
            }
        }
    }

    @OnClick(R.id.dialog_settings_btnCancel)
    protected void btnCancel_onClick() {
        dismiss();
    }

    @OnClick(R.id.dialog_settings_btnAccept)
    protected void btnAccept_onClick() {
        try {
            // Only an empty field or the exact text "0" is rejected here; "00" passes this check.
            if (chkDesks.isChecked() && (StringUtils.isEmpty(edtDeskNumber.getText().toString()) || edtDeskNumber.getText().toString().equals("0"))) {
                edtDeskNumber.requestFocus();
                edtDeskNumber.setError("Niste unijeli broj stolova!");
                return;
            }

            // Re-read from the database so the comparison uses the stored count, not edits made in
            // this dialog.
            settings = db.getLocalAppSetting().Get();

            // Parse failures here or in saveData throw and land in the catch below, which shows
            // the message and keeps the dialog open.
            if (!isOkToChangeDeskNumber(settings)) {
                edtDeskNumber.requestFocus();
                edtDeskNumber.setError("Smanjivanje broja stolova nije moguće dok postoje nenaplaćeni računi na pojedinom stolu!");
                return;
            }

            saveData(settings);

        } catch (Exception e) {
            // ExceptionUtils.getMessage yields the exception's short class name followed by its
            // message, appended to the localized prefix.
            DialogHelper.ShowOk(getActivity().getString(R.string.code_dialogAppS_GreskaPrilikomSnimanjaPostavki) + ExceptionUtils.getMessage(e), getActivity());
            return;
        }
        // Reached only after a successful save; the dialog is dismissed before the listener is
        // called.
        dismiss();
        if (listener != null) {
            // True when the checkbox now differs from the value captured in loadData, for example
            // loaded on and now off.
            if (oldIsCategoriesShown != chkShowCategories.isChecked()) {
                hasCategoriesShownChanged = true;
            }
            listener.onSettingsChanged(hasCategoriesShownChanged);
        }
    }

    private void saveData(LocalAppSettings settings) {

        settings.setShowCategories(chkShowCategories.isChecked());
        // Stores the sort key at the selected spinner index, not its display name.
        settings.setItemSortField(Item.itemSorts[spinnerSort.getSelectedItemPosition()]);

        settings.setDesks(chkDesks.isChecked());
        // The typed count is stored even when desks are off, so the desk checkbox handler restores
        // it when desks are turned back on.
        settings.setNumberOfDesks(edtDeskNumber.getText().toString());
        // Settings are written before the invoice number is parsed, so a non-numeric invoice
        // number leaves the new settings stored while the counter stays unchanged.
        db.getLocalAppSetting().Put(settings);

        int nextInvoiceNumber = Integer.parseInt((edtNextInvoiceNumber.getText().toString()));
        db.getInvoiceCounters().setCurrentInvoiceNumber(nextInvoiceNumber);
    }

    /**
     * Runs on every checked change of the desk checkbox, including changes made by setChecked in
     * code; turning desks on shows the count row with the stored count, and turning them off hides
     * the row only when every desk is empty.
     */
    @OnCheckedChanged(R.id.dialog_settings_chkDesks)
    protected void TableRow_BrojStolova_OnCheckedChanged() {
        if (chkDesks.isChecked()) {
            TableRow_BrojStolova.setVisibility(View.VISIBLE);
            edtDeskNumber.setText(settings.getNumberOfDesks());
            edtDeskNumber.requestFocus();
        } else {
            if (!deskAreEmpty()) {
                // Re-checking fires this handler again on the checked branch, which shows the row,
                // restores the stored count and focuses it before the message appears.
                chkDesks.setChecked(true);
                DialogHelper.ShowOk("Provjerite stanje stolova! Brisanje nije moguće dok svi stolovi nisu prazni.", this.getActivity());
                return;
            }
            TableRow_BrojStolova.setVisibility(View.GONE);
        }
    }

    /**
     * Packs the desk snapshot under the key that onCreateDialog reads back, so the dialog can
     * judge whether desks are empty.
     */
    public static SettingsDialogFragment newInstance(SparseArray<DeskModel> deskModels) {

        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("Desks", deskModels);

        SettingsDialogFragment f = new SettingsDialogFragment();
        f.setArguments(bundle);

        return f;
    }

    /**
     * Stops at the first desk whose invoice holds any item; with desks at keys 1 and 2 where only
     * desk 2 has items, the loop ends at desk 2 and returns false.
     */
    private boolean deskAreEmpty() {
        if (desks == null) {
            return true;
        }
        boolean approval = true;
        for (int i = 0; i < desks.size(); i++) {
            DeskModel model = desks.valueAt(i);
            if (model.getInvoiceModel().getInvoiceItems().size() != 0) {
                approval = false;
                break;
            }
        }
        return approval;
    }

    /**
     * Returns true when no count is stored yet or none is entered, or when the count does not
     * decrease (for example 5 to 8). It also returns true when the count decreases (for example 8
     * to 5) and every desk is empty.
     */
    private boolean isOkToChangeDeskNumber(LocalAppSettings settings) {
        if (StringUtils.isEmpty(settings.getNumberOfDesks()) || StringUtils.isEmpty(edtDeskNumber.getText().toString())) {
            return true;
        }

        // Both values must parse as integers; for example, stored "8" and typed "5" give 5 < 8, so
        // the result depends on deskAreEmpty.
        int oldValDeskNumber = Integer.parseInt(settings.getNumberOfDesks());
        int newValDeskNumber = Integer.parseInt(edtDeskNumber.getText().toString());

        if (newValDeskNumber >= oldValDeskNumber) {
            return true;
        }

        // Reducing the number of desks is only allowed while every desk is empty
        if (newValDeskNumber >= oldValDeskNumber || deskAreEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Counts desks whose invoice holds at least one item, for example 2 when two of three desks
     * have items; desks must be non-null here.
     */
    private int numOfNotEmptyDesks() {
        int num = 0;
        for (int i = 0; i < desks.size(); i++) {
            DeskModel model = desks.valueAt(i);
            if (model.getInvoiceModel().getInvoiceItems().size() != 0) {
                num++;
            }
        }
        return num;
    }
}

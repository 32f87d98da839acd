/*
 * Lets the user pick a receipt printer and edit its print settings, either on its own or as a
 * setup wizard page, depending on whether manager is set. onCreateDialog binds the views and
 * adapts the buttons to the mode. bindModel then resolves the wizard model and calls loadData,
 * which needs those bound views, to fill the form from the wizard model or from the database.
 * fillDataFromUI copies the form into selectedPrinter and selectedPrinterSettings; accept then
 * either stores them in the wizard model and moves on, or builds a printer from them, saves both
 * and notifies the activity.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TableLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.printing.devices.IConnectableTextPrinter;
import hr.galtato.fiskalna.printing.devices.PrinterBase;
import hr.galtato.fiskalna.printing.devices.PrinterFactory;
import hr.galtato.fiskalna.printing.devices.VoidPrinter;
import hr.galtato.fiskalna.printing.encoding.Encoding;
import hr.galtato.fiskalna.printing.encoding.ICharEncoder;
import hr.galtato.fiskalna.printing.reports.PosPrintTest;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardPageDialogFragment;
import hr.galtato.fiskalna.ui.listeners.PrinterSettingsChangedListener;
import hr.galtato.fiskalna.viewmodels.CompanyRegistrationViewModel;
import hr.galtato.fiskalna.viewmodels.WizardCommonModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PrinterSettingsDialogFragment extends WizardPageDialogFragment {
    @BindView(R.id.dialog_printer_settings_btnCancel)
    protected Button btnCancel;

    @BindView(R.id.dialog_printer_settings_btnAccept)
    protected Button btnAccept;

    @BindView(R.id.dialog_printer_settings_spinnerPrinters)
    protected Spinner spinnerPrinters;

    @BindView(R.id.dialog_printer_settings_btnRefresh)
    protected ImageButton btnRefresh;

    @BindView(R.id.dialog_printer_settings_switchDetails)
    protected Switch switchDetails;

    @BindView(R.id.dialog_printer_settings_btnTest)
    protected Button btnTest;

    @BindView(R.id.dialog_printer_settings_btnDefaults)
    protected Button btnDefaults;

    @BindView(R.id.dialog_printer_settings_tblDetails)
    protected TableLayout tblDetails;

    @BindView(R.id.dialog_printer_settings_edtLineWidth)
    protected EditText edtLineWidth;

    @BindView(R.id.dialog_printer_settings_spinnerCodePage)
    protected Spinner spinnerCodePage;

    @BindView(R.id.dialog_printer_settings_chkCompactPrint)
    protected CheckBox chkCompactPrint;

    @BindView(R.id.dialog_printer_settings_edtBoldOn)
    protected EditText edtBoldOn;

    @BindView(R.id.dialog_printer_settings_edtBoldOff)
    protected EditText edtBoldOff;

    @BindView(R.id.dialog_printer_settings_edtDoubleHeightOn)
    protected EditText edtDoubleHeightOn;

    @BindView(R.id.dialog_printer_settings_edtDoubleHeightOff)
    protected EditText edtDoubleHeightOff;

    @BindView(R.id.dialog_printer_settings_edtDoubleWidthOn)
    protected EditText edtDoubleWidthOn;

    @BindView(R.id.dialog_printer_settings_edtDoubleWidthOff)
    protected EditText edtDoubleWidthOff;

    @BindView(R.id.dialog_printer_settings_edtPartialCut)
    protected EditText edtPartialCut;

    @BindView(R.id.dialog_printer_settings_edtDrawer)
    protected EditText edtDrawer;

    @BindView(R.id.dialog_printer_settings_edtLogo)
    protected EditText edtLogo;

    /**
     * Set in onCreateDialog; used for loading, saving and reading the saved printer in
     * refreshPrinters.
     */
    private DatabaseHelper db;
    /**
     * Set by loadData, then overwritten from the spinner each time fillDataFromUI runs.
     */
    protected Printer selectedPrinter;
    /**
     * Edited in place by fillDataFromUI; after loadData it is never null, because both the normal
     * and the error path fall back to a new PrinterSetting.
     */
    protected PrinterSetting selectedPrinterSettings;

    /**
     * Set by bindModel only in wizard mode; every read of it is guarded by manager != null.
     */
    private WizardCommonModel appSetupModel = null;

    /**
     * Without a manager the dialog is standalone: Cancel is shown, the dialog can be cancelled,
     * and accept saves to the database.
     */
    public PrinterSettingsDialogFragment() {
        super();
        this.manager = null;
    }

    /**
     * With a manager the dialog is a wizard page: Cancel is hidden, accept is labelled as next,
     * and results go to the wizard model.
     */
    public PrinterSettingsDialogFragment(WizardManagerBase<?> manager) {
        super();
        this.manager = manager;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_printer_settings, null);

        dialog.setContentView(layout);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ButterKnife.bind(this, layout);
        db = DatabaseHelper.GetHelper(getActivity());

        // The details table starts hidden; only a change of the switch shows it.
        tblDetails.setVisibility(View.GONE);

        // In wizard mode back and outside touches cannot close the page, so it is left only
        // through accept.
        if (manager != null) {
            btnCancel.setVisibility(View.GONE);
            btnAccept.setText(getString(R.string.btnDalje));

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCancelable(true);
        }

        // Disconnects the currently configured printer, if one exists, before its settings are
        // edited here.
        IConnectableTextPrinter printer = (IConnectableTextPrinter) PrinterHelper.getConfiguredPrinter(getActivity());

        if (printer != null)
            printer.Disconnect();

        return dialog;
    }

    /**
     * The details table is visible only while the switch is on.
     */
    @OnCheckedChanged(R.id.dialog_printer_settings_switchDetails)
    protected void switchDetails_onCheckedChanged(boolean isChecked) {
        tblDetails.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.dialog_printer_settings_btnRefresh)
    protected void btnRefresh_onClick() {
        refreshPrinters();
    }

    /**
     * Lists the discovered printers plus the saved one. A saved printer missing from the list,
     * compared with equals, is put first so it stays selectable. A database error while reading it
     * counts as no saved printer.
     */
    private void refreshPrinters() {
        List<Printer> printers = PrinterFactory.GetAvailablePrinters(getActivity());
        Printer printer = null;
        try {
            printer = db.getPrinter().Get();
        } catch (Exception ex) {
            printer = null;
        }

        if (printer != null && !printers.contains(printer)) {
            printers.add(0, printer);
        }

        ArrayAdapter<Printer> printerSpinnerAdapter = new ArrayAdapter<Printer>(getActivity(), android.R.layout.simple_dropdown_item_1line, printers);

        spinnerPrinters.setAdapter(printerSpinnerAdapter);
        // With two or more entries the second is preselected. For example, saved printer A put in
        // front of discovered [B, C] gives [A, B, C] and selects B; loadData may then switch the
        // selection to the stored printer.
        if (spinnerPrinters.getCount() > 1)
            spinnerPrinters.setSelection(1);
    }

    /**
     * Takes values from the wizard model in wizard mode or from the database otherwise, fills
     * every field, then rebuilds the printer list and selects the stored printer.
     */
    private void loadData() {

        try {
            if (manager != null) {
                selectedPrinter = appSetupModel.getPrinter();
                selectedPrinterSettings = appSetupModel.getPrinterSettings();
            } else {
                selectedPrinter = db.getPrinter().Get();
                selectedPrinterSettings = db.getPrinterSetting().Get();
            }

            if (selectedPrinterSettings == null) selectedPrinterSettings = new PrinterSetting();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (selectedPrinterSettings == null) selectedPrinterSettings = new PrinterSetting();
        }

        List<ICharEncoder> availableEncodings = Encoding.getAvailableEncodings();
        ArrayAdapter<ICharEncoder> encodingsAdapter = new ArrayAdapter<ICharEncoder>(getActivity(), android.R.layout.simple_dropdown_item_1line, availableEncodings);
        spinnerCodePage.setAdapter(encodingsAdapter);

        edtLineWidth.setText(String.valueOf(selectedPrinterSettings.getLineWidth()));
        // Selects the encoder whose code page equals the stored one; with no match the spinner
        // stays on its first entry.
        for (int i = 0; i < availableEncodings.size(); i++) {
            ICharEncoder encoder = availableEncodings.get(i);
            if (encoder.getCodePage() == selectedPrinterSettings.getCodePage()) {
                spinnerCodePage.setSelection(i);
                break;
            }
        }

        chkCompactPrint.setChecked(selectedPrinterSettings.getCompactPrint());
        edtBoldOn.setText(selectedPrinterSettings.getBoldOn());
        edtBoldOff.setText(selectedPrinterSettings.getBoldOff());
        edtDoubleHeightOn.setText(selectedPrinterSettings.getDoubleHeightOn());
        edtDoubleHeightOff.setText(selectedPrinterSettings.getDoubleHeightOff());
        edtDoubleWidthOn.setText(selectedPrinterSettings.getDoubleWidthOn());
        edtDoubleWidthOff.setText(selectedPrinterSettings.getDoubleWidthOff());
        edtPartialCut.setText(selectedPrinterSettings.getPartialCut());
        edtDrawer.setText(selectedPrinterSettings.getDrawer());
        edtLogo.setText(selectedPrinterSettings.getLogoPrint());

        // The list is rebuilt here and then searched with equals for selectedPrinter; without a
        // match the preselection from refreshPrinters remains.
        refreshPrinters();
        SpinnerAdapter printerAdapter = spinnerPrinters.getAdapter();
        if (selectedPrinter != null && !printerAdapter.isEmpty()) {
            for (int i = 0; i < printerAdapter.getCount(); i++) {
                if (printerAdapter.getItem(i).equals(selectedPrinter)) {
                    spinnerPrinters.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Resets the form to the values of a new PrinterSetting but leaves the printer choice alone;
     * nothing is stored until accept.
     */
    @OnClick(R.id.dialog_printer_settings_btnDefaults)
    protected void btnDefaults_onClick() {
        PrinterSetting printerSetting = new PrinterSetting();

        edtLineWidth.setText(String.valueOf(printerSetting.getLineWidth()));
        spinnerCodePage.setSelection(0);        //Ako bude više od ovih, iznaći rješenje
        chkCompactPrint.setChecked(printerSetting.getCompactPrint());
        edtBoldOn.setText(printerSetting.getBoldOn());
        edtBoldOff.setText(printerSetting.getBoldOff());
        edtDoubleHeightOn.setText(printerSetting.getDoubleHeightOn());
        edtDoubleHeightOff.setText(printerSetting.getDoubleHeightOff());
        edtDoubleWidthOn.setText(printerSetting.getDoubleWidthOn());
        edtDoubleWidthOff.setText(printerSetting.getDoubleWidthOff());
        edtPartialCut.setText(printerSetting.getPartialCut());
        edtDrawer.setText(printerSetting.getDrawer());
        edtLogo.setText(printerSetting.getLogoPrint());
    }

    @OnClick(R.id.dialog_printer_settings_btnCancel)
    protected void btnCancel_onClick() {
        dismiss();
    }

    @OnClick(R.id.dialog_printer_settings_btnAccept)
    protected void btnAccept_onClick() {

        // Wizard mode only records the values and moves on; no printer is built or checked and
        // nothing is written to the database.
        if (manager != null) {
            fillDataFromUI();
            appSetupModel.setPrinter(selectedPrinter);
            appSetupModel.setPrinterSettings(selectedPrinterSettings);

            moveNext();
        } else {
            // Null means no printer was selected, and a message has already been shown, or the
            // factory gave no printer. Nothing is saved and the dialog stays open.
            PrinterBase printerBase = BuildAndValidatePrinterBaseFromCurrentSettings();

            if (printerBase != null) {
                try {
                    // The printer is stored before its settings; a failure in either shows the
                    // error text and keeps the dialog open.
                    db.getPrinter().Put(selectedPrinter);
                    db.getPrinterSetting().Put(selectedPrinterSettings);

                    // Only activities that implement PrinterSettingsChangedListener are told about
                    // the change.
                    if (getActivity() instanceof PrinterSettingsChangedListener)
                        ((PrinterSettingsChangedListener) getActivity()).onPrinterSettingsChanged();

                    dismiss();
                } catch (Exception ex) {
                    DialogHelper.ShowOk(getString(R.string.code_Greska) + ": " + ex.getMessage(), getActivity());
                }
            }
        }
    }

    @OnClick(R.id.dialog_printer_settings_btnTest)
    protected void btnTest_onClick() {
        // Building the printer copies the form into selectedPrinter and selectedPrinterSettings in
        // memory only; a VoidPrinter gets no test page.
        PrinterBase printerBase = BuildAndValidatePrinterBaseFromCurrentSettings();

        if (printerBase instanceof VoidPrinter) return;

        if (printerBase != null) {
            Company company;
            Location location;

            // In wizard mode the test page uses the company OIB and name from the wizard model and
            // a new, empty Location; otherwise it uses the session's company and location.
            if (manager != null) {
                company = new Company();
                company.setOIB(appSetupModel.getCompanyOIBValue());
                company.setName(appSetupModel.getCompanyNameValue());

                location = new Location();
            } else {
                company = ApplicationSession.getApplicationSession().getCompany();
                location = ApplicationSession.getApplicationSession().getLocation();
            }

            // Partial cut and drawer count as enabled in the test only when their command fields
            // are not blank; a field holding only spaces counts as off.
            PrinterHelper.PrintPosReport(printerBase,
                    new PosPrintTest(printerBase.getSettings().getLineWidth(),
                            Encoding.getEncoding(printerBase.getSettings().getCodePage()).getName(),
                            company,
                            location,
                            StringUtils.isNotBlank(printerBase.getSettings().getPartialCut()),
                            StringUtils.isNotBlank(printerBase.getSettings().getDrawer())));
        }
    }

    /**
     * Updates selectedPrinterSettings in place, so loadData must have set it first. An empty or
     * non-numeric line width keeps the previous value, which is shown in the field again.
     */
    private void fillDataFromUI() {
        // Null when the spinner has no selection; BuildAndValidatePrinterBaseFromCurrentSettings
        // checks for that.
        selectedPrinter = (Printer) spinnerPrinters.getSelectedItem();

        try {
            selectedPrinterSettings.setLineWidth(Integer.parseInt(edtLineWidth.getText().toString()));
        } catch (NumberFormatException ex) {
            edtLineWidth.setText(String.valueOf(selectedPrinterSettings.getLineWidth()));
        }
        selectedPrinterSettings.setCodePage(((ICharEncoder) spinnerCodePage.getSelectedItem()).getCodePage());
        selectedPrinterSettings.setCompactPrint(chkCompactPrint.isChecked());
        selectedPrinterSettings.setBoldOn(edtBoldOn.getText().toString());
        selectedPrinterSettings.setBoldOff(edtBoldOff.getText().toString());
        selectedPrinterSettings.setDoubleWidthOn(edtDoubleWidthOn.getText().toString());
        selectedPrinterSettings.setDoubleWidthOff(edtDoubleWidthOff.getText().toString());
        selectedPrinterSettings.setDoubleHeightOn(edtDoubleHeightOn.getText().toString());
        selectedPrinterSettings.setDoubleHeightOff(edtDoubleHeightOff.getText().toString());
        selectedPrinterSettings.setPartialCut(edtPartialCut.getText().toString());
        selectedPrinterSettings.setDrawer(edtDrawer.getText().toString());
        selectedPrinterSettings.setLogoPrint(edtLogo.getText().toString());
    }

    /**
     * Copies the form into the selected fields, then has PrinterFactory build a printer from them;
     * shows a message and returns null when no printer is selected.
     */
    private PrinterBase BuildAndValidatePrinterBaseFromCurrentSettings() {
        PrinterBase result = null;

        fillDataFromUI();

        if (selectedPrinter == null) {
            DialogHelper.ShowOk(getActivity().getString(R.string.code_val_PotrebnoOdabratiPrinter), getActivity());
            return null;
        }

        result = PrinterFactory.CreatePrinter(getActivity(),
                selectedPrinter,
                selectedPrinterSettings);

        return result;
    }

    /**
     * In wizard mode it fails at once with a RuntimeException unless the wizard model is a
     * WizardCommonModel, then loads the form; standalone it only loads the form.
     */
    @Override
    public void bindModel() {
        if (manager != null) {
            if (wizardModel instanceof WizardCommonModel) {
                appSetupModel = (WizardCommonModel) wizardModel;
            } else
                throw new RuntimeException("Wizard misconfigured. Expected wizard model of type WizardCommonModel");
        }
        loadData();
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.code_dialogPS_Title);
    }

    /**
     * Always returns true, so going back from this page is never blocked.
     */
    @Override
    public boolean canGoBack() {
        boolean result = true;

        if (wizardModel instanceof CompanyRegistrationViewModel) {
        }

        return result;
    }
}

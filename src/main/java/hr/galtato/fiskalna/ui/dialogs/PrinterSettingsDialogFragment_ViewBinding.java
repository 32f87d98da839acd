/*
 * Wires the printer settings dialog's layout to its fragment. The constructor looks up each view
 * by id and stores it in the fragment's field. It also attaches listeners that forward a switch
 * change and five button clicks to the fragment's handler methods. Views that carry a listener are
 * kept in this object's own fields so that unbind can detach those listeners later. Unbind is the
 * inverse step and may run only once per binding: it nulls the fragment's view fields, then
 * removes and forgets each listener.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

/**
 * Created with a fragment and the root view of its inflated layout; every lookup in the
 * constructor searches beneath that root.
 */
public class PrinterSettingsDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to detect a second call.
   */
  private PrinterSettingsDialogFragment target;

  /**
   * Kept so unbind can remove the checked-change listener after the fragment's own switch field
   * has already been cleared.
   */
  private View viewSwitchDetails;

  /**
   * Like the switch reference, this field and the next four exist so unbind can clear click
   * listeners.
   */
  private View viewBtnRefresh;

  private View viewBtnDefaults;

  private View viewBtnAccept;

  private View viewBtnCancel;

  private View viewBtnTest;

  public PrinterSettingsDialogFragment_ViewBinding(final PrinterSettingsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent under source or the view has another type, so a layout change fails at bind time
    // rather than as a later null.
    target.spinnerPrinters = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_spinnerPrinters, "field 'spinnerPrinters'", Spinner.class);
    target.edtLineWidth = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtLineWidth, "field 'edtLineWidth'", EditText.class);
    target.chkCompactPrint = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_chkCompactPrint, "field 'chkCompactPrint'", CheckBox.class);
    target.spinnerCodePage = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_spinnerCodePage, "field 'spinnerCodePage'", Spinner.class);
    target.edtBoldOn = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtBoldOn, "field 'edtBoldOn'", EditText.class);
    target.edtBoldOff = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtBoldOff, "field 'edtBoldOff'", EditText.class);
    target.edtDoubleHeightOn = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtDoubleHeightOn, "field 'edtDoubleHeightOn'", EditText.class);
    target.edtDoubleHeightOff = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtDoubleHeightOff, "field 'edtDoubleHeightOff'", EditText.class);
    target.edtDoubleWidthOn = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtDoubleWidthOn, "field 'edtDoubleWidthOn'", EditText.class);
    target.edtDoubleWidthOff = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtDoubleWidthOff, "field 'edtDoubleWidthOff'", EditText.class);
    target.edtPartialCut = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtPartialCut, "field 'edtPartialCut'", EditText.class);
    target.edtDrawer = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtDrawer, "field 'edtDrawer'", EditText.class);
    target.edtLogo = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_edtLogo, "field 'edtLogo'", EditText.class);
    // Views that need a listener are found as a plain View first and then cast, so one reference
    // fills the typed field and also receives the listener; the description names both field and
    // method for error messages.
    view = Utils.findRequiredView(source, R.id.dialog_printer_settings_switchDetails, "field 'switchDetails' and method 'switchDetails_onCheckedChanged'");
    target.switchDetails = Utils.castView(view, R.id.dialog_printer_settings_switchDetails, "field 'switchDetails'", Switch.class);
    viewSwitchDetails = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Only the new checked state reaches the fragment; the CompoundButton argument is dropped.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchDetails_onCheckedChanged(isChecked);
      }
    });
    // The details table has no listener, so it is only stored in the fragment.
    target.tblDetails = Utils.findRequiredViewAsType(source, R.id.dialog_printer_settings_tblDetails, "field 'tblDetails'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_printer_settings_btnRefresh, "field 'btnRefresh' and method 'btnRefresh_onClick'");
    target.btnRefresh = Utils.castView(view, R.id.dialog_printer_settings_btnRefresh, "field 'btnRefresh'", ImageButton.class);
    viewBtnRefresh = view;
    // The debouncing listener ignores a click that arrives before its queued re-enable step has
    // run on the main thread, so a fast double tap invokes the handler once; the other four
    // buttons behave the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRefresh_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_printer_settings_btnDefaults, "field 'btnDefaults' and method 'btnDefaults_onClick'");
    target.btnDefaults = Utils.castView(view, R.id.dialog_printer_settings_btnDefaults, "field 'btnDefaults'", Button.class);
    viewBtnDefaults = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDefaults_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_printer_settings_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_printer_settings_btnAccept, "field 'btnAccept'", Button.class);
    viewBtnAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAccept_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_printer_settings_btnCancel, "field 'btnCancel' and method 'btnCancel_onClick'");
    target.btnCancel = Utils.castView(view, R.id.dialog_printer_settings_btnCancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCancel_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_printer_settings_btnTest, "field 'btnTest' and method 'btnTest_onClick'");
    target.btnTest = Utils.castView(view, R.id.dialog_printer_settings_btnTest, "field 'btnTest'", Button.class);
    viewBtnTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTest_onClick();
      }
    });
  }

  /**
   * Must be called at most once; afterwards neither the fragment nor this binding refers to any of
   * the bound views.
   */
  @Override
  public void unbind() {
    PrinterSettingsDialogFragment target = this.target;
    // A second call finds target already null and fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the steps below, so the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree.
    target.spinnerPrinters = null;
    target.edtLineWidth = null;
    target.chkCompactPrint = null;
    target.spinnerCodePage = null;
    target.edtBoldOn = null;
    target.edtBoldOff = null;
    target.edtDoubleHeightOn = null;
    target.edtDoubleHeightOff = null;
    target.edtDoubleWidthOn = null;
    target.edtDoubleWidthOff = null;
    target.edtPartialCut = null;
    target.edtDrawer = null;
    target.edtLogo = null;
    target.switchDetails = null;
    target.tblDetails = null;
    target.btnRefresh = null;
    target.btnDefaults = null;
    target.btnAccept = null;
    target.btnCancel = null;
    target.btnTest = null;

    ((CompoundButton) viewSwitchDetails).setOnCheckedChangeListener(null);
    viewSwitchDetails = null;
    // Each listener is removed before its reference is dropped, because the anonymous listener
    // captures target and would otherwise keep the fragment reachable from the view; the switch's
    // listener is removed the same way through a cast, since its field is typed View.
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnDefaults.setOnClickListener(null);
    viewBtnDefaults = null;
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnTest.setOnClickListener(null);
    viewBtnTest = null;
  }
}

/*
 * Binds the general settings dialog's layout to SettingsDialogFragment. The constructor fills the
 * fragment's view fields by id and forwards Accept and Cancel clicks and desk checkbox changes to
 * its handlers. Views with listeners are also held here, so unbind can detach them after clearing
 * the fragment's fields; unbind may run only once.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class SettingsDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; its null value marks a released binding.
   */
  private SettingsDialogFragment target;

  private View viewBtnAccept;

  private View viewBtnCancel;

  private View viewChkDesks;

  /**
   * A missing id or a mismatched view type under source makes the required lookups throw
   * IllegalStateException naming the quoted field.
   */
  public SettingsDialogFragment_ViewBinding(final SettingsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.edtNextInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.dialog_settings_edtNextInvoiceNumber, "field 'edtNextInvoiceNumber'", EditText.class);
    target.chkShowCategories = Utils.findRequiredViewAsType(source, R.id.dialog_settings_chkShowCategories, "field 'chkShowCategories'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.dialog_settings_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_settings_btnAccept, "field 'btnAccept'", Button.class);
    viewBtnAccept = view;
    // Clicks are debounced, so a quick double tap on Accept runs the save path once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAccept_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_settings_btnCancel, "field 'btnCancel' and method 'btnCancel_onClick'");
    target.btnCancel = Utils.castView(view, R.id.dialog_settings_btnCancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCancel_onClick();
      }
    });
    target.chkSimulatePosServiceErrors = Utils.findRequiredViewAsType(source, R.id.dialog_settings_chkSimulatePosServiceErrors, "field 'chkSimulatePosServiceErrors'", CheckBox.class);
    // The testing section is used only through its visibility, so it is stored as a plain View
    // with no cast.
    target.layTesting = Utils.findRequiredView(source, R.id.dialog_settings_layTesting, "field 'layTesting'");
    target.edtDeskNumber = Utils.findRequiredViewAsType(source, R.id.dialog_settings_edtDeskNumber, "field 'edtDeskNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_settings_chkDesks, "field 'chkDesks' and method 'TableRow_BrojStolova_OnCheckedChanged'");
    target.chkDesks = Utils.castView(view, R.id.dialog_settings_chkDesks, "field 'chkDesks'", CheckBox.class);
    viewChkDesks = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Every change of the checkbox reaches the fragment handler, including changes made with
      // setChecked from code; the new state is dropped, and the handler reads isChecked itself.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.TableRow_BrojStolova_OnCheckedChanged();
      }
    });
    target.spinnerSort = Utils.findRequiredViewAsType(source, R.id.dialog_settings_spinnerSort, "field 'spinnerSort'", Spinner.class);
  }

  /**
   * A second call throws because target is already null; the fragment's fields are cleared before
   * the three listeners are detached.
   */
  @Override
  public void unbind() {
    SettingsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNextInvoiceNumber = null;
    target.chkShowCategories = null;
    target.btnAccept = null;
    target.btnCancel = null;
    target.chkSimulatePosServiceErrors = null;
    target.layTesting = null;
    target.edtDeskNumber = null;
    target.chkDesks = null;
    target.spinnerSort = null;

    // Listeners are removed because each one captures the fragment; the desk checkbox's stored
    // reference is a View, so it is cast back to reach setOnCheckedChangeListener.
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    ((CompoundButton) viewChkDesks).setOnCheckedChangeListener(null);
    viewChkDesks = null;
  }
}

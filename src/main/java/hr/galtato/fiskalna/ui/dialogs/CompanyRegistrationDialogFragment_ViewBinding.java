/*
 * Wires the registration dialog fragment to its layout. The constructor looks up each required
 * view by id inside the given root and stores it in the fragment's field. It also attaches
 * listeners that pass register-button clicks and demo-checkbox changes to the fragment's handler
 * methods. unbind reverses this by nulling the fragment's view fields and detaching both
 * listeners. The two listener views are kept in fields of their own, so unbind can still reach
 * them after the fragment's references are cleared, and unbind may run only once per binding.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class CompanyRegistrationDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CompanyRegistrationDialogFragment target;

  /**
   * Kept apart from target.btnRegister so the listener can still be removed after the fragment
   * field has been nulled in unbind.
   */
  private View btnRegisterView;
  private View chkCompanyIsDemoView;

  public CompanyRegistrationDialogFragment_ViewBinding(final CompanyRegistrationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found under source or the view is of another type; the
    // quoted text names the field, so the error message says which binding failed.
    target.txvOibOrAc = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_txvOibOrAc, "field 'txvOibOrAc'", TextView.class);
    target.edtOibOrAc = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtOibOrAc, "field 'edtOibOrAc'", EditText.class);
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtCompanyName, "field 'edtCompanyName'", EditText.class);
    target.edtCompanyAddress = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtCompanyAddress, "field 'edtCompanyAddress'", EditText.class);
    target.edtCompanyPlace = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtCompanyPlace, "field 'edtCompanyPlace'", EditText.class);
    target.edtCompanyZipCode = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtCompanyZipCode, "field 'edtCompanyZipCode'", EditText.class);
    target.edtCompanyPhone = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtCompanyPhone, "field 'edtCompanyPhone'", EditText.class);
    target.edtAdminName = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtAdminName, "field 'edtAdminName'", EditText.class);
    target.edtAdminEmail = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtAdminEmail, "field 'edtAdminEmail'", EditText.class);
    target.edtAdminPassword = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtAdminPassword, "field 'edtAdminPassword'", EditText.class);
    target.chkOpciUvjeti = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_chkbOpciUvjeti, "field 'chkOpciUvjeti'", CheckBox.class);
    target.txvOpciUvjetiDownload = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_txvOpciUvjetiDownload, "field 'txvOpciUvjetiDownload'", TextView.class);
    target.svMain = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_sv, "field 'svMain'", ScrollView.class);
    // The register button is needed both as a field and as a listener host, so it is found once as
    // a plain View and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.dialog_company_registration_btnRegister, "field 'btnRegister' and method 'btnRegister_onClick'");
    target.btnRegister = Utils.castView(view, R.id.dialog_company_registration_btnRegister, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap reaches btnRegister_onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegister_onClick();
      }
    });
    target.edtLocation = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtLocation, "field 'edtLocation'", EditText.class);
    target.edtTerminal = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtTerminal, "field 'edtTerminal'", EditText.class);
    target.edtRefferalKey = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_edtRefferalKey, "field 'edtRefferalKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_company_registration_chkCompanyIsDemo, "field 'chkCompanyIsDemo' and method 'chkCompanyIsDemo'");
    target.chkCompanyIsDemo = Utils.castView(view, R.id.dialog_company_registration_chkCompanyIsDemo, "field 'chkCompanyIsDemo'", CheckBox.class);
    chkCompanyIsDemoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.chkCompanyIsDemo();
      }
    });
    target.txvFooterText2 = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_txvFooterText2, "field 'txvFooterText2'", TextView.class);
    target.spinnerSubscriptions = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_spinnerPretplate, "field 'spinnerSubscriptions'", Spinner.class);
    target.txvPretplata = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_txvPretplata, "field 'txvPretplata'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyRegistrationDialogFragment target = this.target;
    // A second call finds target already null and throws, instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that any later call to unbind takes the throw
    // above.
    this.target = null;

    target.txvOibOrAc = null;
    target.edtOibOrAc = null;
    target.edtCompanyName = null;
    target.edtCompanyAddress = null;
    target.edtCompanyPlace = null;
    target.edtCompanyZipCode = null;
    target.edtCompanyPhone = null;
    target.edtAdminName = null;
    target.edtAdminEmail = null;
    target.edtAdminPassword = null;
    target.chkOpciUvjeti = null;
    target.txvOpciUvjetiDownload = null;
    target.svMain = null;
    target.btnRegister = null;
    target.edtLocation = null;
    target.edtTerminal = null;
    target.edtRefferalKey = null;
    target.chkCompanyIsDemo = null;
    target.txvFooterText2 = null;
    target.spinnerSubscriptions = null;
    target.txvPretplata = null;

    // Detaching the listeners lets the views stop holding the anonymous classes, which refer to
    // the fragment through target.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    ((CompoundButton) chkCompanyIsDemoView).setOnCheckedChangeListener(null);
    chkCompanyIsDemoView = null;
  }
}

/*
 * Shows the final page of the company registration wizard. onCreateDialog inflates the layout,
 * turns off cancel and outside-touch dismissal, and binds the views. bindModel later fills the
 * user name and PIN from the wizard's shared registration model. Accept advances the wizard, and
 * the page reports that it cannot go back.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardPageDialogFragment;
import hr.galtato.fiskalna.viewmodels.CompanyRegistrationViewModel;

public class CompanyRegistrationFinishedDialogFragment extends WizardPageDialogFragment {

  @BindView(R.id.dialog_company_registration_finished_btnAccept)
  protected Button btnAccept;
  @BindView(R.id.dialog_company_registration_finished_txvUserName)
  protected TextView txvUserName;
  @BindView(R.id.dialog_company_registration_finished_txvPin)
  protected TextView txvPin;

  private CompanyRegistrationViewModel companyRegistrationViewModel;

  // required empty public constructor
  public CompanyRegistrationFinishedDialogFragment() {
    // A fragment built this way, as Android does when it recreates one, has no manager, so
    // bindModel will throw.
    manager = null;
  }

  public CompanyRegistrationFinishedDialogFragment(WizardManagerBase<CompanyRegistrationViewModel> wizardManager) {
    this.manager = wizardManager;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_company_registration_finished, null);

    dialog.setContentView(view);
    // With cancel and outside touch turned off, the accept button is the only way to leave, and
    // that button moves the wizard on.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    ButterKnife.bind(this, view);

    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    return dialog;
  }

  @Override
  public void bindModel() {
    // Two preconditions are checked here: the page needs a manager, and it needs a model of the
    // registration type; any other wizard model is treated as a configuration error.
    if (manager ==  null)
      throw new RuntimeException("Dialog can only be used inside wizard");
    if (! (wizardModel instanceof CompanyRegistrationViewModel))
      throw new RuntimeException("Wizard misconfigured. Expected wizard model of type CompanyRegistrationViewModel");

    companyRegistrationViewModel = (CompanyRegistrationViewModel) wizardModel;
    txvUserName.setText(companyRegistrationViewModel.getUserName());
    txvPin.setText(companyRegistrationViewModel.getPin());
  }

  @Override
  public String getPageTitle() {
    return getString(R.string.code_diagCR_DobrodosliFiskalna);
  }

  @OnClick(R.id.dialog_company_registration_finished_btnAccept)
  protected void btnAccept_onClick() {
    moveNext();
  }

  @Override
  public boolean canGoBack() { return false; }
}

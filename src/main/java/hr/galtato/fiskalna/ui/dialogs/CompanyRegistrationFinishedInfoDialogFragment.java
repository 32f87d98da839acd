/*
 * Shows the registration summary page of the wizard. onCreateDialog inflates a dialog that cannot
 * be cancelled and binds its views. bindModel then copies the company name, subscription text and
 * printer name from the shared registration model. Accept moves the wizard forward, while the
 * admin button hands a numbered action to the wizard manager instead. Unlike the welcome page,
 * this one reports that it can go back.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardPageDialogFragment;
import hr.galtato.fiskalna.viewmodels.CompanyRegistrationViewModel;

import org.apache.commons.lang3.StringUtils;

public class CompanyRegistrationFinishedInfoDialogFragment extends WizardPageDialogFragment {

  @BindView(R.id.dialog_company_registration_finished_info_btnAccept)
  protected Button btnAccept;
  @BindView(R.id.dialog_company_registration_finished_info_btnAdmin)
  protected Button btnAdmin;
  @BindView(R.id.dialog_company_registration_finished_info_txvCompanyName)
  protected TextView txvCompanyName;
  @BindView(R.id.dialog_company_registration_finished_info_txvPrinter)
  protected TextView txvPrinter;
  @BindView(R.id.dialog_company_registration_finished_info_txvPretplata)
  protected TextView txvPretplata;

  /**
   * Not a bound field; it is looked up by hand in onCreateDialog and is used only to hide the
   * subscription row.
   */
  private TableRow tblSubscription;

  private CompanyRegistrationViewModel companyRegistrationViewModel;
  private DatabaseHelper db;

  // required empty constructor
  public CompanyRegistrationFinishedInfoDialogFragment() {
    manager = null;
  }

  public CompanyRegistrationFinishedInfoDialogFragment(WizardManagerBase<CompanyRegistrationViewModel> wizardManager) {
    this.manager = wizardManager;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_company_registration_finished_info, null);

    dialog.setContentView(view);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    ButterKnife.bind(this, view);

    // Must follow setContentView, since the dialog searches only its own content for this id.
    tblSubscription = (TableRow) dialog.findViewById(R.id.dialog_company_registration_finished_info_tblSubscription);

    db = new DatabaseHelper(getActivity());

    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    return dialog;
  }

  @Override
  public void bindModel() {
    // The same preconditions as the other wizard pages apply here: a manager must be set, and the
    // model must be the registration model.
    if (manager ==  null)
      throw new RuntimeException("Dialog can only be used inside wizard");
    if (! (wizardModel instanceof CompanyRegistrationViewModel))
      throw new RuntimeException("Wizard misconfigured. Expected wizard model of type CompanyRegistrationViewModel");

    companyRegistrationViewModel = (CompanyRegistrationViewModel) wizardModel;
    txvCompanyName.setText(companyRegistrationViewModel.getCompanyName());

    String subscriptionInfo = companyRegistrationViewModel.getSubscriptionInfo();
    // isNotEmpty is false for both null and "", so either case hides the whole subscription row
    // rather than showing an empty label.
    if (StringUtils.isNotEmpty(subscriptionInfo)) {
      txvPretplata.setText(subscriptionInfo);
    }
    else
      tblSubscription.setVisibility(View.GONE);

    // When the model holds no printer, the label gets a fixed text in place of a device name.
    if (companyRegistrationViewModel.getPrinter() != null)
      txvPrinter.setText(companyRegistrationViewModel.getPrinter().getDeviceName());
    else
      txvPrinter.setText("(nema printera)");
  }

  @Override
  public String getPageTitle() {
    return getString(R.string.code_diagCR_ZavrsenaRegistracija);
  }

  @OnClick(R.id.dialog_company_registration_finished_info_btnAccept)
  protected void btnAccept_onClick() {
    moveNext();
  }

  @OnClick(R.id.dialog_company_registration_finished_info_btnAdmin)
  protected void btnAdmin_onClick() {
    // Leaves the page through the manager rather than through moveNext; what action code 1 does is
    // decided by the manager.
    manager.action(1);
  }

  @Override
  public boolean canGoBack() { return true; }


}

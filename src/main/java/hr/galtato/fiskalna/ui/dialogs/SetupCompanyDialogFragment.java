/*
 * Serves as the wizard page where the user logs in to the POS service for the company picked
 * earlier, then stores the session, company, locations, terminal-subscription data, username and
 * user ID in the shared ApplicationSetupModel and moves the wizard on. onCreateDialog inflates and
 * binds the layout and creates the service client and the required-field validator. bindModel
 * reads the registered company into the form and assigns appSetupModel. It must run before
 * btnAccept_onClick, which reads that field. All service calls in the click handler run in
 * sequence, and any failure leaves the page open with the controls re-enabled.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hr.galtato.fiskalna.BuildConfig;
import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.MyCroutonStyle;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.CompanyEditData;
import hr.galtato.fiskalna.posservice.models.CompanyRegisteredInfoData;
import hr.galtato.fiskalna.posservice.models.LocationInfoData;
import hr.galtato.fiskalna.posservice.models.LoginInfoData;
import hr.galtato.fiskalna.posservice.models.TerminalToSubscriptionsBaseEditData;
import hr.galtato.fiskalna.ui.FiskalnaValidator;
import hr.galtato.fiskalna.ui.RequiredFieldValidator;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardPageDialogFragment;
import hr.galtato.fiskalna.viewmodels.ApplicationSetupModel;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

@SuppressWarnings("serial")
public class SetupCompanyDialogFragment extends WizardPageDialogFragment {

	@BindView(R.id.dialog_setup_company_btnAccept)
	protected Button btnAccept;
	
	@BindView(R.id.dialog_setup_company_pbWait)
	protected ProgressBar pbWait;
	
	@BindView(R.id.dialog_setup_company_txvOibOrAc)
	protected TextView txvOibOrAc;
	@BindView(R.id.dialog_setup_company_edtOibOrAc)
	protected EditText edtOibOrAc;
	@BindView(R.id.dialog_setup_company_edtUsername)
	protected EditText edtUsername;
	@BindView(R.id.dialog_setup_company_edtPassword)
	protected EditText edtPassword;

	@BindView(R.id.dialog_setup_company_svMain)
 	protected View svMain;	// ScrollView
	@BindView(R.id.dialog_setup_company_layButtons)
 	protected View layButtons;	
	
	/**
	 * Assigned only in bindModel; btnAccept_onClick dereferences it, so a click before binding
	 * would fail.
	 */
	private ApplicationSetupModel appSetupModel = null; 
	
	private IPosServiceClient posService;
	private FiskalnaValidator customValidator;
	
	/**
	 * Leaves manager null, so bindModel throws on an instance built this way; only the constructor
	 * taking a wizard manager yields a usable page.
	 */
	public SetupCompanyDialogFragment() {
		super();
		
		manager = null;
	}
	
	public SetupCompanyDialogFragment(WizardManagerBase<ApplicationSetupModel> manager) {
		super();
		
		this.manager = manager;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		// The layout is inflated without a parent because setContentView attaches it to the dialog
		// window.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_setup_company, null);
		dialog.setContentView(view);
		
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the scroll view can
		// keep the credential fields reachable.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Back key and outside touches can't dismiss the page mid-login.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
		
		// Binding must come before any bound field is touched; pbWait and svMain are null until
		// then.
		ButterKnife.bind(this, view);
		
		pbWait.setVisibility(View.GONE);
		svMain.requestFocus(); // Prevents focus (and keyboard show) on first text field when dialog opens
		
		posService = new PosServiceCallableClient();
		// Username and password become required fields; accept checks them through validate(true)
		// before any network call.
		customValidator = new FiskalnaValidator(this, getActivity(), true);
		customValidator.put(edtUsername, new RequiredFieldValidator(getString(R.string.code_val_KorisnickoIme)));
		customValidator.put(edtPassword, new RequiredFieldValidator(getString(R.string.code_val_AdminPasswd)));
		
		return dialog;
	}
	
	/**
	 * Swaps the progress bar and the button row and locks the credential fields while a request is
	 * in flight; show=false restores all three.
	 */
	private void showLoading(boolean show) {
		if (show) {
			pbWait.setVisibility(View.VISIBLE);
			layButtons.setVisibility(View.GONE);			
		}
		else {
			pbWait.setVisibility(View.GONE);
			layButtons.setVisibility(View.VISIBLE);			
		}

		edtUsername.setEnabled(!show);
		edtPassword.setEnabled(!show);
	}	
	
	@Override
	public void bindModel() {
		// Both checks fail fast so a page not built through the wizard, or a wizard with another
		// model type, can't reach the cast below.
		if (manager == null)
			throw new RuntimeException("Dialog can only be used inside wizard");
		
		if (!(this.wizardModel instanceof ApplicationSetupModel))
			throw new RuntimeException("Wizard misconfigured. Expected wizard model of type ApplicationSetupModel");
		
		appSetupModel = (ApplicationSetupModel)this.wizardModel;
		appSetupModel.reset();
		
		CompanyRegisteredInfoData companyRegistered = appSetupModel.getCompanyRegistered();
		
		// The label and read-only value follow IsOIB: true shows the OIB, false shows the
		// activation code instead.
		txvOibOrAc.setText(companyRegistered.IsOIB ? "OIB" : "Aktivacijski kod");
		edtOibOrAc.setText(companyRegistered.IsOIB ? companyRegistered.OIB : companyRegistered.ActivationCode);
		edtOibOrAc.setEnabled(false);
		edtPassword.setText("");
		
		// Debug builds (matched case-insensitively) prefill the credential fields with sample
		// values to speed up testing.
		if (StringUtils.equalsIgnoreCase(BuildConfig.BUILD_TYPE, "Debug")) {
			edtUsername.setText("demo");
			edtPassword.setText("1111");
		}
	}

	@OnClick(R.id.dialog_setup_company_btnAccept)
	protected void btnAccept_onClick() {
		// Returns before showing the spinner, so nothing needs restoring when validation fails.
		if (!customValidator.validate(true))
			return;
		
		try {
			showLoading(true);
			
			// Login always sends the registered OIB with the typed credentials plus the app and
			// Android versions.
			LoginInfoData loginInfoData = posService.LoginExtended(appSetupModel.getCompanyRegistered().OIB, getEditTextValue(edtUsername), getEditTextValue(edtPassword), 
					ApplicationSession.getApplicationSession().getApplicationVersion(), FiskalnaApplication.getAndroidVersion());
			
			// A login failure arrives in Error rather than as an exception; after the message is
			// shown, the early return still passes through finally, which re-enables the form.
			if (StringUtils.isNotEmpty(loginInfoData.Error)) {
				Crouton.showText(getActivity(), loginInfoData.Error, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
				return;
			}
			
			// Only the format check matters here; an unparsable session ID jumps to the
			// IllegalArgumentException handler and nothing is stored in the model.
			UUID.fromString(loginInfoData.SessionID); // Throws IllegalArgumentException - handled in the catch block below

			appSetupModel.setSessionID(loginInfoData.SessionID);
			// Each later call uses the session just obtained, so login must succeed first.
			List<LocationInfoData> locations = posService.GetLocations(loginInfoData.SessionID);
			CompanyEditData companyInfo = posService.GetCompany(loginInfoData.SessionID);

			// A missing default invoice type is replaced by an empty string so the mapped table
			// entity never carries null there.
			if (companyInfo.DefaultInvoiceType == null) {
				companyInfo.DefaultInvoiceType = "";
			}

			appSetupModel.setCompany(DataMapper.CompanyServiceToTable(companyInfo));
			appSetupModel.setLocations(locations);
			appSetupModel.setUsername(getEditTextValue(edtUsername));

			TerminalToSubscriptionsBaseEditData result = posService.GetTerminalToSubscriptionsDataNew(loginInfoData.SessionID);
			appSetupModel.setTerminalToSubscriptionData(result);

			appSetupModel.setUserID(loginInfoData.UserID);
			
			// moveNext is reached only when every call above returned; the finally block hides the
			// spinner again in any case.
			moveNext();
			showLoading(false);
		} 
		catch(IllegalArgumentException ex) {
			showLoading(false);
			
			Crouton.showText(getActivity(), R.string.code_val_PodaciNeispravni, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
		}
		catch (IOException e) {
			showLoading(false);
			
			e.printStackTrace();
			DialogHelper.ShowOk(getString(R.string.code_PogreskaUKomunikaciji) + ExceptionUtils.getRootCauseMessage(e), getActivity());
		}
		finally {
			showLoading(false);
		}
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.code_diagCS_Title);
    }
	
	/**
	 * An absent Editable reads as an empty string, so callers never receive null.
	 */
	private String getEditTextValue(EditText editText) {
		Editable editable = editText.getText();
		return editable != null ? editable.toString() : "";
	}

	@Override
	public boolean canGoBack() {
		return true; // Enables navigation back button
	}
}

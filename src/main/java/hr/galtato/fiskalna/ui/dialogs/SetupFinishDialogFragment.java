/*
 * Serves as the last wizard page, which shows a summary of the chosen company, location, terminal
 * and printer. On accept it registers the device with the POS service and then writes the result
 * to the local database. setModel picks one registration call based on whether the company is a
 * demo and whether the location and terminal already exist. It stores locationID, terminalID and
 * the registration key, which storeModel then persists in a Registration with the printer and its
 * settings. storeModel and moveNext run only when setModel returns true, so a failed registration
 * writes nothing locally.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.MyCroutonStyle;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.RegistrationRepository;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Registration;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.RegisterClientData;
import hr.galtato.fiskalna.posservice.models.RegistrationRequestEditData;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardPageDialogFragment;
import hr.galtato.fiskalna.viewmodels.ApplicationSetupModel;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

@SuppressWarnings("serial")
public class SetupFinishDialogFragment extends WizardPageDialogFragment {

	@BindView(R.id.dialog_setup_finish_btnAccept)
	protected Button btnAccept;
	
	@BindView(R.id.dialog_setup_finish_pbWait)
	protected ProgressBar pbWait;

	@BindView(R.id.dialog_setup_finish_txvCompanyName)
	protected TextView txvCompanyName;
	@BindView(R.id.dialog_setup_finish_txvOIB)
	protected TextView txvOIB;
	@BindView(R.id.dialog_setup_finish_txvLocation)
	protected TextView txvLocation;
	@BindView(R.id.dialog_setup_finish_txvTerminal)
	protected TextView txvTerminal;	
	@BindView(R.id.dialog_setup_finish_txvPrinter)
	protected TextView txvPrinter;
	
	@BindView(R.id.dialog_setup_finish_svMain)
 	protected View svMain;	// ScrollView
	@BindView(R.id.dialog_setup_finish_layButtons)
 	protected View layButtons;
	
	private ApplicationSetupModel appSetupModel = null; 

	private String regKey;
	/**
	 * Filled from the service result in setModel and read by storeModel; they hold no meaningful
	 * value before a registration attempt.
	 */
	private int locationID, terminalID;
	private IPosServiceClient posService;
	
	/**
	 * Lets setModel route a service-reported error and a missing registration key to the same
	 * catch, which shows the message in an OK dialog.
	 */
	class RegistrationException extends RuntimeException 
	{
		public RegistrationException(String msg) {
			super(msg);
		}
	}	
	
	/**
	 * With manager left null, bindModel rejects this instance; the wizard-manager constructor is
	 * needed for real use.
	 */
	public SetupFinishDialogFragment() {
		super();
		
		manager = null;
	}
	
	public SetupFinishDialogFragment(WizardManagerBase<ApplicationSetupModel> manager) {
		super();
		
		this.manager = manager;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_setup_finish, null);
		dialog.setContentView(view);
		
		ButterKnife.bind(this, view);
		
		pbWait.setVisibility(View.GONE);

		// Moving focus to the scroll view keeps the soft keyboard closed when the page opens.
		svMain.requestFocus(); // Prevents focus (and keyboard show) on first text field when dialog opens
		
		posService = new PosServiceCallableClient();
		
		return dialog;
	}
	
	@Override
	public void bindModel() {
		if (manager == null)
			throw new RuntimeException("Dialog can only be used inside wizard");
		
		if (!(this.wizardModel instanceof ApplicationSetupModel))
			throw new RuntimeException("Wizard misconfigured. Expected wizard model of type ApplicationSetupModel");
		
		// Unlike the company page, the model is not reset here, because this page only displays
		// and submits what earlier pages collected.
		appSetupModel = (ApplicationSetupModel)this.wizardModel;
		
		txvCompanyName.setText(appSetupModel.getCompany().getName());
		txvOIB.setText(appSetupModel.getCompany().getOIB());
		setLocationAndTerminalNames();
		
		// Without a chosen printer the summary shows a placeholder string.
		if (appSetupModel.getPrinter() != null)
			txvPrinter.setText(appSetupModel.getPrinter().getDeviceName());
		else 
			txvPrinter.setText(R.string.code_NemaPrintera);
	}

	/**
	 * Only the progress bar and the button row toggle, since this page has no input fields to
	 * lock.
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
	}	
	
	@OnClick(R.id.dialog_setup_finish_btnAccept)
	protected void btnAccept_onClick() {
		// The early return when setModel fails still runs finally, so the buttons come back.
		try {
			showLoading(true);
			
			if (!setModel())
				return;
			
			storeModel();

			moveNext();
		}
		finally {
			showLoading(false);
		}
	}
	
	/**
	 * Assumes setModel succeeded: locationID, terminalID and the model's registration key come
	 * from that call. Writes happen in order: the registration, then the printer, then its
	 * settings.
	 */
	private void storeModel() {
		DatabaseHelper db = DatabaseHelper.GetHelper(getActivity());
		Registration r = new Registration();
		RegistrationRepository repo = db.getRegistration();
					
		r.setCompanyID(appSetupModel.getCompany().getID());
		r.setLocationID(locationID);
		r.setTerminalID(terminalID);
		r.setRegistrationKey(appSetupModel.getRegistrationKey());
		// A new registration is marked as not yet synced.
		r.setInitialSyncCompleted(false);
		
		repo.Put(r);				
		
		db.getPrinter().Put(appSetupModel.getPrinter());
		db.getPrinterSetting().Put(appSetupModel.getPrinterSettings());		
		
	}	
	
	@Override
	public String getPageTitle() {
		return getString(R.string.code_diagSF_Title);
    }	
	
	/**
	 * Returns true only when the service returned a registration key without an error; IO failures
	 * show a short notice and service errors an OK dialog, both returning false.
	 */
	private boolean setModel() {
		try {
			Location location = appSetupModel.getLocation();
			Terminal terminal = appSetupModel.getTerminal();
			String locationCode = appSetupModel.getLocationCode();
			Long terminalCode = appSetupModel.getTerminalCode();

			RegisterClientData result = null;
			RegistrationRequestEditData data = new RegistrationRequestEditData();
			data.userID = appSetupModel.getUserID();

			// With an activation code, the code is flagged and sent in the request.
			if (appSetupModel.getCompanyRegistered().IsAC)
			{
				data.IsActivationCodeUsed = true;
				data.ActivationCode = appSetupModel.getCompanyRegistered().ActivationCode;
			}
			
			// Paid companies choose among four calls. With no existing location or terminal, one
			// request registers both plus the subscription. With an existing location and a new
			// terminal, a separate call is used. An existing pair with subscription data uses
			// another call; all other cases use a plain terminal re-registration.
			if (!appSetupModel.getCompany().getIsDemo()) {
				data.LocationCode = locationCode;
				data.TerminalCode = terminalCode;
				data.SubscriptionID = appSetupModel.getSubscriptionID();
				data.SubscriptionDuration = appSetupModel.getSubscriptionDuration();
				data.ValidFrom = DateTime.now().toDate();

				if (location == null && terminal == null) {
					result = posService.RegisterLocationTerminalSubscription(data);
				}
				else if (location != null && terminal == null) {
					// The duration is passed as the first subscription only when no subscription
					// ID is chosen: ID null and duration 12 send 12, while ID 5 sends null.
					Integer firstSubscriptionDuration = null;
					if (appSetupModel.getSubscriptionID() == null)
						firstSubscriptionDuration = appSetupModel.getSubscriptionDuration();
					result = posService.RegisterExistingLocationNewTerminalNew(appSetupModel.getSessionID(), location.getID(), terminalCode, 2, FiskalnaApplication.getPlatformInfo(), appSetupModel.getUserID(), appSetupModel.getSubscriptionID(), firstSubscriptionDuration, appSetupModel.getCompanyRegistered().ActivationCode);
				}
				else if (location != null && terminal != null && (appSetupModel.getSubscriptionDuration() != 0 || appSetupModel.getSubscriptionID() != null)) {
					result = posService.RegisterExistingLocationExistingTerminal(appSetupModel.getSessionID(), location.getID(), terminal.getID(), appSetupModel.getUserID(), appSetupModel.getSubscriptionID(), appSetupModel.getSubscriptionDuration(), FiskalnaApplication.getPlatformInfo());
				}
				else {
					result = posService.RegisterExistingTerminal(appSetupModel.getSessionID(), location.getID(), terminal.getID(), 2, FiskalnaApplication.getPlatformInfo());
				}
			}
			else {
				// Demo companies always use one call; the arguments shift from codes to IDs as the
				// location, then the terminal, already exist.
				if (location == null && terminal == null) {
					result = posService.RegisterLocationTerminalForDemoCompany(2, FiskalnaApplication.getPlatformInfo(), appSetupModel.getUserID(), appSetupModel.getSessionID(), null, locationCode, null, terminalCode);
				}
				else if (location != null && terminal == null) {
					result = posService.RegisterLocationTerminalForDemoCompany(2, FiskalnaApplication.getPlatformInfo(), appSetupModel.getUserID(), appSetupModel.getSessionID(), location.getID(), null, null, terminalCode);
				}
				else {
					result = posService.RegisterLocationTerminalForDemoCompany(2, FiskalnaApplication.getPlatformInfo(), appSetupModel.getUserID(), appSetupModel.getSessionID(), location.getID(), null, terminal.getID(), null);
				}
			}

			// The IDs are copied before the error check, so they change even when the service
			// reports an error.
			locationID = result.LocationID;
			terminalID = result.TerminalID;
			
			if (StringUtils.isNotEmpty(result.Error))
				throw new RegistrationException(result.Error);
	
			// Warnings are shown without stopping registration.
			if (StringUtils.isNotEmpty(result.Warning))
				DialogHelper.ShowOk(result.Warning, getActivity());
	
			regKey = result.RegistrationKey;
			
			// A missing key counts as a failed registration, even when no error text came back.
			if (regKey == null)
				throw new RegistrationException(getActivity().getString(R.string.code_val_GreskaPrilikomRegistracije));
			
			appSetupModel.setRegistrationKey(regKey);
		}
		catch (IOException e) {
			e.printStackTrace();
			Crouton.showText(getActivity(), R.string.code_PogreskaUKomunikaciji, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
			
			return false;
		}
		catch (RegistrationException e) {
			DialogHelper.ShowOk(e.getMessage(), getActivity());

			return false;
		}
		
		return true;
	}
	
	/**
	 * For a new location or terminal, temporary entities holding only the typed code supply the
	 * display text through toString; existing ones use the model's objects. A new location shows
	 * both from codes, whatever the terminal's state.
	 */
	private void setLocationAndTerminalNames()
	{
		if (appSetupModel.isLocationNew() || appSetupModel.isTerminalNew()){
			Terminal terminal = new Terminal();
			terminal.setCode(appSetupModel.getTerminalCode());

			Location location = new Location();
			location.setCode(appSetupModel.getLocationCode());

			if (!appSetupModel.isLocationNew() && appSetupModel.isTerminalNew()){
				txvLocation.setText(appSetupModel.getLocation().toString());
				txvTerminal.setText(terminal.toString());
			}
			else if (appSetupModel.isLocationNew()){
				txvLocation.setText(location.toString());
				txvTerminal.setText(terminal.toString());
			}
		}
		else {
			txvLocation.setText(appSetupModel.getLocation().toString());
			txvTerminal.setText(appSetupModel.getTerminal().toString());
		}
	}

	@Override
	public boolean canGoBack() {
		return true; // Enables navigation back button
	} 
	
}

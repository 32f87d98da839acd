/*
 * A wizard page dialog that collects company, location, terminal and administrator details and
 * registers a new company with the POS service. onCreateDialog inflates and binds the views,
 * creates the database helper and service client, and sets up the field validators. bindModel,
 * which requires a wizard manager and a CompanyRegistrationViewModel, fills the form from the
 * model and loads subscription pricings into the spinner. The register click validates the form,
 * sends a RegistrationRequestEditData and starts background mail requests. On success it saves the
 * returned IDs locally and moves the wizard forward; otherwise it shows the server's error.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.MyCroutonStyle;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.RegistrationRepository;
import hr.galtato.fiskalna.data.tables.Registration;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.ClientRegistrationInfoData;
import hr.galtato.fiskalna.posservice.models.CompanyRegisteredInfoData;
import hr.galtato.fiskalna.posservice.models.RegistrationRequestEditData;
import hr.galtato.fiskalna.posservice.models.SubscriptionPricingItemData;
import hr.galtato.fiskalna.posservice.models.SubscriptionPricingsData;
import hr.galtato.fiskalna.ui.CustomValidationRules;
import hr.galtato.fiskalna.ui.FiskalnaValidator;
import hr.galtato.fiskalna.ui.RequiredFieldValidator;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardPageDialogFragment;
import hr.galtato.fiskalna.ui.lists.adapters.SubscriptionDurationPricingAdapter;
import hr.galtato.fiskalna.viewmodels.CompanyRegistrationViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.joda.time.DateTime;

public class CompanyRegistrationDialogFragment extends WizardPageDialogFragment {
    @BindView(R.id.dialog_company_registration_btnRegister)
    protected Button btnRegister;
    @BindView(R.id.dialog_company_registration_edtAdminEmail)
    protected EditText edtAdminEmail;
    @BindView(R.id.dialog_company_registration_edtAdminName)
    protected EditText edtAdminName;
    @BindView(R.id.dialog_company_registration_edtAdminPassword)
    protected EditText edtAdminPassword;
    @BindView(R.id.dialog_company_registration_edtCompanyAddress)
    protected EditText edtCompanyAddress;
    @BindView(R.id.dialog_company_registration_edtCompanyName)
    protected EditText edtCompanyName;
    @BindView(R.id.dialog_company_registration_edtCompanyPhone)
    protected EditText edtCompanyPhone;
    @BindView(R.id.dialog_company_registration_edtCompanyPlace)
    protected EditText edtCompanyPlace;
    @BindView(R.id.dialog_company_registration_edtCompanyZipCode)
    protected EditText edtCompanyZipCode;
    @BindView(R.id.dialog_company_registration_edtLocation)
    protected EditText edtLocation;
    @BindView(R.id.dialog_company_registration_edtOibOrAc)
    protected EditText edtOibOrAc;
    @BindView(R.id.dialog_company_registration_txvOibOrAc)
    protected TextView txvOibOrAc;
    @BindView(R.id.dialog_company_registration_edtTerminal)
    protected EditText edtTerminal;
    @BindView(R.id.dialog_company_registration_edtRefferalKey)
    protected EditText edtRefferalKey;
    @BindView(R.id.dialog_company_registration_sv)
    protected ScrollView svMain;
    @BindView(R.id.dialog_company_registration_chkCompanyIsDemo)
    protected CheckBox chkCompanyIsDemo;
    @BindView(R.id.dialog_company_registration_spinnerPretplate)
    protected Spinner spinnerSubscriptions;
    @BindView(R.id.dialog_company_registration_txvFooterText2)
    protected TextView txvFooterText2;
    @BindView(R.id.dialog_company_registration_chkbOpciUvjeti)
    protected CheckBox chkOpciUvjeti;
    @BindView(R.id.dialog_company_registration_txvPretplata)
    protected TextView txvPretplata;
    @BindView(R.id.dialog_company_registration_txvOpciUvjetiDownload)
    protected TextView txvOpciUvjetiDownload;


    /**
     * The service response from the last registration call; the success check after the try block
     * and storeModel both read it.
     */
    ClientRegistrationInfoData data;
    private IPosServiceClient posService;
    private DatabaseHelper db;
    private ProgressDialog mProgressDialog;
    private boolean isDemo = false;
    private FiskalnaValidator customValidator;
    /**
     * Set in bindModel from the wizard model. Its IsAC and IsOIB flags decide which rows are shown
     * and which fields go into the request.
     */
    private CompanyRegisteredInfoData cmpReg;
    private TableRow tblRow;
    private TableRow tblRowSubscriptions;
    private CompanyRegistrationViewModel companyRegistrationViewModel;

    public CompanyRegistrationDialogFragment(WizardManagerBase<CompanyRegistrationViewModel> manager) {
        this.manager = manager;
    }

    /**
     * Leaves manager null, so bindModel will throw if this instance is used.
     */
    public CompanyRegistrationDialogFragment() {
        this.manager = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog itself becomes the container through
        // setContentView.
        View view = inflater.inflate(R.layout.dialog_company_registration, null);

        dialog.setContentView(view);
        // With both calls the dialog cannot be dismissed by the back key or by a touch outside it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Must run before any bound field is used, including svMain on the next line and the
        // EditTexts passed to the validator.
        ButterKnife.bind(this, view);
        svMain.requestFocus();
        db = new DatabaseHelper(getActivity());
        posService = new PosServiceCallableClient();

        // A fixed width of 800 pixels at full height; the soft input mode resizes the window
        // around the keyboard so the fields stay reachable.
        dialog.getWindow().setLayout(800, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        customValidator = new FiskalnaValidator(this, getActivity(), true);
        customValidator.put(edtCompanyName, new RequiredFieldValidator(getActivity().getString(R.string.code_val_NazivFirme)));
        customValidator.put(edtCompanyAddress, new RequiredFieldValidator(getActivity().getString(R.string.code_val_Adresa)));
        customValidator.put(edtCompanyPlace, new RequiredFieldValidator(getActivity().getString(R.string.code_val_Mjesto)));
        customValidator.put(edtCompanyZipCode, new RequiredFieldValidator(getActivity().getString(R.string.code_val_PostanskiBr)));
        customValidator.put(edtCompanyPhone, new RequiredFieldValidator(getActivity().getString(R.string.code_val_Kontakt)));
        customValidator.put(edtLocation, new RequiredFieldValidator(getActivity().getString(R.string.code_val_OznakaLokacije)));
        customValidator.put(edtTerminal, new RequiredFieldValidator(getActivity().getString(R.string.code_val_OznakaTerminala)));
        // A second rule on edtTerminal requires a natural number. The catch of
        // NumberFormatException in btnRegister_onClick relies on this rule.
        customValidator.put(edtTerminal, CustomValidationRules.isNatural(getActivity().getString(R.string.code_val_FormatOznake)));
        customValidator.put(edtAdminName, new RequiredFieldValidator(getActivity().getString(R.string.code_val_Admin)));
        customValidator.put(edtAdminEmail, new RequiredFieldValidator(getActivity().getString(R.string.code_val_AdminEmail)));
        customValidator.put(edtAdminPassword, new RequiredFieldValidator(getActivity().getString(R.string.code_val_AdminPasswd)));

        // These rows are looked up on the dialog directly rather than bound. setTextVisibility
        // needs tblRowSubscriptions, so it can only run after this lookup.
        tblRow = (TableRow) dialog.findViewById(R.id.tableRow_OibOrAc);
        tblRowSubscriptions = (TableRow) dialog.findViewById(R.id.dialog_company_registration_tblRowSubscription);
        // Sets visibility for the checkbox's current state. Later changes, including the
        // setChecked call in bindModel, reach setTextVisibility through the checked-change
        // handler.
        setTextVisibility();

        return dialog;
    }

    @Override
    public void bindModel() {
        // Precondition: the page must be driven by a wizard whose model is a
        // CompanyRegistrationViewModel.
        if (manager == null)
            throw new RuntimeException("Dialog can only be used inside wizard");
        if (!(wizardModel instanceof CompanyRegistrationViewModel))
            throw new RuntimeException("Wizard misconfigured. Expected wizard model of type CompanyRegistrationViewModel");

        companyRegistrationViewModel = (CompanyRegistrationViewModel) wizardModel;

        cmpReg = companyRegistrationViewModel.getCompanyRegistered();
        // When an activation code was used, the OIB row and the pricing spinner are hidden, and
        // the upper-cased code is shown. ActivationCode must be non-null in this case.
        if (cmpReg.IsAC) {
            tblRow.setVisibility(View.GONE);
            spinnerSubscriptions.setVisibility(View.GONE);
            txvPretplata.setText("Pretplata je aktivirana slijedećim aktivacijskim kodom - " + cmpReg.ActivationCode.toUpperCase());
        }

        if (cmpReg.IsOIB) {
            txvOibOrAc.setText("OIB");
            edtOibOrAc.setText(cmpReg.OIB);
        }

        edtCompanyName.setText(companyRegistrationViewModel.getCompanyName());
        edtCompanyAddress.setText(companyRegistrationViewModel.getCompanyAddress());
        edtCompanyPlace.setText(companyRegistrationViewModel.getCompanyPlace());
        edtCompanyZipCode.setText(companyRegistrationViewModel.getCompanyZipCode());
        edtCompanyPhone.setText(companyRegistrationViewModel.getCompanyPhone());
        edtLocation.setText(companyRegistrationViewModel.getLocationCode());
        // The terminal code may be null. For example, 3 becomes "3" and null becomes an empty
        // field.
        edtTerminal.setText(companyRegistrationViewModel.getTerminalCode() != null ? companyRegistrationViewModel.getTerminalCode() + "" : "");

        // The request runs synchronously on the calling thread. If it throws IOException, the
        // freshly constructed object is kept and the adapter is set only when Pricings is
        // non-null.
        SubscriptionPricingsData subscriptionPricingsData = new SubscriptionPricingsData();
        try {
            subscriptionPricingsData = posService.GetAllSubscriptionPricings();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (subscriptionPricingsData.Pricings != null) {
            SubscriptionDurationPricingAdapter adapter = new SubscriptionDurationPricingAdapter(getActivity(), new ArrayList<>(subscriptionPricingsData.Pricings));
            spinnerSubscriptions.setAdapter(adapter);
        }

        edtAdminName.setText(companyRegistrationViewModel.getName());
        edtAdminEmail.setText(companyRegistrationViewModel.getEmail());
        edtAdminPassword.setText(companyRegistrationViewModel.getPassword());
        edtRefferalKey.setText(companyRegistrationViewModel.getRefferalKey());
        // If this changes the checked state, the checkbox listener fires and setTextVisibility
        // updates the footer and subscription rows.
        chkCompanyIsDemo.setChecked(companyRegistrationViewModel.isDemoCompany());
    }

    @OnClick(R.id.dialog_company_registration_btnRegister)
    protected void btnRegister_onClick() {
        // Three checks run in order: the field validators, the location code format, and
        // acceptance of the general terms. Each one stops the click on failure before any network
        // call.
        if (!customValidator.validate(true))
            return;

        if (!validateLocationCode(getEditTextValue(edtLocation)))
            return;

        if (!chkOpciUvjeti.isChecked()) {
            chkOpciUvjeti.requestFocus();
            // Shown on the dialog's decor view so the message appears over the dialog rather than
            // behind it in the activity.
            Crouton.showText(getActivity(), R.string.code_diagCR_PrihvatiteOpceUvjete, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());

            return;
        }

        // Dismissed in the finally block, so every exit from the try, including the early returns,
        // closes it.
        ProgressDialog progressDialog = DialogHelper.ShowWait(getActivity().getString(R.string.code_PricekajteTrenutak), getActivity());

        try {
            RegistrationRequestEditData request = new RegistrationRequestEditData();

            // The OIB comes from the model's registered-company data, not from edtOibOrAc.
            request.CompanyOIB = companyRegistrationViewModel.getCompanyRegistered().OIB;
            request.CompanyName = getEditTextValue(edtCompanyName);
            request.Name = getEditTextValue(edtAdminName);
            request.Address = getEditTextValue(edtCompanyAddress);
            request.Place = getEditTextValue(edtCompanyPlace);
            request.ZipCode = getEditTextValue(edtCompanyZipCode);
            request.Phone = getEditTextValue(edtCompanyPhone);
            request.Email = getEditTextValue(edtAdminEmail);

            request.Password = getEditTextValue(edtAdminPassword);

            request.LocationCode = getEditTextValue(edtLocation);
            // A non-numeric terminal code throws NumberFormatException here. The catch below
            // returns without a message.
            request.TerminalCode = Long.parseLong(getEditTextValue(edtTerminal));

            request.ApplicationVersion = ApplicationSession.getApplicationSession().getApplicationVersion();
            request.ClientID = 2;
            request.PlatformInfo = FiskalnaApplication.getPlatformInfo();
            request.ReferralKey = getEditTextValue(edtRefferalKey);
            request.IsDemo = chkCompanyIsDemo.isChecked();
            // A subscription duration is sent only for an OIB registration that is not a demo.
            // With no selected pricing, for example when loading pricings failed, a communication
            // error is shown and nothing is sent.
            if (cmpReg.IsOIB && !chkCompanyIsDemo.isChecked()) {
                SubscriptionPricingItemData pricing = (SubscriptionPricingItemData) spinnerSubscriptions.getSelectedItem();
                if (pricing == null) {
                    Crouton.showText(getActivity(), getString(R.string.code_PogreskaUKomunikaciji), MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
                    return;
                }
                request.SubscriptionDuration = pricing.Duration;
            }

            if (cmpReg.IsAC) {
                request.IsActivationCodeUsed = cmpReg.IsAC;
                request.ActivationCode = cmpReg.ActivationCode;
            }
            request.CompanyHasLocation = false;
            request.ValidFrom = DateTime.now().toDate();

            // A blocking call; its result replaces the data field that the checks after the try
            // block use.
            data = posService.NewCompanyRegistration(request);

            // Both mail requests run on their own threads and do not wait for a response. They are
            // started before data.Error is examined.
            sendGreetingEmailRequest(data.UserID, data.CompanyID);

            if (!chkCompanyIsDemo.isChecked())
                sendSubscriptionOfferMailRequest(data.SubscriptionID);

            // The entered values are copied into the wizard model before the error check, so
            // bindModel can refill the form from them.
            setWizardModel();
        } catch (NumberFormatException e) {
            // provjera napravljena u customValidator-u
            return;
        } catch (IOException e) {
            // On a communication failure the model is not updated and the page stays open with a
            // message.
            e.printStackTrace();
            Crouton.showText(getActivity(), getString(R.string.code_PogreskaUKomunikaciji), MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
            return;
        } finally {
            progressDialog.dismiss();
        }

        // The success path saves the registration locally and records the username, PIN and, for
        // non-demo companies, the subscription info in the model. It then advances the wizard.
        if (data.Error == null) {
            storeModel();
            companyRegistrationViewModel.setUserName(data.Username);
            companyRegistrationViewModel.setPin(data.PosPin);

            if (!chkCompanyIsDemo.isChecked())
                companyRegistrationViewModel.setSubscriptionInfo(data.SubscriptionInfo);

            moveNext();
        } else {
            DialogHelper.ShowOk(getString(R.string.code_Greska) + ": " + data.Error, getActivity());
        }
    }

    /**
     * Sends a GET to the admin service on a new thread. The base comes from the fiskalna.admin.url
     * system property or a built-in default. For example, companyID 5 and userID 7 append
     * "Account/SendGreetingMail?companyID=5&userID=7" to that base.
     */
    private void sendGreetingEmailRequest(final int userID, final int companyID) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestPrefix = System.getProperty("fiskalna.admin.url", "https://admin.pos-service.example");
                    String requestUrl = "Account/SendGreetingMail?companyID=" + companyID + "&userID=" + userID;
                    String resource = Uri.withAppendedPath(Uri.parse(requestPrefix), requestUrl).toString();
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(resource);
                    org.apache.http.HttpResponse response = httpClient.execute(httpGet);
                    // The response body is discarded; consuming it releases the entity's content
                    // stream.
                    response.getEntity().consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Same pattern as the greeting request, here with the subscription ID as the only query
     * parameter. It is called only for non-demo registrations.
     */
    private void sendSubscriptionOfferMailRequest(final int subscriptionID) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestPrefix = System.getProperty("fiskalna.admin.url", "https://admin.pos-service.example");
                    String requestUrl = "Home/SendSubscriptionOfferMail?subscriptionID=" + subscriptionID;
                    String resource = Uri.withAppendedPath(Uri.parse(requestPrefix), requestUrl).toString();
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(resource);
                    org.apache.http.HttpResponse response = httpClient.execute(httpGet);
                    response.getEntity().consumeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Builds a Registration row from the location, terminal and company IDs and the registration
     * key in data, then saves it through the repository. It requires data from a registration that
     * returned no error.
     */
    private void storeModel() {
        Registration registration = new Registration();
        RegistrationRepository repository = db.getRegistration();
        registration.setLocationID(data.LocationID);
        registration.setTerminalID(data.TerminalID);
        registration.setRegistrationKey(data.RegistrationKey);
        registration.setCompanyID(data.CompanyID);
        repository.Put(registration);
    }

    /**
     * Parses the terminal code again, so it relies on the same natural-number validation as the
     * request.
     */
    private void setWizardModel() {

        companyRegistrationViewModel.setOIB(companyRegistrationViewModel.getCompanyRegistered().OIB);
        companyRegistrationViewModel.setCompanyName(getEditTextValue(edtCompanyName));
        companyRegistrationViewModel.setCompanyAddress(getEditTextValue(edtCompanyAddress));
        companyRegistrationViewModel.setCompanyPlace(getEditTextValue(edtCompanyPlace));
        companyRegistrationViewModel.setCompanyZipCode(getEditTextValue(edtCompanyZipCode));
        companyRegistrationViewModel.setCompanyPhone(getEditTextValue(edtCompanyPhone));
        companyRegistrationViewModel.setLocationCode(getEditTextValue(edtLocation));
        companyRegistrationViewModel.setTerminalCode(Long.parseLong(getEditTextValue(edtTerminal)));
        companyRegistrationViewModel.setName(getEditTextValue(edtAdminName));
        companyRegistrationViewModel.setEmail(getEditTextValue(edtAdminEmail));
        companyRegistrationViewModel.setPassword(getEditTextValue(edtAdminPassword));
        companyRegistrationViewModel.setRefferalKey(getEditTextValue(edtRefferalKey));
        companyRegistrationViewModel.setDemoCompany(chkCompanyIsDemo.isChecked());
    }

    @OnCheckedChanged(R.id.dialog_company_registration_chkCompanyIsDemo)
    protected void chkCompanyIsDemo() {
        setTextVisibility();
    }

    /**
     * A demo company shows the second footer text and hides the subscription row; a non-demo
     * company does the reverse.
     */
    private void setTextVisibility() {
        if (chkCompanyIsDemo.isChecked()) {
            txvFooterText2.setVisibility(View.VISIBLE);
            tblRowSubscriptions.setVisibility(View.GONE);
        } else {
            txvFooterText2.setVisibility(View.GONE);
            tblRowSubscriptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null Editable yields an empty string, so callers never receive null.
     */
    private String getEditTextValue(EditText value) {
        Editable editable = value.getText();
        return (editable != null) ? editable.toString() : "";
    }

    /**
     * The anchors make find() test the whole string, which must be one or more ASCII letters or
     * digits. For example, "PP1" passes, while "PP 1", "PP-1" and an empty string fail. The
     * pattern is compiled anew on every call.
     */
    private boolean validateLocationCode(String code) {
        Pattern regex = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher matcher = regex.matcher(code);

        if (matcher.find())
            return true;

        Crouton.showText(getActivity(), "Neispravna oznaka lokacije. Oznaka ne smije sadržavati razmak i specijalne znakove!", MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
        return false;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return "Registracija nove firme";
    }
}

/*
 * Lets the user choose an existing location and terminal, or type codes for new ones, then pick a
 * subscription, and writes the result into the wizard's ApplicationSetupModel. onCreateDialog
 * inflates and binds the views, and bindModel then fills the location spinner. Each location or
 * terminal selection fetches data from posService and calls setSubscriptions, which picks the
 * subscription widget to show and records the matching scenario flag. The toggle buttons switch
 * between spinners and edit texts, and Accept validates the input, stores it in the model and
 * calls moveNext. Much of the state is carried by which views are visible, and
 * setLocationTerminalSubscriptionModel and btnAccept_onClick both read that visibility back.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.MyCroutonStyle;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.LocationInfoData;
import hr.galtato.fiskalna.posservice.models.SubscriptionNewBaseData;
import hr.galtato.fiskalna.posservice.models.SubscriptionPricingItemData;
import hr.galtato.fiskalna.posservice.models.SubscriptionPricingsData;
import hr.galtato.fiskalna.posservice.models.TerminalEditData;
import hr.galtato.fiskalna.posservice.models.TerminalToSubscriptionsItemEditData;
import hr.galtato.fiskalna.posservice.models.TerminalValidationData;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardPageDialogFragment;
import hr.galtato.fiskalna.ui.lists.adapters.SubscriptionDurationPricingAdapter;
import hr.galtato.fiskalna.ui.lists.adapters.SubscriptionsInfoAdapter;
import hr.galtato.fiskalna.viewmodels.ApplicationSetupModel;
import hr.galtato.fiskalna.viewmodels.LocationTerminalSubscriptionModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * A wizard page whose model arrives through the inherited wizardModel field and is checked and
 * cast in bindModel, so every handler below relies on appSetupModel having been set there.
 */
public class SetupTerminalDialogFragment extends WizardPageDialogFragment {

    /**
     * Android recreates fragments through a public no-argument constructor; an instance made this
     * way has no manager, and bindModel then refuses to run.
     */
    public SetupTerminalDialogFragment() {
        super();

        manager = null;
    }

    /**
     * The usual constructor: a non-null manager here is what lets bindModel pass its first check.
     */
    public SetupTerminalDialogFragment(WizardManagerBase<ApplicationSetupModel> manager) {
        super();

        this.manager = manager;
    }

    private boolean hasStoredData = false;
    /**
     * Created in onCreateDialog. Each network call on it is made inline in a handler, and an
     * IOException from a pricing lookup shows an error dialog and calls moveBack.
     */
    private IPosServiceClient posService;
    private ApplicationSetupModel appSetupModel = null;

    private Location location;
    private Terminal terminal;
    /**
     * Looked up by hand rather than bound. setSubscriptions hides it for demo companies.
     */
    TableRow tblSubscriptions;
    List<LocationInfoData> locations;
    private List<TerminalEditData> terminals;
    private SubscriptionNewBaseData subscription;
    private String subscriptionInfoText;
    private int subscriptionItemPositionInAdapter;
    private String locationCode;
    private String terminalCode;
    private String regKey;
    /**
     * True when the user is typing a new code in the edit text instead of choosing from the
     * spinner. btnAccept_onClick picks its branch from this pair and copies it into the model.
     */
    private boolean isTerminalNew;
    private boolean isLocationNew;
    private boolean isSubscriptionNew;
    /**
     * The code here only ever sets these three flags to true; nothing in this class resets them.
     */
    private boolean SubscriptionWithTerminalLink;
    private boolean ExistingSubscriptionWithSlotInfo;
    private boolean NewSubscriptionWithDuration;

    /**
     * Requesting focus on this view in onCreateDialog means no edit text starts out focused.
     */
    @BindView(R.id.dialog_setup_terminal_svMain)
    protected View svMain;
    @BindView(R.id.dialog_setup_terminal_lblCompanyInfo)
    protected TextView txvCompanyInfo;
    @BindView(R.id.dialog_setup_terminal_spinnerLocations)
    protected Spinner spinnerLocations;
    @BindView(R.id.dialog_setup_terminal_spinnerTerminals)
    protected Spinner spinnerTerminals;
    @BindView(R.id.dialog_setup_terminal_edtLocationNew)
    protected EditText edtLocationNew;
    @BindView(R.id.dialog_setup_terminal_edtTerminalNew)
    protected EditText edtTerminalNew;
    @BindView(R.id.dialog_setup_terminal_spinnerSubscriptions)
    protected Spinner spinnerSubscriptions;
    @BindView(R.id.dialog_setup_terminal_spinnerSubscriptionsAdd)
    protected Spinner spinnerSubscriptionsAdd;
    @BindView(R.id.dialog_setup_terminal_btnLocationNew)
    protected ImageButton btnLocationNew;
    @BindView(R.id.dialog_setup_terminal_btnTerminalNew)
    protected ImageButton btnTerminalNew;
    @BindView(R.id.dialog_setup_terminal_btnSubscriptionsNew)
    protected ImageButton btnSubscriptionsNew;
    @BindView(R.id.dialog_setup_terminal_txvSubscriptionInfo)
    protected TextView txvSubscriptionInfo;
    @BindView(R.id.dialog_setup_terminal_btnAccept)
    protected Button btnAccept;

    /**
     * Each progress bar swaps places with the control it stands for while loading: see the
     * showLoading methods.
     */
    @BindView(R.id.dialog_setup_terminal_pbWait)
    protected ProgressBar pbWait;
    @BindView(R.id.dialog_setup_terminal_pbWaitTerminals)
    protected ProgressBar pbWaitTerminals;
    @BindView(R.id.dialog_setup_terminal_pbWaitSubcriptions)
    protected ProgressBar pbWaitSubcriptions;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the view becomes the dialog's content directly.
        View view = inflater.inflate(R.layout.dialog_setup_terminal, null);
        dialog.setContentView(view);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Neither the back key nor a tap outside dismisses the dialog, so the page is left only
        // through the wizard calls (moveNext, moveBack) or canGoBack.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Binding has to happen before the focus request and the showLoading calls below, which
        // touch bound views.
        ButterKnife.bind(this, view);
        svMain.requestFocus();

        tblSubscriptions = (TableRow) dialog.findViewById(R.id.dialog_setup_terminal_tblSubscription);

        // A new client for each dialog creation. Its calls return their data directly to the
        // handlers that make them.
        posService = new PosServiceCallableClient();

        // Initial state: the terminal and subscription spinners are visible, their progress bars
        // are hidden, and Accept is visible and enabled.
        showLoadingTerminals(false);
        showLoadingSubscriptions(false);

        // Keeps the soft keyboard hidden when the dialog first appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        showLoading(false);
        return dialog;
    }

    /**
     * Checks the wizard wiring and casts the model, then resets the new-item flags. It installs a
     * fresh LocationTerminalSubscriptionModel, so scenario flags from an earlier pass through this
     * page are cleared each time it is bound.
     */
    @Override
    public void bindModel() {
        if (manager == null) {
            throw new RuntimeException("Dialog can only be used inside wizard");
        }

        if (!(this.wizardModel instanceof ApplicationSetupModel)) {
            throw new RuntimeException("Wizard misconfigured. Expected wizard model of type ApplicationSetupModel");
        }
        appSetupModel = (ApplicationSetupModel) this.wizardModel;

        isLocationNew = false;
        isTerminalNew = false;
        isSubscriptionNew = false;
        appSetupModel.setLocationTerminalSubscriptionModel(new LocationTerminalSubscriptionModel());

        txvCompanyInfo.setText(getString(R.string.txvFirma) + ": " + appSetupModel.getCompany().getName() + ", OIB: " + appSetupModel.getCompany().getOIB());
        // Codes stored in the model are shown as text, with an empty string when missing; for
        // example a terminal code of 3 becomes "3".
        locationCode = appSetupModel.getLocationCode() != null ? appSetupModel.getLocationCode().toString() : "";
        terminalCode =  appSetupModel.getTerminalCode() != null ? appSetupModel.getTerminalCode().toString() : "";

        locations = appSetupModel.getLocations();
        // The adapter is given the model's list itself, so the spinner shows exactly the locations
        // loaded earlier in the wizard.
        ArrayAdapter<LocationInfoData> adapter = new ArrayAdapter<LocationInfoData>(getActivity(), android.R.layout.simple_dropdown_item_1line, locations);
        spinnerLocations.setAdapter(adapter);

        // An empty adapter never fires an item selection. The new-location and new-terminal fields
        // and the subscription section are therefore set up here directly, prefilled with the
        // codes from the model, and both codes count as new.
        if (locations.size() == 0 ){
            isLocationNew = true;
            isTerminalNew = true;
            setLocationViews(false, true, locationCode,null);
            setTerminalViews(false, true, terminalCode, null, null);
            setSubscriptions();
        }
    }

    /**
     * Maps the chosen location to a table row, switches the location area back to its spinner and
     * loads that location's terminals from the service. What follows depends on whether any
     * terminals came back.
     */
    public void spinnerLocations_onItemSelected(int position) {
        LocationInfoData selectedLocation = (LocationInfoData) spinnerLocations.getItemAtPosition(position);
        location = DataMapper.LocationServiceToTable(selectedLocation);
        subscriptionItemPositionInAdapter = position;

        Boolean spinnerEnabled = true, editTextEnabled = false;
        // Spinner shown, new-location field hidden, and the add-location icon on the toggle
        // button.
        setLocationViews(spinnerEnabled, editTextEnabled, null, getResources().getDrawable(R.drawable.ic_add_location));

        try {
            isTerminalNew = false;
            showLoadingTerminals(true);
            // Fetched for the chosen location's ID. isTerminalNew is cleared first because a
            // different location starts with no new terminal.
            terminals = posService.GetTerminals(appSetupModel.getSessionID(), selectedLocation.ID);
        } catch (Exception e) {
            // Any failure, not just an I/O error, shows the error dialog and calls moveBack, so
            // the page never continues without a terminal list.
            e.printStackTrace();

            DialogHelper.ShowOk(getActivity().getString(R.string.code_diagST_Pogreska), getActivity());
            moveBack();
            return;
        }finally {
            // The finally block also runs after the catch's return, so the terminal progress bar
            // and the disabled Accept button never stay stuck. Hiding the progress bar also makes
            // the terminal spinner visible again.
            showLoadingTerminals(false);
        }

        // U sljedecem koraku zelim ponuditi spinner s terminalima.
        if (terminals.size() != 0 && !appSetupModel.getCompanyRegistered().IsAC) {
            ArrayAdapter<TerminalEditData> adapter = new ArrayAdapter<TerminalEditData>(getActivity(), android.R.layout.simple_dropdown_item_1line, terminals);
            spinnerTerminals.setAdapter(adapter);
        }
        else {
            // Otherwise the terminal area becomes the edit text prefilled with the model's
            // terminal code, with the toggle button visible but without an icon.
            setTerminalViews(false, true, terminalCode, true, null);
            // This runs before terminal is cleared. When setSubscriptions reaches its terminal
            // loop here (a non-demo company that is not IsAC), the terminal list is empty, so the
            // loop breaks before terminal is read.
            setSubscriptions();
            terminal = null;
        }
    }

    /**
     * Falls back to the first location and stores it in the model straight away, unlike the
     * selection handler.
     */
    public void spinnerLocations_onNothingSelected() {
        location = DataMapper.LocationServiceToTable((LocationInfoData) spinnerLocations.getItemAtPosition(0));
        appSetupModel.setLocation(location);
        hasStoredData = false;
    }

    /**
     * Switches the terminal area to its spinner with the add icon and maps the chosen terminal.
     * terminal must be assigned before setSubscriptions, because that method matches subscriptions
     * against terminal's ID.
     */
    public void spinnerTerminals_onItemSelected(int position){
        Boolean spinnerEnabled = true, editTextEnabled = false;
        setTerminalViews(spinnerEnabled, editTextEnabled,null, spinnerEnabled, getResources().getDrawable(R.drawable.ic_terminal_add));

        terminal = DataMapper.TerminalServiceToTable((TerminalEditData) spinnerTerminals.getItemAtPosition(position));
        setSubscriptions();

    }

    /**
     * The chosen pricing is not acted on here; btnAccept_onClick reads
     * spinnerSubscriptions.getSelectedItem() when the user accepts.
     */
    public void spinnerSubscriptions_onItemSelected(int position){
        return;
    }


    /**
     * Falls back to the first terminal and stores it in the model directly.
     */
    public void spinnerTerminals_onNothingSelected() {
        terminal = DataMapper.TerminalServiceToTable((TerminalEditData) spinnerTerminals.getItemAtPosition(0));
        appSetupModel.setTerminal(terminal);
        hasStoredData = false;
    }


    /**
     * Toggles between picking an existing location and typing a new one.
     * setViewsAccordingToLTSModel arranges the views for whichever scenario flag setSubscriptions
     * recorded earlier, and this handler then rebuilds the subscription choice.
     */
    @OnClick(R.id.dialog_setup_terminal_btnLocationNew)
    protected void btnLocationNew_onClick() {


        isLocationNew = !isLocationNew;
        setViewsAccordingToLTSModel(isLocationNew, null);

        // Only the assignment below depends on this check; the focus request after it runs either
        // way.
        if (edtTerminalNew.isShown())
        isTerminalNew = false;
        edtLocationNew.requestFocus();


        if (isLocationNew) {
            // For an IsAC company, setSubscriptions shows the activation-code text and returns, so
            // no subscription list is built.
            if (appSetupModel.getCompanyRegistered().IsAC) {
                setSubscriptions();
            }
            else {

                // The copy lets items be removed without changing the model's own list.
                List<SubscriptionNewBaseData> activeSubscriptions = new ArrayList<>(appSetupModel.getTerminalToSubscriptionData().Subscriptions);
                Iterator<SubscriptionNewBaseData> iter = activeSubscriptions.iterator();
                while (iter.hasNext()) {
                    SubscriptionNewBaseData subscriptionItem = iter.next();
                    // Keeps only subscriptions with a free terminal slot: 3 included and 3 used is
                    // removed, while 3 included and 1 used is kept. Only a difference of exactly
                    // zero is removed.
                    if (subscriptionItem.IncludedTerminals - subscriptionItem.UsedTerminalSlots == 0) {
                        iter.remove();
                    }
                }
                // If some subscription has room, the new terminal can take a slot in it. Otherwise
                // the user must buy one, so the pricing spinner is filled from the service.
                if (activeSubscriptions.size() != 0) {
                    setSubscriptionViews(false, true, false, true, getResources().getDrawable(R.drawable.ic_subscription_new));
                    SubscriptionsInfoAdapter subscriptionsAdapter = new SubscriptionsInfoAdapter(getActivity(), new ArrayList<>(activeSubscriptions));
                    spinnerSubscriptionsAdd.setAdapter(subscriptionsAdapter);
                }
                else {
                    setSubscriptionViews(true, false, false, true, null);
                    SubscriptionPricingsData pricingsList = null;
                    try {
                        pricingsList = posService.GetAllSubscriptionPricings();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogHelper.ShowOk(getActivity().getString(R.string.code_diagST_Pogreska), getActivity());
                        moveBack();
                        return;
                    }
                    // pricingsList is non-null here because the catch returns.
                    SubscriptionDurationPricingAdapter subscriptionsAdapter = new SubscriptionDurationPricingAdapter(getActivity(), new ArrayList<>(pricingsList.Pricings));
                    spinnerSubscriptions.setAdapter(subscriptionsAdapter);
                }
            }

        }
        else {
            // Going back to an existing location recomputes the subscription section from the
            // current terminal.
            setSubscriptions();
        }

    }

    /**
     * Toggles between picking an existing terminal and typing a new code. In new mode the button
     * shows a discard icon; switching back selects the first terminal again and restores the add
     * icon.
     */
    @OnClick(R.id.dialog_setup_terminal_btnTerminalNew)
    protected void btnTerminalNew_onClick() {

        isTerminalNew = !isTerminalNew;


        if (isTerminalNew) {
            setTerminalViews(false, true, null, true, getResources().getDrawable(R.drawable.ic_content_discard));
            edtTerminalNew.requestFocus();
        }
        else {
            spinnerTerminals.setSelection(0);
            setTerminalViews(true, false, null, true, getResources().getDrawable(R.drawable.ic_terminal_add));
        }

        // Same free-slot filtering as btnLocationNew_onClick. A new terminal either joins a
        // subscription with room or gets a newly bought one.
        if (isTerminalNew) {

            List<SubscriptionNewBaseData> activeSubscriptions = new ArrayList<>(appSetupModel.getTerminalToSubscriptionData().Subscriptions);
            Iterator<SubscriptionNewBaseData> iter = activeSubscriptions.iterator();
            while (iter.hasNext()) {
                SubscriptionNewBaseData subscriptionItem = iter.next();
                if (subscriptionItem.IncludedTerminals - subscriptionItem.UsedTerminalSlots == 0) {
                    iter.remove();
                }
            }
            if (activeSubscriptions.size() != 0) {
                    setSubscriptionViews(false, true, false, true, getResources().getDrawable(R.drawable.ic_subscription_new));
                    SubscriptionsInfoAdapter subscriptionsAdapter = new SubscriptionsInfoAdapter(getActivity(), new ArrayList<>(activeSubscriptions));
                    spinnerSubscriptionsAdd.setAdapter(subscriptionsAdapter);
            }
            else {
                setSubscriptionViews(true, false, false, true, null);
                SubscriptionPricingsData pricingsList = null;
                try {
                    pricingsList = posService.GetAllSubscriptionPricings();
                } catch (IOException e) {
                    e.printStackTrace();
                    DialogHelper.ShowOk(getActivity().getString(R.string.code_diagST_Pogreska), getActivity());
                    moveBack();
                    return;
                }
                SubscriptionDurationPricingAdapter subscriptionsAdapter = new SubscriptionDurationPricingAdapter(getActivity(), new ArrayList<>(pricingsList.Pricings));
                spinnerSubscriptions.setAdapter(subscriptionsAdapter);
            }
        }
        else {
            // Leaving new-terminal mode also drops any pending new subscription and recomputes the
            // section for the selected terminal.
            isSubscriptionNew = false;
            setSubscriptions();
        }
    }

    /**
     * Toggles between buying a new subscription (the pricing spinner) and joining one with a free
     * slot (the filtered spinner). The button icon stays the same in both states.
     */
    @OnClick(R.id.dialog_setup_terminal_btnSubscriptionsNew)
    protected void btnSubscriptionsNew_onClick() {

        isSubscriptionNew = !isSubscriptionNew;

        if (isSubscriptionNew) {
            setSubscriptionViews(true, false, false, true, getResources().getDrawable(R.drawable.ic_subscription_new));
            SubscriptionPricingsData pricingsList = null;
            try {
                pricingsList = posService.GetAllSubscriptionPricings();
            } catch (IOException e) {
                e.printStackTrace();
                DialogHelper.ShowOk(getActivity().getString(R.string.code_diagST_Pogreska), getActivity());
                moveBack();
                return;
            }
            SubscriptionDurationPricingAdapter subscriptionsAdapter = new SubscriptionDurationPricingAdapter(getActivity(), new ArrayList<>(pricingsList.Pricings));
            spinnerSubscriptions.setAdapter(subscriptionsAdapter);
        }
        else {
            // The filtered list is set even when no subscription has room, in which case the
            // spinner is empty.
            setSubscriptionViews(false, true, false, true, getResources().getDrawable(R.drawable.ic_subscription_new));
            List<SubscriptionNewBaseData> activeSubscriptions = new ArrayList<>(appSetupModel.getTerminalToSubscriptionData().Subscriptions);
            Iterator<SubscriptionNewBaseData> iter = activeSubscriptions.iterator();
            while (iter.hasNext()) {
                SubscriptionNewBaseData subscriptionItem = iter.next();
                if (subscriptionItem.IncludedTerminals - subscriptionItem.UsedTerminalSlots == 0) {
                    iter.remove();
                }
            }
            SubscriptionsInfoAdapter subscriptionsAdapter = new SubscriptionsInfoAdapter(getActivity(), new ArrayList<>(activeSubscriptions));
            spinnerSubscriptionsAdd.setAdapter(subscriptionsAdapter);
        }
    }

    /**
     * A null Boolean leaves that view's visibility as it is, and a null text leaves the field's
     * text alone. A null icon, by contrast, clears the button image. For example, (true, false,
     * null, icon) shows the spinner, hides the field, keeps its text and sets the icon.
     */
    private void setLocationViews(Boolean spinnerVisibility, Boolean edittextVisibility, String editTextValue, Drawable buttonIcon ){

        if(spinnerVisibility!=null) {
            if (spinnerVisibility) {
                spinnerLocations.setVisibility(View.VISIBLE);
            } else {
                spinnerLocations.setVisibility(View.GONE);
            }
        }

        if(edittextVisibility!=null) {
            if (edittextVisibility) {
                edtLocationNew.setVisibility(View.VISIBLE);

            } else {
                edtLocationNew.setVisibility(View.GONE);
            }
        }

        if(editTextValue != null) {
            edtLocationNew.setText(editTextValue);
        }

        if(buttonIcon!= null) {
            btnLocationNew.setImageDrawable(buttonIcon);
        }
        else{
            btnLocationNew.setImageDrawable(null);
        }

    }

    /**
     * Same rules as setLocationViews, plus the toggle button's visibility. Hiding it uses
     * INVISIBLE, so it keeps its space in the row.
     */
    private void setTerminalViews(Boolean spinnerVisibility, Boolean edittextVisibility, String editTextValue, Boolean buttonVisibility, Drawable buttonIcon ){

        if(spinnerVisibility!=null) {
            if (spinnerVisibility) {
                spinnerTerminals.setVisibility(View.VISIBLE);
            } else {
                spinnerTerminals.setVisibility(View.GONE);
            }
        }

        if(edittextVisibility!=null) {
            if (edittextVisibility) {
                edtTerminalNew.setVisibility(View.VISIBLE);
            } else {
                edtTerminalNew.setVisibility(View.GONE);
            }
        }

        if(editTextValue != null) {
            edtTerminalNew.setText(editTextValue);
        }

        if(buttonVisibility!= null){
            if(buttonVisibility){
                btnTerminalNew.setVisibility(View.VISIBLE);
            }
            else {
                btnTerminalNew.setVisibility(View.INVISIBLE);
            }
        }

        if(buttonIcon!= null) {
            btnTerminalNew.setImageDrawable(buttonIcon);
        }
        else{
            btnTerminalNew.setImageDrawable(null);
        }

    }

    /**
     * Same null-means-unchanged rule for the two spinners, the info text and the button. Unlike
     * the other two helpers, a null icon keeps the current image.
     */
    private void setSubscriptionViews(Boolean spinnerSubsciptionsVisibility, Boolean spinnerSubsciptionsInfoVisibility, Boolean infoVisibilty, Boolean buttonVisibility, Drawable buttonIcon){

        if(spinnerSubsciptionsVisibility !=null) {
            if (spinnerSubsciptionsVisibility) {
                spinnerSubscriptions.setVisibility(View.VISIBLE);
            } else {
                spinnerSubscriptions.setVisibility(View.GONE);
            }
        }

        if(spinnerSubsciptionsInfoVisibility !=null) {
            if (spinnerSubsciptionsInfoVisibility ) {
                spinnerSubscriptionsAdd.setVisibility(View.VISIBLE);
            } else {
                spinnerSubscriptionsAdd.setVisibility(View.GONE);
            }
        }

        if(infoVisibilty!=null) {
            if (infoVisibilty) {
                txvSubscriptionInfo.setVisibility(View.VISIBLE);
            } else {
                txvSubscriptionInfo.setVisibility(View.GONE);
            }
        }

        if(buttonVisibility!= null){
            if(buttonVisibility){
                btnSubscriptionsNew.setVisibility(View.VISIBLE);
            }
            else {
                btnSubscriptionsNew.setVisibility(View.INVISIBLE);
            }
        }

        if(buttonIcon!= null) {
            btnSubscriptionsNew.setImageDrawable(buttonIcon);
        }

    }
    /**
     * Swaps Accept for the progress bar, so the button cannot be pressed again while work is in
     * progress.
     */
    private void showLoading(boolean show) {
        if (show) {
            pbWait.setVisibility(View.VISIBLE);
            btnAccept.setVisibility(View.GONE);
        } else {
            pbWait.setVisibility(View.GONE);
            btnAccept.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While terminals load, the terminal spinner is replaced by a progress bar, and both Accept
     * and the location spinner are disabled so no other action starts meanwhile.
     */
    private void showLoadingTerminals(boolean show) {
        if (show) {
            pbWaitTerminals.setVisibility(View.VISIBLE);
            spinnerTerminals.setVisibility(View.GONE);
        } else {
            pbWaitTerminals.setVisibility(View.GONE);

            // Hiding the progress bar always makes the spinner visible. Callers that need the edit
            // text instead call setTerminalViews afterwards.
            spinnerTerminals.setVisibility(View.VISIBLE);
        }

        btnAccept.setEnabled(!show);
        spinnerLocations.setEnabled(!show);
    }

    private void showLoadingSubscriptions(boolean show) {
        if (show) {
            pbWaitSubcriptions.setVisibility(View.VISIBLE);
            spinnerSubscriptions.setVisibility(View.GONE);
        } else {
            pbWaitSubcriptions.setVisibility(View.GONE);

            spinnerSubscriptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides what the subscription row shows for the current location and terminal. Demo
     * companies get no row. An IsAC company gets its activation code. Otherwise the row shows the
     * subscription linked to the terminal, a list of subscriptions with free slots, or the pricing
     * list for buying one. Each path ends by recording the scenario.
     */
    private void setSubscriptions() {

        if (!appSetupModel.getCompany().getIsDemo()) {

            if (appSetupModel.getCompanyRegistered().IsAC) {
                // An IsAC company always gets a typed terminal code, with the toggle button hidden
                // and its icon cleared.
                setTerminalViews(false,true,null,false, null );
                // The activation code is shown in upper case, for example "ab12" becomes "AB12".
                subscriptionInfoText = "je aktivirana slijedećim aktivacijskim kodom - " + appSetupModel.getCompanyRegistered().ActivationCode.toUpperCase();
                SubscriptionWithTerminalLink = true;
                setSubscriptionViews(false,false,true,false,null);
                txvSubscriptionInfo.setText(subscriptionInfoText);
                // Called here because the early return skips the call at the end of the method.
                setLocationTerminalSubscriptionModel();
                return;
            }

            SubscriptionPricingsData pricingsList = null;
            // Cleared so that a subscription matched for a previously selected terminal does not
            // carry over.
            subscription = null;

            // Provjeri validne podatke
            // za terminal postoje podaci?
            for (TerminalToSubscriptionsItemEditData terminalItem : appSetupModel.getTerminalToSubscriptionData().TerminalItemData) {
                // With no terminals there is no terminal to match, and terminal may be null, so
                // the search stops before reading it.
                if (terminals.size() == 0)
                    break;

                if (terminalItem.TerminalID == terminal.getID()) {
                    for (SubscriptionNewBaseData subscriptionItem : appSetupModel.getTerminalToSubscriptionData().Subscriptions) {

                        // A terminal entry with no selected subscription can match nothing, so the
                        // inner loop stops at once.
                        if (terminalItem.SelectedSubscriptionID == null)
                            break;
                        // Provjeri imas li dodanu dozvolu za kljuc koju imas selektirano
                        if (subscriptionItem.ID == terminalItem.SelectedSubscriptionID) {
                            subscription = subscriptionItem;
                            break;
                        }
                    }
                }
            }

            // A linked subscription is shown as read-only text, and both the pricing and free-slot
            // spinners are hidden.
            if (subscription != null) {
                SubscriptionWithTerminalLink = true;
                setSubscriptionViews(false, false, true, false, null);
                String paymentNumber = subscription.PaymentNumber;
                String datefrom = subscription.ValidFromDateString;
                String dateto = subscription.ValidToDateString;
                int numofterminals = subscription.IncludedTerminals;
                int numofbuseterminals = subscription.UsedTerminalSlots;
                int duration = subscription.SubscriptionLength;
                String status = subscription.SubscriptionStatus;

                // The second plus before numofterminals is a unary plus on an int and changes
                // nothing. With 1 of 3 slots used, the line reads "Br. terminala: (1) 3", used
                // count in brackets first.
                subscriptionInfoText = paymentNumber.toUpperCase() + "\nAktivna od " + datefrom + " do " + dateto +"\nBr. terminala: (" +numofbuseterminals+") "+ + numofterminals +"\nTrajanje: " + duration + "\nStatus - " + status;
                txvSubscriptionInfo.setText(subscriptionInfoText);

            }
            else if (subscription == null && appSetupModel.getTerminalToSubscriptionData().Subscriptions.size()!= 0) {

                ExistingSubscriptionWithSlotInfo = true;
                setSubscriptionViews(false, true, false, true, getResources().getDrawable(R.drawable.ic_subscription_new));
                List<SubscriptionNewBaseData> activeSubscriptions = new ArrayList<>(appSetupModel.getTerminalToSubscriptionData().Subscriptions);
                Iterator<SubscriptionNewBaseData> iter = activeSubscriptions.iterator();
                while (iter.hasNext()) {
                    SubscriptionNewBaseData subscriptionItem = iter.next();
                    if (subscriptionItem.IncludedTerminals - subscriptionItem.UsedTerminalSlots == 0) {
                        iter.remove();
                    }
                }
                SubscriptionsInfoAdapter subscriptionsAdapter = new SubscriptionsInfoAdapter(getActivity(), new ArrayList<>(activeSubscriptions));
                spinnerSubscriptionsAdd.setAdapter(subscriptionsAdapter);
            }
            else {

                NewSubscriptionWithDuration = true;
                    setSubscriptionViews(true, false, false, true, getResources().getDrawable(R.drawable.ic_subscription_new));
                    try {
                        pricingsList = posService.GetAllSubscriptionPricings();
                    } catch (IOException e) {
                        e.printStackTrace();
                        DialogHelper.ShowOk(getActivity().getString(R.string.code_diagST_Pogreska), getActivity());
                        moveBack();
                        return;
                    }
                    SubscriptionDurationPricingAdapter subscriptionsAdapter = new SubscriptionDurationPricingAdapter(getActivity(), new ArrayList<>(pricingsList.Pricings));
                    spinnerSubscriptions.setAdapter(subscriptionsAdapter);
            }
        }
        else {
            // Demo companies skip subscriptions entirely. The scenario is then recorded from the
            // location and terminal views only.
            tblSubscriptions.setVisibility(View.GONE);
        }

        setLocationTerminalSubscriptionModel();
    }

    /**
     * Works out the scenario from which widgets are currently on screen. isShown is true only if
     * the view and all its ancestors are visible. Each matching test sets one flag on the LTS
     * model and the local new-item flags. The tests are separate ifs, so more than one can match;
     * a later match overwrites the local flags but leaves earlier model flags set, since nothing
     * here clears them.
     */
    private void setLocationTerminalSubscriptionModel() {

        if (spinnerLocations.isShown() && edtTerminalNew.isShown() && spinnerSubscriptions.isShown()) { // Upis novog klijenta
            appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationOnly = true;
            isLocationNew = false;
            isTerminalNew= true;
            NewSubscriptionWithDuration = true;
        }
        if (spinnerLocations.isShown() && edtTerminalNew.isShown() && txvSubscriptionInfo.isShown()) { // nove lokacije za klijenta
            appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationOnlyAndSubscriptionThroughAc = true;
            isLocationNew = false;
            isTerminalNew= true;
            SubscriptionWithTerminalLink = true;
        }
        // A new terminal at an existing location, taking a free slot of an existing subscription.
        if (spinnerLocations.isShown() && edtTerminalNew.isShown() && spinnerSubscriptionsAdd.isShown()) {
            appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationAndPreSubscriptions = true;
            isLocationNew = false;
            isTerminalNew= true;
            ExistingSubscriptionWithSlotInfo = true;
        }
        if (spinnerLocations.isShown() && spinnerTerminals.isShown() && txvSubscriptionInfo.isShown()) { // Normalan rad za uplacenog klijenta
            appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithFullLocationTerminalSubscription= true;
            isLocationNew = false;
            isTerminalNew= false;
            SubscriptionWithTerminalLink = true;
        }
        // A demo company's row is hidden, so none of the subscription tests above can match; this
        // test covers a demo company choosing from existing spinners.
        if (spinnerLocations.isShown() && spinnerTerminals.isShown() && appSetupModel.getCompany().getIsDemo()) {
            appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithFullLocationTerminalSubscription= true;
            isLocationNew = false;
            isTerminalNew= false;
        }

        }

    /**
     * Rearranges the views when the user toggles new-location mode, using the first scenario flag
     * found true in a fixed order. If none is set, nothing changes. The terminal branch runs only
     * when the location argument is null.
     */
    private void setViewsAccordingToLTSModel(Boolean isLocationNew, Boolean isTerminalNew) {
        // Boxed values so they fit the Boolean parameters of the view helpers.
        Boolean yes = true;
        Boolean no = false;

        if(isLocationNew != null){
            if (isLocationNew) {
                if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationOnly) {
                    setLocationViews(no, yes, null, getResources().getDrawable(R.drawable.ic_content_discard));
                }
                else if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationOnlyAndSubscriptionThroughAc){
                    setLocationViews(no, yes, null, getResources().getDrawable(R.drawable.ic_content_discard));
                }
                else if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationAndPreSubscriptions){
                    setLocationViews(no, yes, null, getResources().getDrawable(R.drawable.ic_content_discard));
                }
                else if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithFullLocationTerminalSubscription){
                    // A new location has no terminals yet, so in the full scenario the terminal
                    // area also switches to its edit text.
                    setLocationViews(no, yes, null, getResources().getDrawable(R.drawable.ic_content_discard));
                    setTerminalViews(no, yes, null, no, null);
                }
            }
            else {
                // Leaving new-location mode resets the location spinner to its first item and
                // restores the terminal and subscription widgets for each scenario.
                if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationOnly) {
                    spinnerLocations.setSelection(0);
                    setLocationViews(yes, no, null, getResources().getDrawable(R.drawable.ic_add_location));
                    setTerminalViews(no, yes, null, no, null);
                    setSubscriptionViews(yes, no, no, no, null);
                }
                else if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationOnlyAndSubscriptionThroughAc){
                    spinnerLocations.setSelection(0);
                    setLocationViews(yes, no, null, getResources().getDrawable(R.drawable.ic_add_location));
                    setTerminalViews(no, yes, null, no, null);
                    setSubscriptionViews(no, no, yes, no, null);
                }
                else if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithLocationAndPreSubscriptions){
                    spinnerLocations.setSelection(0);
                    setLocationViews(yes, no, null, getResources().getDrawable(R.drawable.ic_add_location));
                    setTerminalViews(no, yes, null, no, null);
                    setSubscriptionViews(no, yes, no, no, null);
                }
                else if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithFullLocationTerminalSubscription){
                    spinnerLocations.setSelection(0);
                    setLocationViews(yes, no, null, getResources().getDrawable(R.drawable.ic_add_location));
                    spinnerTerminals.setSelection(0);
                    setTerminalViews(yes, no, null, yes, getResources().getDrawable(R.drawable.ic_terminal_add));
                    setSubscriptionViews(no, no, yes, no, null);
                }
            }

        }
        else {
            if (isTerminalNew != null) {
                if (isTerminalNew) {
                    if (appSetupModel.getLocationTerminalSubscriptionModel().CompanyWithFullLocationTerminalSubscription) {
                        setTerminalViews(no, yes, null, yes, getResources().getDrawable(R.drawable.ic_content_discard));
                    }
                }
                else {
                    setLocationViews(yes, no, null, getResources().getDrawable(R.drawable.ic_add_location));
                    setTerminalViews(yes, no, null, yes, getResources().getDrawable(R.drawable.ic_terminal_add));
                }
            }
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.code_diagST_Title);
    }

    /**
     * Always allows going back, but first clears the new-item flags both here and in the model. A
     * later page therefore never sees a choice from this page that was not accepted.
     */
    @Override
    public boolean canGoBack() {

        appSetupModel.setLocationNew(null);
        appSetupModel.setTerminalNew(null);
        isLocationNew = false;
        isTerminalNew = false;

        return true;
    }

    /**
     * Validates the current choice and writes it to the model, then calls moveNext. The finally
     * block restores the Accept button on every return path, including validation failures. The
     * branch depends on the new-location and new-terminal flags.
     */
    @OnClick(R.id.dialog_setup_terminal_btnAccept)
    protected void btnAccept_onClick() {

        try {
            showLoading(true);

            String newLocationCode = edtLocationNew.getText().toString();
            String newTerminalCode;

            if (edtTerminalNew.getText().toString().isEmpty()) {
                newTerminalCode = "";
            }
            else {
                newTerminalCode = edtTerminalNew.getText().toString();
            }

            // Existing location and terminal. Both must already have been picked through the
            // spinners, and they are re-read from the current selections.
            if (!isLocationNew && !isTerminalNew) {
                if (location != null && terminal != null) {
                    LocationInfoData locationInfoData = (LocationInfoData) spinnerLocations.getSelectedItem();
                    TerminalEditData terminalInfoData = (TerminalEditData) spinnerTerminals.getSelectedItem();
                    location = DataMapper.LocationServiceToTable(locationInfoData);
                    terminal = DataMapper.TerminalServiceToTable(terminalInfoData);



                        try {
                            // A terminal reported as online is refused with a message before any
                            // server call.
                            if(terminal.getIsOnline()){
                                Crouton.showText(getActivity(), R.string.code_diagST_OnlineTerminal, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
                                return;
                            }
                            else {
                                // The server may return an error, which blocks going on, or a
                                // warning. A warning lets the user choose with a yes/no dialog,
                                // and declining returns without saving.
                                TerminalValidationData response = posService.ValidateTerminalSelection(appSetupModel.getSessionID(), location.getID(), terminal.getID());
                                // With one argument, isNoneEmpty is true when Error is neither
                                // null nor empty.
                                if (StringUtils.isNoneEmpty(response.Error)) {
                                    DialogHelper.ShowOk(response.Error, getActivity());

                                    return;
                                }

                                if (StringUtils.isNoneEmpty(response.Warning)) {
                                    if (!DialogHelper.ShowYesNo(response.Warning + getActivity().getString(R.string.code_diagST_ZeliteLiNastaviti), getActivity()))
                                        return;
                                }

                                // The pair is stored only after the online check and the server
                                // validation have both passed.
                                appSetupModel.setLocation(location);
                                appSetupModel.setTerminal(terminal);
                            }
                        } catch (IOException e) {
                            Crouton.showText(getActivity(), getString(R.string.code_PogreskaUKomunikaciji), MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
                            return;
                        }


                }

            } else if (!isLocationNew && isTerminalNew) {
                location = DataMapper.LocationServiceToTable((LocationInfoData) spinnerLocations.getSelectedItem());

                if (location != null
                        && StringUtils.isNotEmpty(newTerminalCode)
                        ) {
                    if(!validateTerminalCode(newTerminalCode)) {
                        return;
                    }
                    // Parsing cannot fail here because validateTerminalCode has just parsed the
                    // same text; for example "12" is stored as 12.
                    appSetupModel.setTerminalCode(Long.valueOf(newTerminalCode));
                    appSetupModel.setLocation(location);
                } else {
                    Crouton.showText(getActivity(), R.string.code_diagST_NastavakNijeMoguc, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
                    return;
                }
            } else {
                if(!this.isLocationNew) {
                    Crouton.showText(getActivity(), R.string.code_diagST_NastavakNijeMoguc, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
                    return;
                }
                if(StringUtils.isNotEmpty(newLocationCode) && StringUtils.isNotEmpty(newTerminalCode)) {

                    if(!validateLocationCode(newLocationCode)) {
                        return;
                    }
                    if(!validateTerminalCode(newTerminalCode)) {
                        return;
                    }
                    appSetupModel.setLocationCode(newLocationCode);
                    appSetupModel.setTerminalCode(Long.valueOf(newTerminalCode));
                }
                else {
                    Crouton.showText(getActivity(), R.string.code_diagST_NastavakNijeMoguc, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
                    return;
                }
            }
            // Only the subscription widget currently shown is read. The pricing spinner gives a
            // duration to buy, and the free-slot spinner gives the subscription to join.
            if(spinnerSubscriptions.isShown()){
                SubscriptionPricingItemData subsinfodata = (SubscriptionPricingItemData) spinnerSubscriptions.getSelectedItem();
                appSetupModel.setSubscriptionDuration(subsinfodata.Duration);
            }
            if (spinnerSubscriptionsAdd.isShown()){
                SubscriptionNewBaseData subsinfodata = (SubscriptionNewBaseData) spinnerSubscriptionsAdd.getSelectedItem();
                appSetupModel.setSubscriptionID(subsinfodata.ID);
            }

            // The flags are stored last, once every check has passed, so the model never sees them
            // for a rejected choice.
            appSetupModel.setLocationNew(isLocationNew);
            appSetupModel.setTerminalNew(isTerminalNew);
            moveNext();
        } finally {
            showLoading(false);
        }
    }

    /**
     * Accepts only a positive whole number that fits in a long. Empty text, non-digits and values
     * of 0 or less all take the NumberFormatException path and show the same message. For example
     * "007" passes as 7, while "0", "-5", "12a" and a 20-digit value fail.
     */
    private boolean validateTerminalCode(String newTerminalCode) {

        try {
            if(StringUtils.isEmpty(newTerminalCode) || Long.parseLong(newTerminalCode) <= 0) {
                throw new NumberFormatException();
            }
            return true;
        } catch (NumberFormatException e) {
            Crouton.showText(getActivity(), R.string.code_diagST_OznakaNeispravna, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
            return false;
        }

    }
    /**
     * The anchors make find() match the whole string, so the code must be one or more ASCII
     * letters or digits. "PJ1" passes, while "PJ 1", "PJ-1", an empty string and a code with an
     * accented letter fail.
     */
    private boolean validateLocationCode(String newLocationCode){

        Pattern codePattern = Pattern.compile("^[a-zA-Z0-9]+$");

        if(!codePattern.matcher(newLocationCode).find()){
            Crouton.showText(getActivity(), "Neispravna oznaka lokacije. Oznaka ne smije sadržavati razmak i specijalne znakove!", MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
            return false;
        }
        return true;
    }
}

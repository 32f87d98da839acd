/*
 * A dialog fragment for editing an invoice's options: discount as a percent or an amount, buyer
 * data, payment-due and delivery dates, note, invoice type, payment method and card. It edits the
 * InvoiceModel passed through its arguments. onCreateDialog inflates and binds the layout, reads
 * settings and cards from the database, then builds spinners, validation rules and field values,
 * while isOnCreateRunning mutes the discount listeners. A discount edit schedules a
 * DiscountCalculator on a Handler one second later; it writes the other discount field and the
 * total, with calculatorRunning and pendingCalculator stopping the echoed text from scheduling
 * again. Accept validates, flushes a pending calculation, may save the buyer to the address book,
 * copies the fields into the model and passes it to the hosting activity, cast to
 * InvoiceOptionsListener.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.mobsandgeeks.saripaar.Rule;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.InvoiceTypes;
import hr.galtato.fiskalna.common.PaymentMethod;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.CompanySetting;
import hr.galtato.fiskalna.data.tables.CreditCard;
import hr.galtato.fiskalna.data.tables.Customer;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.CustomerEditData;
import hr.galtato.fiskalna.posservice.models.CustomerInfoData;
import hr.galtato.fiskalna.ui.CustomValidationRules;
import hr.galtato.fiskalna.ui.FiskalnaValidator;
import hr.galtato.fiskalna.ui.listeners.AddressBookListener;
import hr.galtato.fiskalna.ui.listeners.InvoiceOptionsListener;
import hr.galtato.fiskalna.viewmodels.InvoiceModel;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Implements AddressBookListener so the address-book dialog, given this fragment as target, can
 * hand back a chosen customer through OnCustomerSelection.
 */
public class InvoiceOptionsDialogFragment extends DialogFragment implements AddressBookListener {

	@BindView(R.id.dialog_invoice_options_edtDiscount)
	protected EditText  edtDiscount;
	@BindView(R.id.dialog_invoice_options_edtDiscountAmount)
	protected EditText  edtDiscountAmount;

	@BindView(R.id.dialog_invoice_options_edtCustomer)
	protected EditText edtCustomer;
	@BindView(R.id.dialog_invoice_options_edtOIB)
	protected EditText edtOIB;
	@BindView(R.id.dialog_invoice_options_edtAddress)
	protected EditText edtAddress;
	@BindView(R.id.dialog_invoice_options_edtZipCode)
	protected EditText edtZipCode;
	@BindView(R.id.dialog_invoice_options_edtCity)
	protected EditText edtCity;
	@BindView(R.id.dialog_invoice_options_edtDeliveryDate)
	protected TextView edtDeliveryDate;
	@BindView(R.id.dialog_invoice_options_edtPaymentDueDate)
	protected TextView edtPaymentDueDate;
	@BindView(R.id.dialog_invoice_options_edtNote)
	protected EditText edtNote;
	
	@BindView(R.id.dialog_invoice_options_btnCancel)
	protected Button btnCancel;
	@BindView(R.id.dialog_invoice_options_btnIssueInvoice)
	protected  Button btnAccept;
	@BindView(R.id.dialog_invoice_options_btnAdresar)
	protected ImageButton btnAdresar;

	@BindView(R.id.dialog_invoice_options_btnDeliveryDate)
	protected ImageButton btnDeliveryDate;
	@BindView(R.id.dialog_invoice_options_btnPaymentDueDate)
	protected ImageButton btnPaymentDueDate;

	@BindView(R.id.dialog_invoice_options_svInvoiceOptions)
	protected ScrollView svInvoiceOptions;

	@BindView(R.id.dialog_invoice_options_txvTotalAmount)
	protected TextView txvTotalAmount;

	@BindView(R.id.dialog_invoice_options_spinnerInvoiceType)
	protected Spinner spinnerInvoiceType;

	@BindView(R.id.dialog_invoice_options_spinnerPaymentMethod)
	protected Spinner spinnerPaymentMethod;

	@BindView(R.id.dialog_invoice_options_rowCreditCards)
	protected TableRow rowCreditCards;

	@BindView(R.id.dialog_invoice_options_spinnerCreditCards)
	protected Spinner spinnerCreditCards;
	@BindView(R.id.tableRowUkupno)
	protected TableRow trUkupno;

	/**
	 * Loaded once in onCreateDialog; it feeds the card spinner and decides whether the card
	 * payment method is offered at all.
	 */
	private List<CreditCard> creditCards;

	private FiskalnaValidator validator;
	/**
	 * False when no company setting row exists; passed into the rule that makes the buyer fields
	 * required.
	 */
	private boolean requireR1R2BuyerInfo;
	private InvoiceModel invoiceModel;
	private DatabaseHelper db;

	/**
	 * Guards against issuing twice: btnAccept_onClick clears it before handing the model on, and
	 * checkIfTerminalIsDisabled clears it for an inactive terminal; the button text turns
	 * FireBrick whenever it is cleared.
	 */
	boolean canPrint = true;

    LayoutInflater li;
    Dialog dialog;
	
	/**
	 * Bundle keys shared by newInstance, which writes the arguments, and onCreateDialog, which
	 * reads them.
	 */
	private static final String invoiceOptionsParcelName = "opcijeRačuna";
	public static final String shouldPrintInvoiceName = "shouldPrintInvoice";
	private boolean shouldPrintInvoice;



    /**
     * True only while onCreateDialog runs, so that setText calls made by loadData do not schedule
     * discount calculations.
     */
    boolean isOnCreateRunning = false;
	/**
	 * Set while a DiscountCalculator writes into the other discount field, so the text listener
	 * triggered by that write returns without scheduling a calculation back.
	 */
	volatile boolean calculatorRunning=false;
	/**
	 * The calculator waiting on discountHandler, or null; btnAccept_onClick runs it at once so the
	 * model holds the latest discount before it is handed on.
	 */
	volatile DiscountCalculator pendingCalculator =null;

	/**
	 * Created in onCreateDialog on the UI thread, so the delayed calculators run on that thread
	 * and may touch the views.
	 */
	private Handler discountHandler;

	private DiscountCalculator discountAmountCalculatorInstance;
	private DiscountCalculator discountCalculatorInstance;

	private IPosServiceClient posService;

	/**
	 * Builds the dialog in a fixed order: views are bound before use, invoiceModel and
	 * requireR1R2BuyerInfo are read before setupValidation captures them in a rule, and the
	 * spinner adapters from setupUI exist before loadData selects positions in them.
	 */
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		try {
			// Reset in the finally block, so the discount listeners work again even if a step
			// below throws.
			isOnCreateRunning = true;
			li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View view = li.inflate(R.layout.dialog_invoice_options, null);

	        posService = new PosServiceCallableClient();
	        dialog = new Dialog(getActivity());
	        dialog.setContentView(view);
	        dialog.setTitle(R.string.code_diagInvoiceOptions_Title);

	        //onemoguci focus na edtBox-u da prilikom otvaranja prozora tastatura ne iskoci
	        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			// Binds the annotated fields and the @OnClick, @OnFocusChange and @OnTextChanged
			// handlers to the inflated view.
			ButterKnife.bind(this, view);
	        db = DatabaseHelper.GetHelper(getActivity());

			//inicijaliziraj globalne varijable
			final CompanySetting companySetting = db.getCompanySetting().Get();
			if(companySetting == null)
				requireR1R2BuyerInfo = false;
			else
				requireR1R2BuyerInfo = companySetting.getRequireR1R2BuyerInfo();

			creditCards = db.getCreditCards().GetAll();

			// Built before setupValidation, which registers rules on it, and before onStart, which
			// may validate immediately.
			validator = new FiskalnaValidator(this, getActivity(),true);

			Bundle args = getArguments();
			// Requires arguments written by newInstance; a fragment created another way would get
			// a null bundle here.
			invoiceModel = args.getParcelable(invoiceOptionsParcelName);
			shouldPrintInvoice = args.getBoolean(shouldPrintInvoiceName);
			//kod izdavanja računa promijeni tekst na buttonu i na title-u
			if (shouldPrintInvoice) {
			    final String invoiceTitleString = StringUtils.capitalize(((Context)getActivity()).getText(R.string.ma_btnIzdavanjeRacuna).toString().toLowerCase(Locale.getDefault()));
	            btnAccept.setText(invoiceTitleString);

		        dialog.setTitle(getActivity().getString(R.string.code_diagInvoiceOptions_Title) + " (" + invoiceTitleString + ")");
	        }

			// Both calculators use this one handler, so postDiscountCalculation can cancel either
			// before posting.
			discountHandler = new Handler();

			discountAmountCalculatorInstance = new DiscountCalculator(R.id.dialog_invoice_options_edtDiscountAmount);
			discountCalculatorInstance = new DiscountCalculator(R.id.dialog_invoice_options_edtDiscount);

			// Spinner adapters and validation rules must exist before loadData sets values and
			// selections.
			setupUI();
			setupValidation();
			loadData();
			checkIfTerminalIsDisabled();


			// Focusing the root layout keeps any edit field from taking focus at open, which would
			// also fire the discount focus handlers and their toast.
			dialog.findViewById(R.id.dialog_invoice_options_layRoot).requestFocus();

			return dialog;
		} finally {
	        isOnCreateRunning = false;
		}
	}

	/**
	 * Called once at creation, when canPrint is still true: an inactive terminal (FALSE) clears
	 * canPrint and reddens the button, while TRUE or null changes nothing. The else branch runs
	 * only if canPrint is already false and the terminal is not reported inactive; it then
	 * re-enables printing and restores the WhiteSmoke color.
	 */
	private void checkIfTerminalIsDisabled() {
		Boolean isTerminalActive = ApplicationSession.getApplicationSession().getIsTerminalActive();
		if (isTerminalActive != null && !isTerminalActive || canPrint) {
			if (isTerminalActive != null && !isTerminalActive && canPrint) {
				canPrint = false;
				btnAccept.setTextColor(getResources().getColor(R.color.FireBrick));
			}
		} else {
			canPrint = true;
			btnAccept.setTextColor(getResources().getColor(R.color.WhiteSmoke));
		}
	}

	/**
	 * When the dialog is opened to issue and print, validating at start shows missing required
	 * buyer data before the user presses anything.
	 */
	@Override
	public void onStart() {
		super.onStart();
		//kod izdavanja računa odmah validiraj unos
		if (shouldPrintInvoice) {
            validator.validate(true);
        }
	}

	/**
	 * Each field can hold several rules; the discount percent must be a number with at most two
	 * decimals and lower than 99, while the amount has no upper bound here.
	 */
	private void setupValidation()
	{
		validator.put(edtDiscount, CustomValidationRules.isValidNumber(getActivity().getString(R.string.code_val_PopustNeispravan)));
		validator.put(edtDiscount, CustomValidationRules.isValidNumberOfDecimals(getActivity().getString(R.string.code_val_MaxBrojDecimala) + "2!", 2));
		validator.put(edtDiscount, CustomValidationRules.LowerThan(getActivity().getString(R.string.code_val_IznosPopustaNijeDozvoljen), Double.valueOf(99d)));

		validator.put(edtDiscountAmount, CustomValidationRules.isValidNumber(getActivity().getString(R.string.code_val_PopustNeispravan)));
		validator.put(edtDiscountAmount, CustomValidationRules.isValidNumberOfDecimals(getActivity().getString(R.string.code_val_MaxBrojDecimala) + "2!", 2));

		// One rule object serves all five buyer fields; it receives the model and the R1/R2
		// setting to decide whether an empty field is an error.
		final Rule<EditText> requiredInvoiceField = CustomValidationRules.requiredInvoiceModelField(getActivity().getString(R.string.code_val_ObavezanUnos)
						, invoiceModel, requireR1R2BuyerInfo);

		validator.put(edtCustomer, requiredInvoiceField);
		validator.put(edtOIB, requiredInvoiceField);
		// The OIB field also gets a format rule that lets an empty value pass, so emptiness is
		// left to the shared rule.
		validator.put(edtOIB, CustomValidationRules.isOIBorEmpty(getActivity().getString(R.string.code_val_Oib)));
		validator.put(edtAddress, requiredInvoiceField);
		validator.put(edtZipCode, requiredInvoiceField);
		validator.put(edtCity, requiredInvoiceField);
	}
	
	/**
	 * Without stored credit cards the card payment method is taken out of the list, so it cannot
	 * be chosen with an empty card spinner.
	 */
	private void setupUI()
	{

		final ArrayAdapter<InvoiceTypes> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, InvoiceTypes.GetValues());
		spinnerInvoiceType.setAdapter(adapter);
		
		List<PaymentMethod> paymentMethodList = PaymentMethod.GetValues();
		if (creditCards.size() == 0)
			paymentMethodList.remove(PaymentMethod.Kartice);

		final ArrayAdapter<PaymentMethod> paymentMethodsAdapter = new ArrayAdapter<PaymentMethod>(getActivity(), android.R.layout.simple_spinner_dropdown_item, paymentMethodList);
		spinnerPaymentMethod.setAdapter(paymentMethodsAdapter);

		final ArrayAdapter<CreditCard> creditCardAdapter = new ArrayAdapter<CreditCard>(getActivity(), android.R.layout.simple_spinner_dropdown_item, creditCards);
		spinnerCreditCards.setAdapter(creditCardAdapter);

		// Preselects the first card so a selected item exists whenever cards do.
		if (creditCards.size() != 0)
			spinnerCreditCards.setSelection(0);
	}

	/**
	 * Fills the widgets from the model; setupUI must have run, since the spinner selections rely
	 * on its adapters.
	 */
	private void loadData() {
		// A null discount or discount amount is shown as "0" rather than left blank.
		edtDiscount.setText(invoiceModel.getDiscount() == null ? "0" : NumberHelpers.ToTaxPercent(invoiceModel.getDiscount(), false));
		edtDiscountAmount.setText(invoiceModel.getDiscountAmount() == null ? "0" : NumberHelpers.ToTaxPercent(invoiceModel.getDiscountAmount(), false));
		edtCustomer.setText(invoiceModel.getCustomer().getName());
		edtOIB.setText(invoiceModel.getCustomer().getOIB());
		edtAddress.setText(invoiceModel.getCustomer().getAddress());
		edtZipCode.setText(invoiceModel.getCustomer().getZipCode());
		edtCity.setText(invoiceModel.getCustomer().getCity());
		
		edtPaymentDueDate.setText(invoiceModel.getPaymentDueDateString());
		edtDeliveryDate.setText(invoiceModel.getDeliveryDateString());
		txvTotalAmount.setText(NumberHelpers.ToCurrency(invoiceModel.getTotalAmount(), true));
		
		edtNote.setText(invoiceModel.getNote());
		
		spinnerInvoiceType.setSelection(InvoiceTypes.indexOf(invoiceModel.getInvoiceType()));
		spinnerPaymentMethod.setSelection(PaymentMethod.indexOf(Integer.valueOf(invoiceModel.getPaymentMethodID())));

		// A model with a card ID shows the card row and selects the matching card; if no card
		// matches, the first card stays selected.
		if (invoiceModel.getCreditCardID() != null) {
			spinnerCreditCards.setSelection(0);
			rowCreditCards.setVisibility(View.VISIBLE);
			for (int i = 0; i < creditCards.size(); i++) {
				if (creditCards.get(i).getID().equals(invoiceModel.getCreditCardID())) {
					spinnerCreditCards.setSelection(i);
					break;
				}
			}
		} else {
			rowCreditCards.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles edits in the percent field; edits made during creation, edits while any calculator
	 * is running, and edits while a percent calculation is already pending all return early.
	 */
	@OnTextChanged(R.id.dialog_invoice_options_edtDiscount)
	public void edtDiscount_OnTextChanged(CharSequence charSequence) {

		if(isOnCreateRunning)
			return;

		if(calculatorRunning || (pendingCalculator == discountCalculatorInstance))
			return;

		// An emptied field schedules nothing, so the model keeps its last discount until a number
		// is typed.
		if(charSequence.length() == 0) //ovaj dio je da izbjegne "invalidne stanja"
			return;

		postDiscountCalculation(discountCalculatorInstance, charSequence);

	}

	/**
	 * Same guards as the percent handler, applied to the amount field and its calculator.
	 */
	@OnTextChanged(R.id.dialog_invoice_options_edtDiscountAmount)
	public void edtDiscountAmount_OnTextChanged(CharSequence charSequence) {

		if(isOnCreateRunning)
			return;

		if(calculatorRunning || (pendingCalculator == discountAmountCalculatorInstance))
			return;

		if(charSequence.length() == 0) //ovaj dio je da izbjegne "invalidne stanja"
			return;

		postDiscountCalculation(discountAmountCalculatorInstance, charSequence);
	}

	/**
	 * Debounces discount edits: only the latest edit, in either field, survives. For example, an
	 * edit in the percent field cancels a pending amount calculation, and the percent one runs one
	 * second later.
	 */
	private void postDiscountCalculation(DiscountCalculator calculator, CharSequence charSequence) {
		// Both calculators are cancelled because the two fields drive the same model values and
		// only one direction may win.
		discountHandler.removeCallbacks(discountCalculatorInstance);
		discountHandler.removeCallbacks(discountAmountCalculatorInstance);
		pendingCalculator =null;
		// The text is stored before posting, so run parses the value from the edit that scheduled
		// it.
		calculator.setNumber(charSequence);

		pendingCalculator = calculator;
		// Records the pending calculator before posting; the listeners compare against it to
		// ignore further edits to the same field.
		discountHandler.postDelayed(calculator, 1000);
	}


	/**
	 * Copies the non-discount widgets into the model; discount values are already there via
	 * DiscountCalculator and dates via the date picker buttons.
	 */
	private void fillStaticDataFromUI()
	{
		// Uses the payment method stored in the model by spinnerPaymentMethod_onItemSelected, not
		// read from the spinner here.
		final int selectedPaymentMethod = invoiceModel.getPaymentMethodID();
		// With card payment the selected card is cast and read, so a card must be selected; any
		// other method clears the card ID to null.
		final Integer creditCardId = selectedPaymentMethod == PaymentMethod.Kartice.ID ? ((CreditCard)spinnerCreditCards.getSelectedItem()).getID() : null;

		invoiceModel.setCreditCardID(creditCardId);

		invoiceModel.getCustomer().setName(getEditTextValue(edtCustomer));
		invoiceModel.getCustomer().setOIB(getEditTextValue(edtOIB));
		invoiceModel.getCustomer().setAddress(getEditTextValue(edtAddress));
		invoiceModel.getCustomer().setZipCode(getEditTextValue(edtZipCode));
		invoiceModel.getCustomer().setCity(getEditTextValue(edtCity));

		invoiceModel.setNote(getEditTextValue(edtNote));

	}

	/**
	 * Issues the invoice: validation, flushing a pending discount calculation, the canPrint guard,
	 * the address-book prompt, copying fields into the model, and finally handing the model to the
	 * activity.
	 */
	@OnClick(R.id.dialog_invoice_options_btnIssueInvoice)
	protected void btnAccept_onClick(View v) {
		if(!validator.validate(true)){
			return;
		}

		// Cancels the delayed post and runs the calculator synchronously, so a discount typed less
		// than a second before pressing still reaches the model and total.
		if (pendingCalculator != null) {
			discountHandler.removeCallbacks(discountCalculatorInstance);
			discountHandler.removeCallbacks(discountAmountCalculatorInstance);
			pendingCalculator.run();
		}

		//disable gumb issueInvoice
		if (!canPrint)
			return;
		// Cleared before the listener call so a second tap while the dialog closes returns at the
		// check above.
		canPrint = false;
		btnAccept.setTextColor(canPrint ? getResources().getColor(R.color.WhiteSmoke) : getResources().getColor(R.color.FireBrick));

		// Must run before fillStaticDataFromUI: it compares the fields with the model's current
		// customer, and after the fields are copied into the model they would always match and no
		// prompt would appear.
		customerToAddressBook();
		fillStaticDataFromUI();
		
		InvoiceOptionsListener listener = (InvoiceOptionsListener)getActivity();
		// The activity receives onIssueInvoiceClicked first; dismiss then leads to onDismiss,
		// which also sends onInvoiceOptionsDialogDismiss.
		listener.onIssueInvoiceClicked(invoiceModel, shouldPrintInvoice);
		
		dismiss();
	}

	@OnClick(R.id.dialog_invoice_options_btnPaymentDueDate)
	protected void btnPaymentDueDate_onClick() {
		setDateField(true);
	}

	@OnClick(R.id.dialog_invoice_options_btnDeliveryDate)
	protected void btnDeliveryDate_onClick() {
		setDateField(false);
	}

	/**
	 * Moves the calendar view 24 months ahead and back to the reference date; the two setDate
	 * calls force it to redraw with the new minimum date applied. Does nothing below Honeycomb or
	 * when the picker has no calendar view.
	 */
	private void fixUpDatePickerCalendarView(DatePickerDialog dp, long referenceTimeMillis) {

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(referenceTimeMillis);

			CalendarView calV = dp.getDatePicker().getCalendarView();

			// pomak naprijed i natrag osvježava prikaz kalendara
			if(calV != null){
				calendar.add(Calendar.MONTH, 24);
				calV.setDate(calendar.getTimeInMillis(), false, true);
				calendar.add(Calendar.MONTH, -24);
				calV.setDate(calendar.getTimeInMillis(), false, true);
			}
		}
	}


	/**
	 * Opens a date picker for the payment-due date (true) or delivery date (false), starting at
	 * the model's date or today when it is null.
	 */
	private void setDateField(final boolean isPaymentDueDate) {

		DateTime jodaDate = isPaymentDueDate ? invoiceModel.getPaymentDueJodaDate() : invoiceModel.getDeliveryJodaDate();
		if(jodaDate==null)
			jodaDate = new DateTime(new Date().getTime());

		// Joda months run 1 to 12 and DatePicker months 0 to 11, so March (3) opens the picker at
		// month 2; the OK handler adds 1 back.
		final DatePickerDialog dp = new DatePickerDialog(getActivity(), null, jodaDate.getYear(), jodaDate.getMonthOfYear() - 1, jodaDate.getDayOfMonth());

		// Midnight today is the minimum, so only today and later dates can be picked.
		long referenceMillis = DateTime.now().withTimeAtStartOfDay().getMillis();
		dp.getDatePicker().setMinDate(referenceMillis ); // samo buduce datume

		// Before Android N a shown calendar view needs its own minimum and a forced redraw. From
		// Lollipop on, the calendar-mode picker has no calendar view and refuses to return one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
				|| Build.VERSION.SDK_INT < Build.VERSION_CODES.N && dp.getDatePicker().getCalendarViewShown()) {
			dp.getDatePicker().getCalendarView().setMinDate(referenceMillis);
			fixUpDatePickerCalendarView(dp,referenceMillis);
		}


		dp.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btnOdustani), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The neutral button clears the chosen date in the model to null and shows the model's
		// string for the empty date.
		dp.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.const_Delete), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isPaymentDueDate) {
					invoiceModel.setPaymentDueDate(null);
					edtPaymentDueDate.setText(invoiceModel.getPaymentDueDateString());
				}
				else
				{
					invoiceModel.setDeliveryDate(null);
					edtDeliveryDate.setText(invoiceModel.getDeliveryDateString());
				}
			}
		});

		dp.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.constOk), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = dp.getDatePicker();
				// Builds a date at midnight from the picker, turning its zero-based month back
				// into a Joda month.
				Date date = new DateTime(datePicker.getYear(),datePicker.getMonth()+1,datePicker.getDayOfMonth(),0,0,0).toDate();
				if (isPaymentDueDate) {
					invoiceModel.setPaymentDueDate(date);
					edtPaymentDueDate.setText(invoiceModel.getPaymentDueDateString());
				}
				else
				{
					invoiceModel.setDeliveryDate(date);
					edtDeliveryDate.setText(invoiceModel.getDeliveryDateString());
				}
			}
		});
		dp.show();

	}

	/**
	 * Cancelling notifies the activity and closes without touching the model fields.
	 */
	@OnClick(R.id.dialog_invoice_options_btnCancel)
	protected void btnCancel_onClick(View v) {
		InvoiceOptionsListener listener = (InvoiceOptionsListener)getActivity();
		listener.onInvoiceOptionsDialogDismiss();
		dismiss();
	}

	/**
	 * Both discount fields show the same hint toast on gaining focus and scroll so the total,
	 * which changes with the discount, stays visible.
	 */
	@OnFocusChange(R.id.dialog_invoice_options_edtDiscount)
	protected void edtDiscount_onFocusChange(boolean hasFocus) {
		if (edtDiscount.hasFocus()) {
		    callCustomToast(getString(R.string.code_diagInvoiceOptions_UnosPopustaNapomena));
			scrollToTotalAmount();
		}
	}

	@OnFocusChange(R.id.dialog_invoice_options_edtDiscountAmount)
	protected void edtDiscountAmount_onFocusChange(boolean hasFocus) {
		if (edtDiscountAmount.hasFocus()) {
            callCustomToast(getString(R.string.code_diagInvoiceOptions_UnosPopustaNapomena));
			scrollToTotalAmount();
		}
	}

	/**
	 * Posting defers the scroll until the view has processed pending layout, such as the keyboard
	 * opening.
	 */
	private void scrollToTotalAmount() {

		svInvoiceOptions.post(new Runnable() {
			 @Override
			 public void run() {
				 // Scrolls to just below the total line, its bottom plus bottom padding plus a 20
				 // pixel margin.
				 svInvoiceOptions.smoothScrollTo(0,txvTotalAmount.getBottom() + txvTotalAmount.getPaddingBottom() + 20 );
			 }
		 });

	}

	/**
	 * Stores the chosen type's Name in the model and revalidates without focusing, since the
	 * required-field rule depends on the model.
	 */
	protected void spinnerInvoiceType_onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3) {
		InvoiceTypes selectedInvoiceType = (InvoiceTypes) parent.getItemAtPosition(pos);
		
		invoiceModel.setInvoiceType(selectedInvoiceType.Name);
		validator.validate(false);
	}
	
	/**
	 * Shows the card row only for card payment and stores the method ID that fillStaticDataFromUI
	 * later reads.
	 */
	protected void spinnerPaymentMethod_onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3) {
		PaymentMethod selectedPaymentMethod = (PaymentMethod) parent.getItemAtPosition(pos);
		rowCreditCards.setVisibility(selectedPaymentMethod.ID == PaymentMethod.Kartice.ID ? View.VISIBLE : View.GONE);
		
		invoiceModel.setPaymentMethodID(selectedPaymentMethod.ID);
	}
	
	/**
	 * Creates the fragment with arguments holding a new InvoiceModel built from the given one and
	 * the print flag; onCreateDialog reads both back.
	 */
	public static InvoiceOptionsDialogFragment newInstance(InvoiceModel invoiceModel, boolean shouldPrintInvoice) {

		final Bundle args = new Bundle();
		args.putParcelable(invoiceOptionsParcelName, new InvoiceModel(invoiceModel));
		args.putBoolean(shouldPrintInvoiceName, shouldPrintInvoice);

		final InvoiceOptionsDialogFragment dialog = new InvoiceOptionsDialogFragment();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Returns an empty string when the field has no Editable, so callers never get null.
     */
    private String getEditTextValue(EditText edt)
    {
        Editable value = edt.getText();
        return (value != null) ? value.toString() : "";
    }

	/**
	 * Collects the five buyer fields in a fixed order: name, OIB, address, zip code, city.
	 */
	private CustomerEditData createCustomerFromFields()
	{
		final String edtCustomer_value = getEditTextValue(edtCustomer);
		final String edtOIB_value = getEditTextValue(edtOIB);
		final String edtAddress_value = getEditTextValue(edtAddress);
		final String edtZipCode_value = getEditTextValue(edtZipCode);
		final String edtCity_value = getEditTextValue(edtCity);

		return new CustomerEditData(edtCustomer_value, edtOIB_value, edtAddress_value, edtZipCode_value, edtCity_value);
	}

	/**
	 * Opens the address book with all stored customers, sorted, targeting this fragment so the
	 * choice returns through OnCustomerSelection.
	 */
	@OnClick(R.id.dialog_invoice_options_btnAdresar)
	protected void btnAdresar_onClick(View view) {

		List<CustomerInfoData> list = DataMapper.CustomerToCustomerInfoDataList(db.getCustomer().GetAll());
		Collections.sort(list);

		// The cast needs the mapper to return an ArrayList; newInstance takes only that type.
		final AddressBookDialogFragment dialog = AddressBookDialogFragment.newInstance((ArrayList<CustomerInfoData>) list);
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), "AdresarDialogFragment");

	}

	/**
	 * Errors are cleared first because the fields are about to be replaced. The model's customer
	 * is set as well as the fields, so an unchanged selection later matches in
	 * customerToAddressBook and does not prompt.
	 */
	@Override
	public void OnCustomerSelection(CustomerInfoData customer) {
		validator.removeErrors();
		invoiceModel.setCustomer(customer);

		edtCustomer.setText(customer.Name);
		edtOIB.setText(customer.OIB);
		edtAddress.setText(customer.Address);
		edtZipCode.setText(customer.ZipCode);
		edtCity.setText(customer.City);
	}

	/**
	 * Offers to save the buyer only when a name was entered and the fields differ from the model's
	 * customer, and only if the user answers yes.
	 */
	private void customerToAddressBook()
	{
		if(StringUtils.isEmpty(edtCustomer.getText().toString()))
		{
			// Nema unesenog kupca.
			return;
		}

		final CustomerEditData customerEditData = createCustomerFromFields();
		final Customer customerFromFields = DataMapper.CustomerEditDataToCustomerTable(customerEditData);


		//uspoređi razliku
		CustomerEditData customerFromExistingInvoice = DataMapper.CustomerInfoToCustomerEditData(invoiceModel.getCustomer());
		// Equal data means nothing new to store, for example a customer just picked from the
		// address book and left unedited.
		if ( customerEditData.equals(customerFromExistingInvoice)) {
			return;
		}

		if(!DialogHelper.ShowYesNo("Želite li unijeti/ažurirati navedenog kupca u adresar?", "Unos kupca", getActivity()))
			return;

		// A non-zero customer ID makes the call update that record; otherwise the fields are
		// stored as a new customer.
		try	{
			//koristi postojećeg kupca iz računa, ako postoji
			if (invoiceModel.getCustomer().getID() != 0)
				customerFromFields.setID(invoiceModel.getCustomer().getID());

			db.getCustomer().insertOrUpdateCustomer(customerFromFields);
		} catch (SQLException e) {
			// A database error is only printed; issuing the invoice continues either way.
			e.printStackTrace();
		}
	}

    /**
     * Builds a long toast from the custom layout, shown at the top center of the screen.
     */
    private void callCustomToast(String message) {
        View layout = li.inflate(R.layout.custom_toast, (ViewGroup)dialog.findViewById(R.id.custom_toast_layout_root));
        TextView textView = (TextView)layout.findViewById(R.id.custom_toast_text);
        textView.setText(message);
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

	/**
	 * Runs on every dismissal, including after issuing or cancelling, so the activity always
	 * learns the dialog closed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		InvoiceOptionsListener listener = (InvoiceOptionsListener)getActivity();
		listener.onInvoiceOptionsDialogDismiss();
		super.onDismiss(dialog);
	}

	/**
	 * Runnable that applies one discount edit to the model; id says which field was edited, so the
	 * other field gets the derived value.
	 */
	private class DiscountCalculator implements Runnable {

		private final int id;
		/**
		 * Text of the edit that scheduled this run, set by postDiscountCalculation before posting.
		 */
		private CharSequence numberText;

		public int getId() {
			return id;
		}

		public void setNumber(CharSequence numberText) {
			this.numberText = numberText;
		}

		public DiscountCalculator(int id) {
			this.id = id;
		}

		/**
		 * Runs on the UI thread, from the handler or directly from btnAccept_onClick.
		 */
		@Override
		public void run() {

			try {
				// Set before the other field's setText so its text listener returns without
				// posting a calculation back.
				calculatorRunning = true;
				edtDiscountAmount.setError(null);
				edtDiscount.setError(null);


				BigDecimal origValue = NumberHelpers.parseBigDecimal(numberText.toString(), false);
				// Text that does not parse leaves the model unchanged, but the finally block still
				// refreshes the total and clears both flags.
				if (origValue == null) {
					return;
				}

				// A percent edit sets the discount and shows the amount the model derives from it;
				// an amount edit sets the amount and shows the derived percent.
				if (id == R.id.dialog_invoice_options_edtDiscount) {
					invoiceModel.setDiscount(origValue);
					edtDiscountAmount.setText(invoiceModel.getDiscountAmount().toPlainString());
				}
				else if (id == R.id.dialog_invoice_options_edtDiscountAmount) {
					invoiceModel.setDiscountAmount(origValue);
					edtDiscount.setText(invoiceModel.getDiscount().toPlainString());
				}
			}
			finally {
				// Always refreshes the total and frees the flags, so later edits can schedule
				// again even after an early return.
				txvTotalAmount.setText(NumberHelpers.ToCurrency(invoiceModel.getTotalAmount(), true));
				pendingCalculator =null;
				calculatorRunning=false;
			}

		}

		/**
		 * Returns the view id as text.
		 */
		@Override
		public String toString() {
			return String.valueOf(getId());
		}
	}
}

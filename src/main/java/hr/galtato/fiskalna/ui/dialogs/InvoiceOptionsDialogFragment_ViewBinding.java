/*
 * Wires an InvoiceOptionsDialogFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's fields and attaches listeners that pass clicks, focus
 * changes, text edits and spinner selections to the fragment's handler methods. Views that get a
 * listener are also kept in this object's own fields, so unbind can later detach exactly those
 * listeners. unbind clears the fragment's view fields, removes every listener the constructor
 * added and drops its own references; a second call throws.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

/**
 * Implements ButterKnife's Unbinder, so the owner releases all of these bindings with one unbind
 * call.
 */
public class InvoiceOptionsDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private InvoiceOptionsDialogFragment target;

  /**
   * References to views that received a listener, kept only so unbind can remove that listener;
   * views bound without a listener need no field here.
   */
  private View btnAcceptView;
  private View btnCancelView;
  private View edtDiscountView;
  /**
   * The watcher instance is kept because removeTextChangedListener removes only the same object
   * that was added.
   */
  private TextWatcher edtDiscountTextWatcher;
  private View edtDiscountAmountView;
  private TextWatcher edtDiscountAmountTextWatcher;
  private View spinnerInvoiceTypeView;
  private View spinnerPaymentMethodView;
  private View btnAdresarView;
  private View btnPaymentDueDateView;
  private View btnDeliveryDateView;

  /**
   * source must be the root of the dialog layout. Every lookup is required, so a missing id or a
   * view of the wrong type stops construction with an error instead of leaving a null field.
   */
  public InvoiceOptionsDialogFragment_ViewBinding(final InvoiceOptionsDialogFragment target,
      View source) {
    this.target = target;

    // Reused for each lookup that also needs a listener; views without listeners go straight
    // through findRequiredViewAsType.
    View view;
    // The description string only feeds the error message ButterKnife raises when the id is
    // missing, naming the field and handler that depend on it.
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_btnIssueInvoice, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_invoice_options_btnIssueInvoice, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a fast double tap on the issue button reaches btnAccept_onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnAccept_onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_btnCancel, "field 'btnCancel' and method 'btnCancel_onClick'");
    target.btnCancel = Utils.castView(view, R.id.dialog_invoice_options_btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnCancel_onClick(clicked);
      }
    });
    // The discount field gets two hooks, focus changes and text changes, and both go to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_edtDiscount, "field 'edtDiscount', method 'edtDiscount_onFocusChange', and method 'edtDiscount_OnTextChanged'");
    target.edtDiscount = Utils.castView(view, R.id.dialog_invoice_options_edtDiscount, "field 'edtDiscount'", EditText.class);
    edtDiscountView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        // Only hasFocus is passed on; the view argument is dropped because the handler belongs to
        // this one field.
        target.edtDiscount_onFocusChange(hasFocus);
      }
    });
    // Only onTextChanged passes anything on, the new text, so the handler runs on every keystroke
    // and also when the text is set from code.
    edtDiscountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.edtDiscount_OnTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtDiscountTextWatcher);
    // Same pattern as edtDiscount, with its own watcher instance so each field's watcher can be
    // removed on its own.
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_edtDiscountAmount, "field 'edtDiscountAmount', method 'edtDiscountAmount_onFocusChange', and method 'edtDiscountAmount_OnTextChanged'");
    target.edtDiscountAmount = Utils.castView(view, R.id.dialog_invoice_options_edtDiscountAmount, "field 'edtDiscountAmount'", EditText.class);
    edtDiscountAmountView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.edtDiscountAmount_onFocusChange(hasFocus);
      }
    });
    edtDiscountAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.edtDiscountAmount_OnTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtDiscountAmountTextWatcher);
    // Fields without listeners are looked up and cast in one step and need no entry in this
    // object.
    target.edtCustomer = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtCustomer, "field 'edtCustomer'", EditText.class);
    target.edtOIB = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtOIB, "field 'edtOIB'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtAddress, "field 'edtAddress'", EditText.class);
    target.txvTotalAmount = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_txvTotalAmount, "field 'txvTotalAmount'", TextView.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtNote, "field 'edtNote'", EditText.class);
    target.rowCreditCards = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_rowCreditCards, "field 'rowCreditCards'", TableRow.class);
    // The item-selected handler receives all four arguments unchanged.
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_spinnerInvoiceType, "field 'spinnerInvoiceType' and method 'spinnerInvoiceType_onItemSelected'");
    target.spinnerInvoiceType = Utils.castView(view, R.id.dialog_invoice_options_spinnerInvoiceType, "field 'spinnerInvoiceType'", Spinner.class);
    spinnerInvoiceTypeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.spinnerInvoiceType_onItemSelected(parent, itemView, position, id);
      }

      // Left empty, so when the spinner loses its selection no fragment handler runs.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_spinnerPaymentMethod, "field 'spinnerPaymentMethod' and method 'spinnerPaymentMethod_onItemSelected'");
    target.spinnerPaymentMethod = Utils.castView(view, R.id.dialog_invoice_options_spinnerPaymentMethod, "field 'spinnerPaymentMethod'", Spinner.class);
    spinnerPaymentMethodView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.spinnerPaymentMethod_onItemSelected(parent, itemView, position, id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.spinnerCreditCards = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_spinnerCreditCards, "field 'spinnerCreditCards'", Spinner.class);
    target.edtZipCode = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtZipCode, "field 'edtZipCode'", EditText.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtCity, "field 'edtCity'", EditText.class);
    // The btnAdresar handler receives the clicked view, while the two date buttons below call
    // handlers that take no arguments.
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_btnAdresar, "field 'btnAdresar' and method 'btnAdresar_onClick'");
    target.btnAdresar = Utils.castView(view, R.id.dialog_invoice_options_btnAdresar, "field 'btnAdresar'", ImageButton.class);
    btnAdresarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnAdresar_onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_btnPaymentDueDate, "field 'btnPaymentDueDate' and method 'btnPaymentDueDate_onClick'");
    target.btnPaymentDueDate = Utils.castView(view, R.id.dialog_invoice_options_btnPaymentDueDate, "field 'btnPaymentDueDate'", ImageButton.class);
    btnPaymentDueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnPaymentDueDate_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_invoice_options_btnDeliveryDate, "field 'btnDeliveryDate' and method 'btnDeliveryDate_onClick'");
    target.btnDeliveryDate = Utils.castView(view, R.id.dialog_invoice_options_btnDeliveryDate, "field 'btnDeliveryDate'", ImageButton.class);
    btnDeliveryDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnDeliveryDate_onClick();
      }
    });
    // Both date fields are bound as TextView, with no listener attached.
    target.edtPaymentDueDate = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtPaymentDueDate, "field 'edtPaymentDueDate'", TextView.class);
    target.edtDeliveryDate = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_edtDeliveryDate, "field 'edtDeliveryDate'", TextView.class);
    target.svInvoiceOptions = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_options_svInvoiceOptions, "field 'svInvoiceOptions'", ScrollView.class);
    // trUkupno's id lacks the dialog_invoice_options prefix, but it must still exist under the
    // same source view.
    target.trUkupno = Utils.findRequiredViewAsType(source, R.id.tableRowUkupno, "field 'trUkupno'", TableRow.class);
  }

  /**
   * Copies target to a local and nulls the field first, so a second call fails the null check with
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    InvoiceOptionsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding on to the view hierarchy after
    // unbind.
    target.btnAccept = null;
    target.btnCancel = null;
    target.edtDiscount = null;
    target.edtDiscountAmount = null;
    target.edtCustomer = null;
    target.edtOIB = null;
    target.edtAddress = null;
    target.txvTotalAmount = null;
    target.edtNote = null;
    target.rowCreditCards = null;
    target.spinnerInvoiceType = null;
    target.spinnerPaymentMethod = null;
    target.spinnerCreditCards = null;
    target.edtZipCode = null;
    target.edtCity = null;
    target.btnAdresar = null;
    target.btnPaymentDueDate = null;
    target.btnDeliveryDate = null;
    target.edtPaymentDueDate = null;
    target.edtDeliveryDate = null;
    target.svInvoiceOptions = null;
    target.trUkupno = null;

    // Listeners are removed through the stored views because the fragment's fields are already
    // null at this point.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    // Both hooks on the discount field are removed: the focus listener by setting null, the
    // watcher by passing the stored instance.
    edtDiscountView.setOnFocusChangeListener(null);
    ((TextView) edtDiscountView).removeTextChangedListener(edtDiscountTextWatcher);
    edtDiscountTextWatcher = null;
    edtDiscountView = null;
    edtDiscountAmountView.setOnFocusChangeListener(null);
    ((TextView) edtDiscountAmountView).removeTextChangedListener(edtDiscountAmountTextWatcher);
    edtDiscountAmountTextWatcher = null;
    edtDiscountAmountView = null;
    ((AdapterView<?>) spinnerInvoiceTypeView).setOnItemSelectedListener(null);
    spinnerInvoiceTypeView = null;
    ((AdapterView<?>) spinnerPaymentMethodView).setOnItemSelectedListener(null);
    spinnerPaymentMethodView = null;
    btnAdresarView.setOnClickListener(null);
    btnAdresarView = null;
    btnPaymentDueDateView.setOnClickListener(null);
    btnPaymentDueDateView = null;
    btnDeliveryDateView.setOnClickListener(null);
    btnDeliveryDateView = null;
  }
}

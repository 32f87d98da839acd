/*
 * Shows a dialog for editing one invoice item's quantity, price, discount percent and discount
 * amount, with a live total. Values from the fragment arguments are loaded into a working item.
 * Text watchers update that item as the user types, and each change refreshes the derived discount
 * figure and the total. The two discount watchers detach each other while writing, so percent and
 * amount stay in step without looping. Accept runs the Saripaar rules and hands the working item
 * to the host activity only when validation passed; delete hands over the original item; cancel
 * just closes.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.ui.BaseTextWatcherImplementation;
import hr.galtato.fiskalna.ui.CustomValidationRules;
import hr.galtato.fiskalna.ui.listeners.ItemsForInvoiceListener;
import hr.galtato.fiskalna.ui.listeners.SwipeToDeleteListener;
import hr.galtato.fiskalna.viewmodels.InvoiceItem;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class InvoiceItemOptionsDialogFragment extends DialogFragment implements Validator.ValidationListener {

    private Dialog dialog;
    /**
     * stavka is the item returned to the host, and temp_stavka is the working item that every
     * watcher writes into. Until accept calls setStavka, stavka keeps the values the dialog was
     * opened with.
     */
    private InvoiceItem stavka, temp_stavka;
    /**
     * Read from the arguments; only the exact value "Artikli" hides the delete button, and null
     * leaves it shown.
     */
    private String fromWhere;
    private Button btn_Prihvati;
    private Button btn_Brisi;
    private Button btn_Odustani;
    private TextView txv_Artikl;
    private EditText txv_Kolicina;
    private EditText txv_Cijena;
    private EditText txv_Popust;
    private EditText txv_PopustIznos;
    private TextView txv_TotalAmount;
    private TableLayout tbl;
    private TableRow row3;
    private TableRow row4;
    private TableRow row5;
    private TableRow row7;
    private Validator validator;
    /**
     * Written by the validator listener callbacks and read by the accept click right after
     * validate() returns.
     */
    private boolean isValid = true;
    /**
     * Kept in fields rather than created inline so each discount watcher can remove and re-add the
     * other by reference.
     */
    private TextWatcher myDiscountTextWatcher;
    private TextWatcher myDiscountAmountTextWatcher;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Default item used when no arguments bundle exists; otherwise it is replaced by the
        // parcelable stored by newInstance.
        stavka = new InvoiceItem();
        Bundle b = this.getArguments();
        if (b != null) {
            stavka = b.getParcelable("showDialog");
            fromWhere = b.getString("fromWhere");
        }
        // Edits go to this item built from stavka, so cancel leaves stavka as it was.
        temp_stavka = new InvoiceItem(stavka);

        // The watchers must exist before the fields are wired below, because
        // addTextChangedListener is given these field values.
        setMyDiscountTextWatcher();
        setMyDiscountAmountTextWatcher();

        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View guptaView = factory.inflate(R.layout.dialog_invoice_item_options, null);
        tbl = (TableLayout) guptaView.findViewById(R.id.dialog_invoice_item_options_tblItemOptions);
        row3 = (TableRow) tbl.findViewById(R.id.tableRow3);
        row4 = (TableRow) tbl.findViewById(R.id.tableRow4);
        row5 = (TableRow) tbl.findViewById(R.id.tableRow5);
        row7 = (TableRow) tbl.findViewById(R.id.tableRow7);

        txv_TotalAmount = (TextView) guptaView.findViewById(R.id.dialog_invoice_item_options_txvTotalAmount);
        // A null total shows as the literal "0"; otherwise it is formatted by ToCurrency with the
        // flag set to true.
        txv_TotalAmount.setText(temp_stavka.getTotalAmount()==null ? "0" : NumberHelpers.ToCurrency(temp_stavka.getTotalAmount(),true));

        // With code "A1" and name "Pen" the label reads "A1 - Pen"; an empty or null code leaves
        // just "Pen".
        String strArtikl = StringUtils.isEmpty(temp_stavka.getCode()) ? "" : (temp_stavka.getCode() + " - ");
        txv_Artikl = (TextView) guptaView.findViewById(R.id.dialog_invoice_item_options_txvItem);
        txv_Artikl.setText(strArtikl + temp_stavka.getName());

        txv_Kolicina = (EditText) guptaView.findViewById(R.id.dialog_invoice_item_options_edtQuantity);
        // Initial text is set before the watcher is attached, so loading the stored quantity does
        // not fire the recalculation.
        txv_Kolicina.setText(temp_stavka.getQuantity()==null? "" : NumberHelpers.toPlainNumberString(temp_stavka.getQuantity()));
        validator.put(txv_Kolicina,CustomValidationRules.isValidNumber(getActivity().getString(R.string.code_val_IznosNeispravan) ));
        // The message is the resource text with "5!" appended, and the rule is given the limit 5.
        validator.put(txv_Kolicina,CustomValidationRules.isValidNumberOfDecimals(getActivity().getString(R.string.code_val_MaxBrojDecimala) + "5!",5));

        txv_Kolicina.addTextChangedListener(new BaseTextWatcherImplementation() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field becomes "0", which the zero check below then ignores.
                String tmpString =  s.toString().isEmpty() ? "0" : NumberHelpers.toPlainNumberString(s.toString());
                try {
                    BigDecimal quantity = new BigDecimal(tmpString);

                    // Zero is skipped, so clearing the field or typing "0" keeps the previous
                    // quantity on the item. The doubleValue comparison also treats "0.00" as zero.
                    if(quantity.doubleValue()!=BigDecimal.ZERO.doubleValue()){
                        temp_stavka.setQuantity(quantity);
                        // Changing the quantity changes the discount amount derived by the item,
                        // so both the amount field and the total are refreshed.
                        txv_PopustIznos.setText(NumberHelpers.ToCurrency(temp_stavka.getDiscountAmount(),false));
                        txv_TotalAmount.setText(NumberHelpers.ToCurrency(temp_stavka.getTotalAmount(), true));
                    }
                }
                catch (NumberFormatException ex){ } // it is a NAN

            }
        });

        txv_Cijena = (EditText) guptaView.findViewById(R.id.dialog_invoice_item_options_edtPrice);
        txv_Cijena.setText(temp_stavka.getPrice()==null ? "" : NumberHelpers.toPlainNumberString(temp_stavka.getPrice()));
        validator.put(txv_Cijena,CustomValidationRules.isValidNumber(getActivity().getString(R.string.code_val_CijenaNeispravna)));
        validator.put(txv_Cijena,CustomValidationRules.isValidNumberOfDecimals(getActivity().getString(R.string.code_val_MaxBrojDecimala) + "2!",2));
        validator.put(txv_Cijena,CustomValidationRules.GreaterThan(getActivity().getString(R.string.code_val_CijenaVecaOd) + "0!",(double)0));

        txv_Cijena.addTextChangedListener(new BaseTextWatcherImplementation() {
            @Override
            public void afterTextChanged(Editable s) {
                // A decimal comma is accepted: "3,5" is parsed as 3.5.
                String tmpString = s.toString().isEmpty() ? "0"  : s.toString().replace(',','.');
                try {
                    // The price is rounded half up to two places before it is stored, so "12.345"
                    // becomes 12.35.
                    BigDecimal price = new BigDecimal(tmpString).setScale(2, BigDecimal.ROUND_HALF_UP);
                    // As with quantity, a zero price is not written to the item, and the total
                    // keeps the last non-zero price.
                    if(price.doubleValue()!= BigDecimal.ZERO.doubleValue()) {
                        temp_stavka.setPrice(price);
                        txv_PopustIznos.setText(NumberHelpers.ToTaxPercent(temp_stavka.getDiscountAmount(),false));
                        txv_TotalAmount.setText(NumberHelpers.ToCurrency(temp_stavka.getTotalAmount(), true));
                    }
                }
                catch (NumberFormatException ex){ } // it is a NAN
            }
        });

        txv_Popust = (EditText) guptaView.findViewById(R.id.dialog_invoice_item_options_edtDiscount);
        // A null discount is shown as "0". The field is filled before its watcher is attached, so
        // this does not trigger a recalculation.
        txv_Popust.setText(temp_stavka.getDiscount()==null? "0" : NumberHelpers.toPlainNumberString(temp_stavka.getDiscount()));
        validator.put(txv_Popust,CustomValidationRules.isValidNumber(getActivity().getString(R.string.code_val_PopustNeispravan)));
        validator.put(txv_Popust,CustomValidationRules.isValidNumberOfDecimals(getActivity().getString(R.string.code_val_MaxBrojDecimala)+ "2!",2));
        // The discount field gets a LowerThan rule built with the value 99 and its own message.
        validator.put(txv_Popust,CustomValidationRules.LowerThan(getActivity().getString(R.string.code_val_IznosPopustaNijeDozvoljen),(double)99));
        txv_Popust.addTextChangedListener(myDiscountTextWatcher);

        txv_PopustIznos = (EditText) guptaView.findViewById(R.id.dialog_invoice_item_options_txtDiscountAmount);
        txv_PopustIznos.setText(temp_stavka.getDiscountAmount()==null? "0" : NumberHelpers.toPlainNumberString(temp_stavka.getDiscountAmount()));
        validator.put(txv_PopustIznos,CustomValidationRules.isValidNumber(getActivity().getString(R.string.code_val_IznosPopustaNeispravan)));
        validator.put(txv_PopustIznos,CustomValidationRules.isValidNumberOfDecimals(getActivity().getString(R.string.code_val_MaxBrojDecimala) + "2!",2));
        txv_PopustIznos.addTextChangedListener(myDiscountAmountTextWatcher);

        dialog = new Dialog(getActivity());
        dialog.setContentView(guptaView);
        // ADJUST_RESIZE lets the dialog shrink when the soft keyboard opens, so the lower rows and
        // buttons can stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final String title = getActivity().getString(R.string.code_diagInvoiceItemOptions_Title);
        dialog.setTitle(title);

        btn_Prihvati = (Button) dialog.findViewById(R.id.dialog_invoice_item_options_btnAccept);
        btn_Prihvati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failing EditText sets isValid to false and a pass sets it back to true. The
                // early return depends on those callbacks having run by the time validate()
                // returns.
                validator.validate();
                if (!isValid) return;
                // After this, stavka and temp_stavka refer to the same object, which is the one
                // passed to the host.
                setStavka();
                ((ItemsForInvoiceListener) getActivity()).onItemSelection(stavka, true);
                dialog.dismiss();
            }
        });

        btn_Brisi = (Button) dialog.findViewById(R.id.dialog_invoice_item_options_btnClear);
        // Delete is offered for every origin except "Artikli"; for that one the button is removed
        // from the layout with GONE.
        if (!"Artikli".equals(fromWhere)) {
            btn_Brisi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeToDeleteListener) getActivity()).OnSwipeToDelete(stavka, null, null);
                    dialog.dismiss();
                }
            });
        } else
            btn_Brisi.setVisibility(View.GONE);

        btn_Odustani = (Button) dialog.findViewById(R.id.dialog_invoice_item_options_btnCancel);
        btn_Odustani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes; temp_stavka is discarded and nothing is reported to the host.
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Builds the fragment with its arguments under the keys "showDialog" and "fromWhere", which
     * onCreateDialog reads back.
     */
    public static InvoiceItemOptionsDialogFragment newInstance(InvoiceItem stavka, String fromWhere) {
        Bundle b = new Bundle();
        b.putParcelable("showDialog", stavka);
        b.putString("fromWhere", fromWhere);

        InvoiceItemOptionsDialogFragment dialogFragment = new InvoiceItemOptionsDialogFragment();
        dialogFragment.setArguments(b);
        return dialogFragment;
    }

    /**
     * Failures on an EditText focus the field, show the rule's message as the field error and
     * block accept. Any other view gets a short toast and does not change isValid.
     */
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
            isValid = false;
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the flag a previous failed attempt left set, so a corrected form can be accepted on
     * the next click.
     */
    @Override
    public void onValidationSucceeded() {

        if (dialog != null)
            isValid = true;
    }

    /**
     * Recomputes the discount amount and the total from a typed discount percent.
     */
    private void setMyDiscountTextWatcher() {
        myDiscountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int int_start, int int_before, int int_count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // detach the amount watcher so updating the amount field does not feed back into the discount
                txv_PopustIznos.removeTextChangedListener(myDiscountAmountTextWatcher);
                String inputString = s.toString().replace(',','.');
                // When parseBigDecimal returns null, for example on unparsable text, the item is
                // left unchanged and only the listener reattach below runs.
                BigDecimal Discount = NumberHelpers.parseBigDecimal(inputString,false);
                if(Discount!=null) {
                    temp_stavka.setDiscount(Discount);
                    txv_PopustIznos.setText(NumberHelpers.ToTaxPercent(temp_stavka.getDiscountAmount(), false));
                    txv_TotalAmount.setText(NumberHelpers.ToCurrency(temp_stavka.getTotalAmount(), true));
                }

                // Reattached on every path, including a failed parse, so the amount field stays
                // live for the next edit.
                txv_PopustIznos.addTextChangedListener(myDiscountAmountTextWatcher);
            }
        };

    }

    /**
     * Mirror of the percent watcher: a typed discount amount sets the item's discount amount, and
     * the percent field and total are rewritten from the item.
     */
    private void setMyDiscountAmountTextWatcher() {
        myDiscountAmountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int int_start, int int_before, int int_count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // detach the discount watcher so updating the discount field does not feed back into the amount
                txv_Popust.removeTextChangedListener(myDiscountTextWatcher);
                String inputString = s.toString().replace(',','.');
                // Comma input is normalised first, so "1,50" parses as 1.50; a null result skips
                // the update.
                BigDecimal DiscountAmount = NumberHelpers.parseBigDecimal(inputString,false);

                if(DiscountAmount!=null) {
                    temp_stavka.setDiscountAmount(DiscountAmount);
                    // The percent shown is read back from the item after setDiscountAmount, so it
                    // reflects whatever percent the item derives from that amount.
                    txv_Popust.setText(NumberHelpers.ToTaxPercent(temp_stavka.getDiscount(), false));
                    txv_TotalAmount.setText(NumberHelpers.ToCurrency(temp_stavka.getTotalAmount(), true));
                }
                txv_Popust.addTextChangedListener(myDiscountTextWatcher);
            }
        };
    }

    /**
     * Public, and called by the accept handler after validation passes. It swaps in the working
     * item by reference, without copying fields.
     */
    public void setStavka(){
        stavka=temp_stavka;
    }

}

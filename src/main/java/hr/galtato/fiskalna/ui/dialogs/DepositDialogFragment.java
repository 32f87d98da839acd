/*
 * Dialog for entering a non-negative deposit amount and saving it through DatabaseHelper.
 * onCreateDialog inflates the layout, binds the views and sets cancel behaviour from dismissable.
 * The accept button, the keyboard's done action and a hardware Enter key all lead to
 * tryStoreDeposit. That method parses the text as a BigDecimal, stores it and dismisses, or on bad
 * input keeps the dialog open and shows an error Crouton over it.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.MyCroutonStyle;
import hr.galtato.fiskalna.data.DatabaseHelper;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class DepositDialogFragment extends DialogFragment {

    /**
     * Decides whether touching outside may cancel, whether an empty field closes the dialog and
     * whether the hint shows the current deposit; the no-argument constructor sets it to false.
     */
    private boolean dismissable;

    public DepositDialogFragment() {
        this.dismissable = false;
    }

    public DepositDialogFragment(boolean dismissable) {
        this.dismissable = dismissable;
    }

    /**
     * Obtained in onCreateDialog; tryStoreDeposit and the hint both read the deposit through it.
     */
    private DatabaseHelper db;

    @BindView(R.id.dialog_deposit_btnAccept)
    protected Button btnAccept;
    @BindView(R.id.dialog_deposit_edtDeposit)
    protected EditText edtDeposit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_deposit, null);
        dialog.setContentView(view);
        dialog.setTitle(R.string.code_diagDep_UnosPologa);
        // Both cancel flags follow dismissable, so a non-dismissable dialog cannot be closed by
        // touching outside it.
        dialog.setCancelable(dismissable);
        dialog.setCanceledOnTouchOutside(dismissable);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so one press stores at most once; Enter stores,
                // Back is consumed, and any other key returns false so normal handling continues.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_ENTER) {
                        tryStoreDeposit();
                        return true;
                    } else if(keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Binding must come before edtDeposit and btnAccept are used below, and db must be set
        // before the hint reads the deposit.
        ButterKnife.bind(this, view);
        db = DatabaseHelper.GetHelper(getActivity());

        // The keyboard's action key shows the accept button's text and sends IME_ACTION_DONE, the
        // id edtPin_onEditorAction checks for.
        edtDeposit.setImeActionLabel(btnAccept.getText(), EditorInfo.IME_ACTION_DONE);

        if(dismissable) {
            // toPlainString avoids exponent notation in the hint, e.g. a stored 1.5E+2 is shown as
            // 150.
            edtDeposit.setHint(db.getDeposit().getDepositValue().toPlainString());
        }

        return dialog;
    }

    @OnClick(R.id.dialog_deposit_btnAccept)
    protected void btnAccept_onClick() {
        tryStoreDeposit();
    }

    @OnEditorAction(R.id.dialog_deposit_edtDeposit)
    public boolean edtPin_onEditorAction(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            tryStoreDeposit();
            return true;
        }

        return false;
    }

    private void tryStoreDeposit() {
        String depositText = edtDeposit.getText().toString();
        try {

            // Ako se dijalog smije zatvoriti, prazno polje ga zatvara bez promjene pologa.
            if(dismissable && StringUtils.isEmpty(depositText)){
                dismiss();
                return;
            }
            // Throws NumberFormatException for text that is not a plain decimal, e.g. "12,50"
            // fails while "12.50" parses; empty text also fails here when the dialog is not
            // dismissable.
            BigDecimal b = new BigDecimal(depositText);
            // Zero is accepted; a negative value is routed into the same catch branch, which shows
            // the invalid-deposit text rather than this exception's message.
            if(b.compareTo(BigDecimal.ZERO) < 0) {
                throw new NumberFormatException(getActivity().getString(R.string.code_val_PologPozitivan));
            }

            // Dismissal only follows a successful store, so any rejected input leaves the dialog
            // open for correction.
            db.getDeposit().setDepositValue(b);

            dismiss();
        } catch (NumberFormatException nfe) {
            // Old croutons are cleared so repeated errors do not queue up, and the new one is
            // placed in the dialog's decor view so it appears on top of the dialog.
            Crouton.clearCroutonsForActivity(getActivity());
            Crouton.showText(getActivity(), R.string.code_val_PologNeispravan, MyCroutonStyle.MyStyle(), (ViewGroup)getDialog().getWindow().getDecorView());
        }
    }
}

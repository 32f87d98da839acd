/*
 * Shows a PIN prompt that cannot be cancelled and logs in through the application session. Enter
 * on a hardware keyboard, the keyboard's done action and the accept button all call tryLogin. A
 * correct PIN closes the prompt, first opening the deposit dialog when there are no invoices and
 * the deposit is zero. A wrong PIN shows an error inside the dialog and clears the field. Back is
 * handed to the activity because the dialog itself cannot be cancelled.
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
import hr.galtato.fiskalna.datasync.ApplicationSession;

public class PinDialogFragment extends android.app.DialogFragment {
    private DatabaseHelper db;

    @BindView(R.id.dialog_pin_edtPin)
    protected EditText edtPin;

    @BindView(R.id.dialog_pin_btnAccept)
    protected Button btnAccept;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_pin, null);
        dialog.setContentView(layout);

        dialog.setTitle(R.string.code_diagPin_Title);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down is handled, so the key-up of the same press does not start a
                // second login. Enter and Back are consumed by returning true, and other keys fall
                // through to default handling.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_ENTER) {
                        tryLogin();
                    } else if(keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().onBackPressed();
                    } else {
                        return false;
                    }

                    return true;
                }

                return false;
            }
        });


        ButterKnife.bind(this, layout);
        db = DatabaseHelper.GetHelper(getActivity());

        // Labels the keyboard's done key with the accept button's text; edtPin_onEditorAction
        // reacts to that same action id.
        edtPin.setImeActionLabel(btnAccept.getText(), EditorInfo.IME_ACTION_DONE);

        return dialog;
    }

    @OnClick(R.id.dialog_pin_btnAccept)
    protected void btnAccept_onClick() {
        tryLogin();
    }

    @OnEditorAction(R.id.dialog_pin_edtPin)
    public boolean edtPin_onEditorAction(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            tryLogin();
            return true;
        }
        return false;
    }

    private void tryLogin() {
        String pin = edtPin.getText().toString();
        if (ApplicationSession.getApplicationSession().Login(pin)) {
            if(db.getInvoices().getIsRepositoryEmpty() && db.getDeposit().getDepositValue().doubleValue() == 0.0D) {
                DialogFragment dlg = new DepositDialogFragment();
                dlg.show(getFragmentManager(), "DepositDialogFragment");
            }
            dismiss();
        } else {
            // Earlier messages are cleared first so repeated wrong PINs do not queue up. The new
            // message is attached to the dialog's decor view, so it appears over the dialog and
            // not over the activity behind it.
            Crouton.clearCroutonsForActivity(getActivity());
            Crouton.showText(getActivity(), R.string.code_val_PinNeispravan, MyCroutonStyle.MyStyle(), (ViewGroup) getDialog().getWindow().getDecorView());
            edtPin.setText("");
            edtPin.requestFocus();
        }
    }
}

/*
 * Connects DepositDialogFragment to its layout: the accept button's debounced click calls
 * btnAccept_onClick, and editor actions on the deposit field call edtPin_onEditorAction with the
 * action id and key event. Both views are kept so unbind can detach their listeners after clearing
 * the target's fields; unbind works only once.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class DepositDialogFragment_ViewBinding implements Unbinder {
  private DepositDialogFragment target;

  /**
   * Kept so unbind can remove the listeners after the target's view fields are nulled.
   */
  private View acceptViewRef;
  private View depositViewRef;

  public DepositDialogFragment_ViewBinding(final DepositDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_deposit_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_deposit_btnAccept, "field 'btnAccept'", Button.class);
    acceptViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAccept_onClick();
      }
    });
    // Throws if the layout lacks the field; the description names both the field and the
    // editor-action handler it feeds.
    view = Utils.findRequiredView(source, R.id.dialog_deposit_edtDeposit, "field 'edtDeposit' and method 'edtPin_onEditorAction'");
    target.edtDeposit = Utils.castView(view, R.id.dialog_deposit_edtDeposit, "field 'edtDeposit'", EditText.class);
    depositViewRef = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // The handler's result is returned to the TextView, so true marks the action consumed and
      // false lets the default behaviour run.
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.edtPin_onEditorAction(p1, p2);
      }
    });
  }

  @Override
  public void unbind() {
    DepositDialogFragment target = this.target;
    // A second unbind throws instead of touching the already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.edtDeposit = null;

    acceptViewRef.setOnClickListener(null);
    acceptViewRef = null;
    ((TextView) depositViewRef).setOnEditorActionListener(null);
    depositViewRef = null;
  }
}

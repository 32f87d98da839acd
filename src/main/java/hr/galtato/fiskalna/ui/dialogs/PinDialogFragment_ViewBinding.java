/*
 * Wires the PIN dialog's views when ButterKnife.bind runs for a PinDialogFragment. Accept-button
 * clicks go to btnAccept_onClick, and the PIN field's editor actions go to edtPin_onEditorAction,
 * whose boolean tells the field whether the action was consumed. unbind clears both fields and
 * both listeners, and it may run only once.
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

public class PinDialogFragment_ViewBinding implements Unbinder {
  private PinDialogFragment target;

  /**
   * These views are kept after wiring so unbind can detach their listeners.
   */
  private View view2131231015;

  private View view2131231016;

  public PinDialogFragment_ViewBinding(final PinDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_pin_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_pin_btnAccept, "field 'btnAccept'", Button.class);
    view2131231015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAccept_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_pin_edtPin, "field 'edtPin' and method 'edtPin_onEditorAction'");
    target.edtPin = Utils.castView(view, R.id.dialog_pin_edtPin, "field 'edtPin'", EditText.class);
    view2131231016 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passes on only the action id and key event; the TextView argument is dropped because the
        // handler reads edtPin directly.
        return target.edtPin_onEditorAction(p1, p2);
      }
    });
  }

  @Override
  public void unbind() {
    PinDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.btnAccept = null;
    target.edtPin = null;

    view2131231015.setOnClickListener(null);
    view2131231015 = null;
    ((TextView) view2131231016).setOnEditorActionListener(null);
    view2131231016 = null;
  }
}

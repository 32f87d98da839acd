/*
 * Binds OIBDialogFragment's Accept button, input field, progress bar and button container from
 * source. Debounced clicks go to btnAccept_onClick and editor actions to
 * edtOibOrAc_onEditorAction. Only the two views with listeners are kept here, so unbind can detach
 * them after clearing the fragment's four fields. A second unbind throws.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class OIBDialogFragment_ViewBinding implements Unbinder {
  private OIBDialogFragment target;

  private View btnAcceptView;
  private View edtOibOrAcView;

  public OIBDialogFragment_ViewBinding(final OIBDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_oib_or_ac_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_oib_or_ac_btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnAccept_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_oib_or_ac_edtOibOrAc, "field 'edtOibOrAc' and method 'edtOibOrAc_onEditorAction'");
    target.edtOibOrAc = Utils.castView(view, R.id.dialog_oib_or_ac_edtOibOrAc, "field 'edtOibOrAc'", EditText.class);
    edtOibOrAcView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The handler's boolean is returned unchanged, so true marks the editor action as handled;
        // the text view argument is dropped.
        return target.edtOibOrAc_onEditorAction(actionId, event);
      }
    });
    target.pbWait = Utils.findRequiredViewAsType(source, R.id.dialog_oib_or_ac_pbWait, "field 'pbWait'", ProgressBar.class);
    // layButtons is bound as a plain View with no cast, since only its visibility is changed.
    target.layButtons = Utils.findRequiredView(source, R.id.dialog_oib_or_ac_layButtons, "field 'layButtons'");
  }

  @Override
  public void unbind() {
    OIBDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the null check.
    this.target = null;

    target.btnAccept = null;
    target.edtOibOrAc = null;
    target.pbWait = null;
    target.layButtons = null;

    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    ((TextView) edtOibOrAcView).setOnEditorActionListener(null);
    edtOibOrAcView = null;
  }
}

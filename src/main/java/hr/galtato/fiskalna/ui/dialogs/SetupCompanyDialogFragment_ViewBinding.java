/*
 * Wires the setup-company dialog's views into the fragment's annotated fields and routes
 * accept-button clicks to btnAccept_onClick. ButterKnife.bind in the fragment leads to this
 * constructor. unbind undoes the wiring and may be called only once.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class SetupCompanyDialogFragment_ViewBinding implements Unbinder {
  private SetupCompanyDialogFragment target;

  /**
   * Kept only so unbind can detach the click listener from the accept button.
   */
  private View btnAcceptView;

  public SetupCompanyDialogFragment_ViewBinding(final SetupCompanyDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.dialog_setup_company_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_setup_company_btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // handled, which keeps a double tap from starting two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnAccept_onClick();
      }
    });
    // Each remaining lookup also checks that the view has the expected type, so a layout mismatch
    // fails at bind time rather than on use.
    target.pbWait = Utils.findRequiredViewAsType(source, R.id.dialog_setup_company_pbWait, "field 'pbWait'", ProgressBar.class);
    target.txvOibOrAc = Utils.findRequiredViewAsType(source, R.id.dialog_setup_company_txvOibOrAc, "field 'txvOibOrAc'", TextView.class);
    target.edtOibOrAc = Utils.findRequiredViewAsType(source, R.id.dialog_setup_company_edtOibOrAc, "field 'edtOibOrAc'", EditText.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.dialog_setup_company_edtUsername, "field 'edtUsername'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.dialog_setup_company_edtPassword, "field 'edtPassword'", EditText.class);
    target.svMain = Utils.findRequiredView(source, R.id.dialog_setup_company_svMain, "field 'svMain'");
    target.layButtons = Utils.findRequiredView(source, R.id.dialog_setup_company_layButtons, "field 'layButtons'");
  }

  @Override
  public void unbind() {
    SetupCompanyDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.pbWait = null;
    target.txvOibOrAc = null;
    target.edtOibOrAc = null;
    target.edtUsername = null;
    target.edtPassword = null;
    target.svMain = null;
    target.layButtons = null;

    // Removing the listener breaks the button's reference back to the fragment through the
    // anonymous listener.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
  }
}

/*
 * Connects the finished-registration dialog to its layout. The accept button, user name text and
 * PIN text are looked up by id and stored in the fragment, and taps on accept go to
 * btnAccept_onClick. unbind nulls the three fields, detaches the click listener, and throws if it
 * is run a second time.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class CompanyRegistrationFinishedDialogFragment_ViewBinding implements Unbinder {
  private CompanyRegistrationFinishedDialogFragment target;

  /**
   * Held apart from the fragment's field, so unbind can remove the listener after that field has
   * been nulled.
   */
  private View btnAcceptView;

  public CompanyRegistrationFinishedDialogFragment_ViewBinding(
      final CompanyRegistrationFinishedDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_company_registration_finished_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_company_registration_finished_btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    // Debouncing drops rapid repeat taps, so a burst of taps calls btnAccept_onClick, and through
    // it moveNext, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAccept_onClick();
      }
    });
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_finished_txvUserName, "field 'txvUserName'", TextView.class);
    target.txvPin = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_finished_txvPin, "field 'txvPin'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyRegistrationFinishedDialogFragment target = this.target;
    // A null target means the binding is already released, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.txvUserName = null;
    target.txvPin = null;

    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
  }
}

/*
 * Connects the registration summary dialog to its layout. Both buttons and the three text views
 * are found by id and stored in the fragment. Each button's taps go to its handler through a
 * debouncing listener. unbind nulls the five fields, detaches both listeners, and throws on a
 * second call.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class CompanyRegistrationFinishedInfoDialogFragment_ViewBinding implements Unbinder {
  private CompanyRegistrationFinishedInfoDialogFragment target;

  /**
   * Both button views are kept here so that unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View btnAcceptView;
  private View btnAdminView;

  public CompanyRegistrationFinishedInfoDialogFragment_ViewBinding(
      final CompanyRegistrationFinishedInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each button is found once as a View and then cast, because the same view serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.dialog_company_registration_finished_info_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_company_registration_finished_info_btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    // Debouncing stops a fast double tap from calling btnAccept_onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAccept_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_company_registration_finished_info_btnAdmin, "field 'btnAdmin' and method 'btnAdmin_onClick'");
    target.btnAdmin = Utils.castView(view, R.id.dialog_company_registration_finished_info_btnAdmin, "field 'btnAdmin'", Button.class);
    btnAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAdmin_onClick();
      }
    });
    target.txvCompanyName = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_finished_info_txvCompanyName, "field 'txvCompanyName'", TextView.class);
    target.txvPrinter = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_finished_info_txvPrinter, "field 'txvPrinter'", TextView.class);
    target.txvPretplata = Utils.findRequiredViewAsType(source, R.id.dialog_company_registration_finished_info_txvPretplata, "field 'txvPretplata'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyRegistrationFinishedInfoDialogFragment target = this.target;
    // A cleared target marks the binding as released, so a repeat call throws rather than touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.btnAdmin = null;
    target.txvCompanyName = null;
    target.txvPrinter = null;
    target.txvPretplata = null;

    // Removing the listeners lets go of the anonymous classes, which refer to the fragment.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnAdminView.setOnClickListener(null);
    btnAdminView = null;
  }
}

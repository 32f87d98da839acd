/*
 * Wires the options dialog's views when ButterKnife.bind runs for an OptionsDialogFragment: it
 * fills both button fields and sends clicks on the invoice-options button to
 * btnInvoiceOptions_OnClick. unbind undoes this once, clearing the fields and that click listener.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class OptionsDialogFragment_ViewBinding implements Unbinder {
  private OptionsDialogFragment target;

  /**
   * Holds the button that got the click listener so unbind can remove the listener later.
   */
  private View view2131231014;

  public OptionsDialogFragment_ViewBinding(final OptionsDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.dialog_options_btnInvoiceOptions, "field 'btnInvoiceOptions' and method 'btnInvoiceOptions_OnClick'");
    target.btnInvoiceOptions = Utils.castView(view, R.id.dialog_options_btnInvoiceOptions, "field 'btnInvoiceOptions'", Button.class);
    view2131231014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnInvoiceOptions_OnClick();
      }
    });
    target.btnChargeDesk = Utils.findRequiredViewAsType(source, R.id.dialog_options_btnChargeDesk, "field 'btnChargeDesk'", Button.class);
  }

  @Override
  public void unbind() {
    OptionsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnInvoiceOptions = null;
    target.btnChargeDesk = null;

    view2131231014.setOnClickListener(null);
    view2131231014 = null;
  }
}

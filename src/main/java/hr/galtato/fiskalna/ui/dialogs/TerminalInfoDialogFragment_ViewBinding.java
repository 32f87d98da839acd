/*
 * Binds the terminal-info dialog's six text fields and two buttons onto the dialog fragment, and
 * routes button clicks to its handlers. The constructor looks up each view in the given source
 * view, writes it into the target's fields and attaches click listeners. unbind() then nulls those
 * fields and detaches the listeners, and it may run only once per binding.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class TerminalInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value marks the binding as already cleared.
   */
  private TerminalInfoDialogFragment target;

  /**
   * Kept so unbind() can remove the click listener from this button's view.
   */
  private View view2131165235;

  private View view2131165230;

  /**
   * Runs all lookups at once, so the layout must already contain every referenced id; a missing
   * one makes the required-view lookup throw.
   */
  public TerminalInfoDialogFragment_ViewBinding(final TerminalInfoDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.txvInvoiceCount = Utils.findRequiredViewAsType(source, R.id.dialog_terminal_info_txvInvoiceCount, "field 'txvInvoiceCount'", TextView.class);
    target.txvCashAmount = Utils.findRequiredViewAsType(source, R.id.dialog_terminal_info_txvCashAmount, "field 'txvCashAmount'", TextView.class);
    target.txvCardAmount = Utils.findRequiredViewAsType(source, R.id.dialog_terminal_info_txvCardAmount, "field 'txvCardAmount'", TextView.class);
    target.txvOtherAmount = Utils.findRequiredViewAsType(source, R.id.dialog_terminal_info_txvOtherAmount, "field 'txvOtherAmount'", TextView.class);
    target.txvDeposit = Utils.findRequiredViewAsType(source, R.id.dialog_terminal_info_txvDeposit, "field 'txvDeposit'", TextView.class);
    target.txvTotalAmount = Utils.findRequiredViewAsType(source, R.id.dialog_terminal_info_txvTotalAmount, "field 'txvTotalAmount'", TextView.class);
    // The button is fetched as a plain View first so the same reference can be cast into the field
    // and kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.dialog_terminal_info_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_terminal_info_btnAccept, "field 'btnAccept'", Button.class);
    view2131165235 = view;
    // The debouncing listener drops a repeat click that arrives right after another, so quick
    // double taps call btnAccept_onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAccept_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_terminal_info_btnPrint, "field 'btnPrint' and method 'btnPrint_onClick'");
    target.btnPrint = Utils.castView(view, R.id.dialog_terminal_info_btnPrint, "field 'btnPrint'", Button.class);
    view2131165230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPrint_onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TerminalInfoDialogFragment target = this.target;
    // Reading target before clearing it lets a second unbind() fail loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvInvoiceCount = null;
    target.txvCashAmount = null;
    target.txvCardAmount = null;
    target.txvOtherAmount = null;
    target.txvDeposit = null;
    target.txvTotalAmount = null;
    target.btnAccept = null;
    target.btnPrint = null;

    // Removing the listeners drops the anonymous classes' reference to the target, so the views no
    // longer keep the fragment reachable.
    view2131165235.setOnClickListener(null);
    view2131165235 = null;
    view2131165230.setOnClickListener(null);
    view2131165230 = null;
  }
}

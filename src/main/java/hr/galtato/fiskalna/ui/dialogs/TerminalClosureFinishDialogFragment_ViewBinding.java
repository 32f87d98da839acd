/*
 * Binds the closure dialog's text view and its print and close buttons to
 * TerminalClosureFinishDialogFragment on construction, and unbind reverses this once. The click
 * views are kept in their own fields so their listeners can still be removed after the fragment's
 * fields are cleared.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

/**
 * Binds the closure number and the two buttons of TerminalClosureFinishDialogFragment, in the
 * form ButterKnife generates.
 */
public class TerminalClosureFinishDialogFragment_ViewBinding implements Unbinder {
  private TerminalClosureFinishDialogFragment target;

  /**
   * Button views held for unbind, which nulls the fragment's own button fields before it uses
   * these.
   */
  private View viewPrint;

  private View viewClose;

  public TerminalClosureFinishDialogFragment_ViewBinding(final TerminalClosureFinishDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.txvClosureID = Utils.findRequiredViewAsType(source, R.id.dialog_terminal_closure_finish_txvClosureID, "field 'txvClosureID'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_terminal_closure_finish_btnPrint, "field 'btnPrint' and method 'btnPrint_onClick'");
    target.btnPrint = Utils.castView(view, R.id.dialog_terminal_closure_finish_btnPrint, "field 'btnPrint'", Button.class);
    viewPrint = view;
    // Debounced, so a rapid double tap calls btnPrint_onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPrint_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_terminal_closure_finish_btnClose, "field 'btnClose' and method 'btnClose_onClick'");
    target.btnClose = Utils.castView(view, R.id.dialog_terminal_closure_finish_btnClose, "field 'btnClose'", Button.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClose_onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TerminalClosureFinishDialogFragment target = this.target;
    // A second call throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvClosureID = null;
    target.btnPrint = null;
    target.btnClose = null;

    // Removing the listeners stops the anonymous classes from holding on to the fragment.
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}

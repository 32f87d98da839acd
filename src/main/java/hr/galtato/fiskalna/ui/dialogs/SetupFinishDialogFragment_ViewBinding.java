/*
 * Wires the setup-finish dialog's summary views, progress bar and button row into the fragment's
 * annotated fields and routes accept clicks to btnAccept_onClick. ButterKnife.bind in the fragment
 * leads to this constructor, and unbind releases every reference once.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class SetupFinishDialogFragment_ViewBinding implements Unbinder {
  private SetupFinishDialogFragment target;

  /**
   * Held so unbind can remove the listener set on the accept button.
   */
  private View btnAcceptView;

  public SetupFinishDialogFragment_ViewBinding(final SetupFinishDialogFragment target, View source) {
    this.target = target;

    View view;
    // Typed lookups fail immediately if the layout lacks an id or has a view of another class,
    // naming the field in the error.
    target.txvCompanyName = Utils.findRequiredViewAsType(source, R.id.dialog_setup_finish_txvCompanyName, "field 'txvCompanyName'", TextView.class);
    target.txvOIB = Utils.findRequiredViewAsType(source, R.id.dialog_setup_finish_txvOIB, "field 'txvOIB'", TextView.class);
    target.txvLocation = Utils.findRequiredViewAsType(source, R.id.dialog_setup_finish_txvLocation, "field 'txvLocation'", TextView.class);
    target.txvTerminal = Utils.findRequiredViewAsType(source, R.id.dialog_setup_finish_txvTerminal, "field 'txvTerminal'", TextView.class);
    target.txvPrinter = Utils.findRequiredViewAsType(source, R.id.dialog_setup_finish_txvPrinter, "field 'txvPrinter'", TextView.class);
    // The button's lookup description names both the field and the click method, since a missing
    // view would break both.
    view = Utils.findRequiredView(source, R.id.dialog_setup_finish_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_setup_finish_btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    // Debouncing ignores repeat clicks that arrive before the previous one finishes, so one tap
    // can't register the device twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnAccept_onClick();
      }
    });
    // svMain and layButtons are bound as plain View, so any view type in the layout is accepted
    // here.
    target.svMain = Utils.findRequiredView(source, R.id.dialog_setup_finish_svMain, "field 'svMain'");
    target.layButtons = Utils.findRequiredView(source, R.id.dialog_setup_finish_layButtons, "field 'layButtons'");
    target.pbWait = Utils.findRequiredViewAsType(source, R.id.dialog_setup_finish_pbWait, "field 'pbWait'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SetupFinishDialogFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvCompanyName = null;
    target.txvOIB = null;
    target.txvLocation = null;
    target.txvTerminal = null;
    target.txvPrinter = null;
    target.btnAccept = null;
    target.svMain = null;
    target.layButtons = null;
    target.pbWait = null;

    // Clearing the listener drops the anonymous class's reference back to the fragment.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
  }
}

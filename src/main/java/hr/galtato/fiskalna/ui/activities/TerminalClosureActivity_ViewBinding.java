/*
 * ButterKnife binding for TerminalClosureActivity. The constructor finds the close button and the
 * option title by id, in the decor view or a given root. It assigns both to the activity's fields
 * and routes debounced button clicks to btnClose_onClick. unbind clears the fields and removes the
 * listener, and a second unbind throws.
 */
package hr.galtato.fiskalna.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class TerminalClosureActivity_ViewBinding implements Unbinder {
  private TerminalClosureActivity target;

  private View btnCloseView;

  public TerminalClosureActivity_ViewBinding(TerminalClosureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TerminalClosureActivity_ViewBinding(final TerminalClosureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_terminal_closure_btnClose, "field 'btnClose' and method 'btnClose_onClick'");
    target.btnClose = Utils.castView(view, R.id.activity_terminal_closure_btnClose, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // The debounced listener filters out rapid repeated taps; canClose in the activity guards
    // against further presses after that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClose_onClick();
      }
    });
    target.txvOptionTitle = Utils.findRequiredViewAsType(source, R.id.activity_terminal_closure_txvOptionTitle, "field 'txvOptionTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TerminalClosureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.txvOptionTitle = null;

    // Removing the listener drops the anonymous class that holds the activity, so the button no
    // longer reaches it.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}

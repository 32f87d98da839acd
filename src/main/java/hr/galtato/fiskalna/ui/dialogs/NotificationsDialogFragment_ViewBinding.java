/*
 * Connects NotificationsDialogFragment's Accept button. The constructor finds the button in
 * source, assigns it to the fragment and routes debounced clicks to btnAccept_onClick. unbind
 * clears the field and the click listener and throws if called again.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class NotificationsDialogFragment_ViewBinding implements Unbinder {
  private NotificationsDialogFragment target;

  private View btnAcceptView;

  public NotificationsDialogFragment_ViewBinding(final NotificationsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_notifications_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_notifications_btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler takes no view argument, so the clicked view is dropped.
        target.btnAccept_onClick();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;

    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
  }
}

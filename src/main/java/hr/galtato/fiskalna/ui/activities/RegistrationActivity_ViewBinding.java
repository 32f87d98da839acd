/*
 * ButterKnife binding for RegistrationActivity. The constructor finds the required WebView by id
 * in the window's decor view, or in a given root, and stores it in wvAdmin. unbind then clears
 * that reference.
 */
package hr.galtato.fiskalna.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    target.wvAdmin = Utils.findRequiredViewAsType(source, R.id.activity_admin_wvAdmin, "field 'wvAdmin'", WebView.class);
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here means any later unbind call hits the exception above instead of
    // clearing the fields again.
    this.target = null;

    target.wvAdmin = null;
  }
}

/*
 * Binds AdminActivity's wvAdmin field to the activity_admin_wvAdmin view and clears it again on
 * unbind.
 */
package hr.galtato.fiskalna.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class AdminActivity_ViewBinding implements Unbinder {
  private AdminActivity target;

  public AdminActivity_ViewBinding(AdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdminActivity_ViewBinding(AdminActivity target, View source) {
    this.target = target;

    target.wvAdmin = Utils.findRequiredViewAsType(source, R.id.activity_admin_wvAdmin, "field 'wvAdmin'", WebView.class);
  }

  @Override
  public void unbind() {
    AdminActivity target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvAdmin = null;
  }
}

/*
 * Connects an AddressBookDialogFragment to views found under a source view, and later disconnects
 * them. The constructor fills the fragment's edtSearch and layHeaders fields and attaches a
 * TextWatcher that forwards each text change to target.Search. unbind() reverses this: it clears
 * both fields and detaches the same watcher. It may run only once, because a second call finds
 * target already null and throws.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class AddressBookDialogFragment_ViewBinding implements Unbinder {
  private AddressBookDialogFragment target;

  /**
   * Kept together with the watcher so that unbind can remove exactly the instance that was added.
   */
  private View edtSearchView;
  private TextWatcher edtSearchTextWatcher;

  public AddressBookDialogFragment_ViewBinding(final AddressBookDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view fails here with the given description instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.dialog_address_book_edtSearch, "field 'edtSearch' and method 'Search'");
    target.edtSearch = Utils.castView(view, R.id.dialog_address_book_edtSearch, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, including each typed character, before the Editable settles.
        target.Search(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    target.layHeaders = Utils.findRequiredViewAsType(source, R.id.dialog_address_book_layHeaders, "field 'layHeaders'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddressBookDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.layHeaders = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
  }
}

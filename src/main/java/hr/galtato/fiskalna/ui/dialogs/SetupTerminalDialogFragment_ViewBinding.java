/*
 * Connects the setup-terminal layout to SetupTerminalDialogFragment. Each view is looked up by id
 * and assigned to the fragment. Three spinners forward the selected position to the fragment's
 * handlers, and four buttons forward their clicks. The constructor does all of this at once and
 * unbind undoes it, so each construction is paired with exactly one unbind. The clicked button
 * views are also kept here, because unbind clears the fragment's fields before it removes their
 * listeners.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

/**
 * Binder for SetupTerminalDialogFragment, in the form of the other dialogs' binders: it assigns
 * the location, terminal and subscription views and routes the button clicks and spinner selections.
 */
public class SetupTerminalDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives views and events; unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private SetupTerminalDialogFragment target;

  /**
   * The four button views are held apart from the fragment's fields so that unbind can still reach
   * them to remove their click listeners after those fields are nulled.
   */
  private View btnLocationNewView;
  private View btnTerminalNewView;
  private View btnSubscriptionsNewView;
  private View btnAcceptView;

  public SetupTerminalDialogFragment_ViewBinding(final SetupTerminalDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from the layout, and the message
    // names the field; svMain is kept as a plain View with no type check.
    target.svMain = Utils.findRequiredView(source, R.id.dialog_setup_terminal_svMain, "field 'svMain'");
    target.txvCompanyInfo = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_lblCompanyInfo, "field 'txvCompanyInfo'", TextView.class);
    target.spinnerLocations = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_spinnerLocations, "field 'spinnerLocations'", Spinner.class);
    target.spinnerTerminals = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_spinnerTerminals, "field 'spinnerTerminals'", Spinner.class);
    target.edtLocationNew = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_edtLocationNew, "field 'edtLocationNew'", EditText.class);
    target.edtTerminalNew = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_edtTerminalNew, "field 'edtTerminalNew'", EditText.class);
    target.spinnerSubscriptions = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_spinnerSubscriptions, "field 'spinnerSubscriptions'", Spinner.class);
    // spinnerSubscriptionsAdd is bound as a field but gets no selection listener here.
    target.spinnerSubscriptionsAdd = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_spinnerSubscriptionsAdd, "field 'spinnerSubscriptionsAdd'", Spinner.class);
    // Only the position is forwarded, and the view, row id and parent are dropped, so the
    // fragment's handlers must map the position onto their own data.
    target.spinnerLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerLocations_onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
        target.spinnerLocations_onNothingSelected();
      }
    });
    target.spinnerTerminals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerTerminals_onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
        target.spinnerTerminals_onNothingSelected();
      }
    });
    // Unlike the location and terminal spinners, this spinner calls nothing on the fragment when
    // the selection is lost.
    target.spinnerSubscriptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.spinnerSubscriptions_onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The lookup message names both the field and the method, since the view serves both; castView
    // then checks that it is an ImageButton.
    view = Utils.findRequiredView(source, R.id.dialog_setup_terminal_btnLocationNew, "field 'btnLocationNew' and method 'btnLocationNew_onClick'");
    target.btnLocationNew = Utils.castView(view, R.id.dialog_setup_terminal_btnLocationNew, "field 'btnLocationNew'", ImageButton.class);
    btnLocationNewView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnLocationNew_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_setup_terminal_btnTerminalNew, "field 'btnTerminalNew' and method 'btnTerminalNew_onClick'");
    target.btnTerminalNew = Utils.castView(view, R.id.dialog_setup_terminal_btnTerminalNew, "field 'btnTerminalNew'", ImageButton.class);
    btnTerminalNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnTerminalNew_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_setup_terminal_btnSubscriptionsNew, "field 'btnSubscriptionsNew' and method 'btnSubscriptionsNew_onClick'");
    target.btnSubscriptionsNew = Utils.castView(view, R.id.dialog_setup_terminal_btnSubscriptionsNew, "field 'btnSubscriptionsNew'", ImageButton.class);
    btnSubscriptionsNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnSubscriptionsNew_onClick();
      }
    });
    target.txvSubscriptionInfo = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_txvSubscriptionInfo, "field 'txvSubscriptionInfo'", TextView.class);
    // The accept button is bound as a plain Button, not an ImageButton, and castView checks that
    // type.
    view = Utils.findRequiredView(source, R.id.dialog_setup_terminal_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_setup_terminal_btnAccept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnAccept_onClick();
      }
    });
    // The three progress bars take no events, only field assignments.
    target.pbWait = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_pbWait, "field 'pbWait'", ProgressBar.class);
    target.pbWaitTerminals = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_pbWaitTerminals, "field 'pbWaitTerminals'", ProgressBar.class);
    target.pbWaitSubcriptions = Utils.findRequiredViewAsType(source, R.id.dialog_setup_terminal_pbWaitSubcriptions, "field 'pbWaitSubcriptions'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SetupTerminalDialogFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The spinner listeners are removed while the fragment's spinner fields are still set; nulling
    // those fields first would leave no way to reach the spinners.
    target.spinnerLocations.setOnItemSelectedListener(null);
    target.spinnerTerminals.setOnItemSelectedListener(null);
    target.spinnerSubscriptions.setOnItemSelectedListener(null);
    target.svMain = null;
    target.txvCompanyInfo = null;
    target.spinnerLocations = null;
    target.spinnerTerminals = null;
    target.edtLocationNew = null;
    target.edtTerminalNew = null;
    target.spinnerSubscriptions = null;
    target.spinnerSubscriptionsAdd = null;
    target.btnLocationNew = null;
    target.btnTerminalNew = null;
    target.btnSubscriptionsNew = null;
    target.txvSubscriptionInfo = null;
    target.btnAccept = null;
    target.pbWait = null;
    target.pbWaitTerminals = null;
    target.pbWaitSubcriptions = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer call into it.
    btnLocationNewView.setOnClickListener(null);
    btnLocationNewView = null;
    btnTerminalNewView.setOnClickListener(null);
    btnTerminalNewView = null;
    btnSubscriptionsNewView.setOnClickListener(null);
    btnSubscriptionsNewView = null;
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
  }
}

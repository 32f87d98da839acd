/*
 * Connects a DatePickerDialogFragment to its inflated layout and can later undo that link. The
 * constructor looks up each required view by id, stores it in the target's field, and, for the
 * seven buttons, attaches a debouncing click listener that calls the matching handler method on
 * the target. Those seven views are also kept in private fields so that unbind can remove their
 * listeners after the target's fields are nulled. The two date text views get no listener. unbind
 * works once after construction; a second call throws IllegalStateException.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class DatePickerDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null in unbind, which marks the bindings as
   * cleared.
   */
  private DatePickerDialogFragment target;

  /**
   * Each ...ViewRef keeps a view that got a click listener, so unbind can still reach it after the
   * matching target field has been set to null.
   */
  private View dateFromViewRef;
  private View dateToViewRef;
  private View acceptViewRef;
  private View cancelViewRef;
  private View currentMonthViewRef;
  private View lastMonthViewRef;
  private View todayViewRef;

  public DatePickerDialogFragment_ViewBinding(final DatePickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and handler so that error message points at what failed.
    view = Utils.findRequiredView(source, R.id.dialog_date_picker_btnDateFrom, "field 'btnDateFrom' and method 'btnDateFrom_onClick'");
    // castView checks that the found view really is an ImageButton and reports a mismatch using
    // the same kind of description.
    target.btnDateFrom = Utils.castView(view, R.id.dialog_date_picker_btnDateFrom, "field 'btnDateFrom'", ImageButton.class);
    dateFromViewRef = view;
    // DebouncingOnClickListener suppresses clicks that follow each other in quick succession, so a
    // fast double tap reaches btnDateFrom_onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDateFrom_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_date_picker_btnDateTo, "field 'btnDateTo' and method 'btnDateTo_onClick'");
    target.btnDateTo = Utils.castView(view, R.id.dialog_date_picker_btnDateTo, "field 'btnDateTo'", ImageButton.class);
    dateToViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDateTo_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_date_picker_btnAccept, "field 'btnAccept' and method 'btnAccept_onClick'");
    target.btnAccept = Utils.castView(view, R.id.dialog_date_picker_btnAccept, "field 'btnAccept'", Button.class);
    acceptViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAccept_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_date_picker_btnCancel, "field 'btnCancel' and method 'btnCancel_onClick'");
    target.btnCancel = Utils.castView(view, R.id.dialog_date_picker_btnCancel, "field 'btnCancel'", Button.class);
    cancelViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel_onClick();
      }
    });
    // The radio buttons use click listeners, not checked-change listeners, so their handlers run
    // on user taps and not when the fragment checks them in code.
    view = Utils.findRequiredView(source, R.id.dialog_date_picker_rbCurrentMonth, "field 'rbCurrentMonth' and method 'rbCurrentMonth_onClick'");
    target.rbCurrentMonth = Utils.castView(view, R.id.dialog_date_picker_rbCurrentMonth, "field 'rbCurrentMonth'", RadioButton.class);
    currentMonthViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rbCurrentMonth_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_date_picker_rbLastMonth, "field 'rbLastMonth' and method 'rbLastMonth_onClick'");
    target.rbLastMonth = Utils.castView(view, R.id.dialog_date_picker_rbLastMonth, "field 'rbLastMonth'", RadioButton.class);
    lastMonthViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rbLastMonth_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_date_picker_rbToday, "field 'rbToday' and method 'rbToday_onClick'");
    target.rbToday = Utils.castView(view, R.id.dialog_date_picker_rbToday, "field 'rbToday'", RadioButton.class);
    todayViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rbToday_onClick();
      }
    });
    // The text views need no listener, so findRequiredViewAsType does lookup and cast in one step
    // and no ViewRef is kept for them.
    target.edtDateFrom = Utils.findRequiredViewAsType(source, R.id.dialog_date_picker_edtDateFrom, "field 'edtDateFrom'", TextView.class);
    target.edtDateTo = Utils.findRequiredViewAsType(source, R.id.dialog_date_picker_edtDateTo, "field 'edtDateTo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first while the fields below are still reachable.
    DatePickerDialogFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-null view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the fragment from holding views of a layout that is being
    // torn down.
    target.btnDateFrom = null;
    target.btnDateTo = null;
    target.btnAccept = null;
    target.btnCancel = null;
    target.rbCurrentMonth = null;
    target.rbLastMonth = null;
    target.rbToday = null;
    target.edtDateFrom = null;
    target.edtDateTo = null;

    // Removing the listeners matters because each anonymous listener captures target; left in
    // place they would keep the fragment reachable from the views.
    dateFromViewRef.setOnClickListener(null);
    dateFromViewRef = null;
    dateToViewRef.setOnClickListener(null);
    dateToViewRef = null;
    acceptViewRef.setOnClickListener(null);
    acceptViewRef = null;
    cancelViewRef.setOnClickListener(null);
    cancelViewRef = null;
    currentMonthViewRef.setOnClickListener(null);
    currentMonthViewRef = null;
    lastMonthViewRef.setOnClickListener(null);
    lastMonthViewRef = null;
    todayViewRef.setOnClickListener(null);
    todayViewRef = null;
  }
}

/*
 * ButterKnife binding for ReportActivity. The constructor looks up each annotated view by id, in
 * the window's decor view or a given root, and assigns it to the activity's field. It also
 * attaches debounced click listeners that call btnPrint_onClick and btnCheckAll_onClick. unbind
 * clears every field and detaches both listeners.
 */
package hr.galtato.fiskalna.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * The button views are kept so that unbind can remove their click listeners after the activity's
   * fields are nulled.
   */
  private View btnPrintView;
  private View btnCheckAllView;

  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the description
    // string names the field in that error.
    target.txvOptionTitle = Utils.findRequiredViewAsType(source, R.id.activity_report_txvOptionTitle, "field 'txvOptionTitle'", TextView.class);
    target.txvPrintPreviewHeader = Utils.findRequiredViewAsType(source, R.id.activity_report_txvPrintPreviewHeader, "field 'txvPrintPreviewHeader'", TextView.class);
    target.txvPreview = Utils.findRequiredViewAsType(source, R.id.activity_report_txvPreview, "field 'txvPreview'", TextView.class);
    target.svPrintPreview = Utils.findRequiredViewAsType(source, R.id.activity_report_svPrintPreview, "field 'svPrintPreview'", ScrollView.class);
    View view;
    // The button is found as a plain View first, because the same reference is needed both for the
    // typed field and for the listener.
    view = Utils.findRequiredView(source, R.id.activity_report_btnPrint, "field 'btnPrint' and method 'btnPrint_onClick'");
    target.btnPrint = Utils.castView(view, R.id.activity_report_btnPrint, "field 'btnPrint'", Button.class);
    btnPrintView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap does not start
    // printing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPrint_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_report_btnCheckAll, "field 'btnCheckAll' and method 'btnCheckAll_onClick'");
    target.btnCheckAll = Utils.castView(view, R.id.activity_report_btnCheckAll, "field 'btnCheckAll'", Button.class);
    btnCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCheckAll_onClick();
      }
    });
    target.layView = Utils.findRequiredView(source, R.id.activity_report_layView, "field 'layView'");
    target.layPrintPreview = Utils.findRequiredView(source, R.id.activity_report_layPrintPreview, "field 'layPrintPreview'");
    target.pbWait = Utils.findRequiredViewAsType(source, R.id.activity_report_pbWait, "field 'pbWait'", ProgressBar.class);
    target.pbWait2 = Utils.findRequiredViewAsType(source, R.id.activity_report_pbWait2, "field 'pbWait2'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line a second unbind throws at the check above instead of running again.
    this.target = null;

    target.txvOptionTitle = null;
    target.txvPrintPreviewHeader = null;
    target.txvPreview = null;
    target.svPrintPreview = null;
    target.btnPrint = null;
    target.btnCheckAll = null;
    target.layView = null;
    target.layPrintPreview = null;
    target.pbWait = null;
    target.pbWait2 = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it.
    btnPrintView.setOnClickListener(null);
    btnPrintView = null;
    btnCheckAllView.setOnClickListener(null);
    btnCheckAllView = null;
  }
}

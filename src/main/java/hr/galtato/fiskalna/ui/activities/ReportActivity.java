/*
 * Shows the report choices next to a print preview. onCreate binds the views and adds the report
 * list fragment. It then sets up the shared ReportManager, passing those views and this activity
 * as its callback target, and activates the first report type. ReportManager answers through
 * OnReportPreviewChange, which fills the preview text and sizes its font, and through
 * onReportPrint. The print button sends each document in the manager's print list to the
 * configured printer.
 */
package hr.galtato.fiskalna.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.CrashableActivityBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.ReportTypes;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.devices.PrinterBase;
import hr.galtato.fiskalna.reports.ReportManager;
import hr.galtato.fiskalna.ui.listeners.ReportListener;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewChangeListener;
import hr.galtato.fiskalna.ui.listeners.ReportPrintListener;
import hr.galtato.fiskalna.ui.lists.ReportListFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends CrashableActivityBase implements ReportListener, ReportPreviewChangeListener, ReportPrintListener {
  @BindView(R.id.activity_report_txvOptionTitle)
  protected TextView txvOptionTitle;
  @BindView(R.id.activity_report_txvPrintPreviewHeader)
  protected TextView txvPrintPreviewHeader;
  @BindView(R.id.activity_report_txvPreview)
  protected TextView txvPreview;

  @BindView(R.id.activity_report_svPrintPreview)
  protected ScrollView svPrintPreview;
  @BindView(R.id.activity_report_btnPrint)
  protected Button btnPrint;
  @BindView(R.id.activity_report_btnCheckAll)
  protected Button btnCheckAll;
  @BindView(R.id.activity_report_layView)
  protected View layView;
  @BindView(R.id.activity_report_layPrintPreview)
  protected View layPrintPreview;
  @BindView(R.id.activity_report_pbWait)
  protected ProgressBar pbWait;
  @BindView(R.id.activity_report_pbWait2)
  protected ProgressBar pbWait2;
  /**
   * Taken from ReportManager's singleton once Init has run in onCreate. Selection, check-all and
   * printing all go through it.
   */
  private ReportManager reportManager = null;
  /**
   * Configured printer, read before Init because Init receives its settings; the same printer is
   * used for every print.
   */
  private PrinterBase printer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_report);
    printer = PrinterHelper.getConfiguredPrinter(this);

    // Binding has to happen before wireUIElements and Init, because both read the bound views.
    ButterKnife.bind(this);

    wireUIElements();
    // Init must run before getInstance. It receives the views the manager writes into, and this
    // activity twice as its callback target.
    ReportManager.Init(this, layView, txvOptionTitle, btnCheckAll, this, this, printer.getSettings());
    reportManager = ReportManager.getInstance();
    ArrayList<ReportTypes> reports = reportManager.GetReportTypes();
    // Activating the first type gives an initial preview when the screen opens. An empty type list
    // would make get(0) throw.
    reportManager.ActivateReport(reports.get(0));
    // Shows the preview scroll view and hides the pbWait spinner.
    showLoading(false);
  }


  @Override
  public void onBackPressed() {
    finish();
    // Both animation arguments are slide_out_right, so the closing screen slides off to the right.
    overridePendingTransition(android.R.anim.slide_out_right, android.R.anim.slide_out_right);
  }

  @OnClick(R.id.activity_report_btnPrint)
  protected void btnPrint_onClick() {
    try {
      List<PosPrintBase> reports = reportManager.getPrintList();
      // With nothing to print the method returns early, and the finally block still restores the
      // button.
      if (reports.size() == 0) return;
      showLoading2(true);
      startPrint(reports);
    } finally {
      // Runs on every exit, including the early return and any exception from printing, so the
      // print button is shown again and pbWait2 is hidden.
      showLoading2(false);
    }
  }

  @OnClick(R.id.activity_report_btnCheckAll)
  protected void btnCheckAll_onClick() {
    reportManager.SelectAll();
  }

  private void wireUIElements() {
    btnCheckAll.setVisibility(View.VISIBLE);
    txvPrintPreviewHeader.setText(getString(R.string.ra_txvIzgledIspisaHeader));

    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment reportListFragment = new ReportListFragment();

    // The tag "ReportList" identifies the list fragment in the fragment manager. The fragment is
    // attached when the commit executes, not at this call.
    ft.add(R.id.activity_report_layOptionsContainer, reportListFragment, "ReportList");
    ft.commit();
  }

  /**
   * Chooses the preview font size from the widest line. Line lengths are counted after trimming,
   * and that line is measured as the same number of '0' characters in the preview's typeface, so
   * the fit depends on character count rather than on the actual glyphs. Text that is empty or
   * only whitespace leaves the size unchanged.
   */
  private void setPreviewWidth(String text) {
    float sizePercentage = getResources().getDisplayMetrics().scaledDensity;
    // TextView.setTextSize takes scaled pixels, while Paint measures in raw pixels, so the
    // available width is later divided by scaledDensity/1.2. For a scaledDensity of 2.0 the
    // divisor is about 1.67.
    sizePercentage = sizePercentage / 1.2f;
    float maxWidth = txvPreview.getMeasuredWidthAndState();
    // The usable width is the measured width minus both horizontal paddings.
    maxWidth = maxWidth - txvPreview.getTotalPaddingRight() - txvPreview.getTotalPaddingLeft();

    String[] array = text.split("\\n");
    int lineSize, maxLineSize = 0;
    for (String line : array) {
      lineSize = line.trim().length();
      if (lineSize > maxLineSize) {
        maxLineSize = lineSize;
      }
    }
    if (maxLineSize == 0) return;
    // Formatting an empty string to width maxLineSize gives that many spaces, which become '0's.
    // For example, maxLineSize 5 yields "00000".
    String measureText = String.format("%" + maxLineSize + "s", new String()).replace(' ', '0');

    // Pick the largest font size at which the widest line fits the preview width
    for (float fontSize = 40; fontSize > 8; fontSize--) {
      Paint paint = new Paint();
      paint.setTypeface(txvPreview.getTypeface());
      paint.setTextSize(fontSize);

      Path path = new Path();
      paint.getTextPath(measureText, 0, measureText.length(), 0, 0, path);
      RectF bounds = new RectF();
      path.computeBounds(bounds, true);

      // The margin grows by 1.05 px for each step below 40, plus a fixed 48 px. Example: fontSize
      // 20, maxWidth 600 and scaledDensity 2.0 give a correction of 21 and a limit of
      // (600-21-48)/1.667 ≈ 318.6, so 20 is chosen if the zeros' bounds fit within that width. If
      // no size down to 9 fits, the text size stays as it was.
      float correction = 40 - fontSize;
      correction = correction * 1.05f;
      if (bounds.width() <= ((maxWidth - correction - 48) / sizePercentage)) {
        txvPreview.setTextSize(fontSize);
        break;
      }
    }
  }

  @Override
  public void onReportSelected(ReportTypes reports) {
    reportManager.ActivateReport(reports);
  }

  private void startPrint(List<PosPrintBase> print_docs) {
    for (PosPrintBase doc : print_docs) {
      // Documents print one after another, in list order, on the same printer.
      PrinterHelper.PrintPosReport(printer, doc);
    }
  }

  private void showLoading(boolean show) {
    svPrintPreview.setVisibility(show ? View.GONE : View.VISIBLE);
    pbWait.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void showLoading2(boolean show) {
    btnPrint.setVisibility(show ? View.GONE : View.VISIBLE);
    pbWait2.setVisibility(show ? View.VISIBLE : View.GONE);
  }
  /**
   * Unlike showLoading2, this toggles only the button and leaves pbWait2 as it is.
   */
  private void showPrintButtonLoading(boolean show) {
    btnPrint.setVisibility(show ? View.GONE : View.VISIBLE);
  }

  @Override
  public void OnReportPreviewChange(String text, boolean showLoading) {
    txvPreview.setText(text);
    setPreviewWidth(text);
    showLoading(showLoading);
    showPrintButtonLoading(showLoading);
  }

  @Override
  public void onReportPrint(PosPrintBase print_report) {
    PrinterHelper.PrintPosReport(printer, print_report);
  }
}

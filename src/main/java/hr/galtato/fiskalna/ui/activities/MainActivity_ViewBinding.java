/*
 * Connects MainActivity's view fields and handler methods to views in its layout. The constructor
 * looks up each required view, casts it, stores it in the target, and attaches listeners that
 * forward to the target's methods. Views with listeners are also kept in bound* fields, so unbind
 * can null the target fields and detach every listener it added. Unbind is allowed only once.
 */
package hr.galtato.fiskalna.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hr.galtato.fiskalna.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each bound* field keeps the view whose listener must be detached in unbind, independent of the
   * target's own fields.
   */
  private View boundEdtSearch;
  /**
   * Kept so unbind removes exactly the watcher instance that was added.
   */
  private TextWatcher edtSearchTextWatcher;
  private View boundBtnPrint;
  private View boundBtnOptions;
  private View boundImgvOnline;
  private View boundImgvAlerts;
  private View boundImgvPrinterStatus;
  private View boundImgvPrinterBattery;
  private View boundBtnAddToOrChooseDesk;
  private View boundBtnUndoDeskChanges;
  private View boundImgSearchNumeric;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.txvTotal = Utils.findRequiredViewAsType(source, R.id.activity_main_txvTotal, "field 'txvTotal'", TextView.class);
    // A single view carries three handlers: editor actions, focus changes and text changes.
    view = Utils.findRequiredView(source, R.id.activity_main_edtSearch, "field 'edtSearch', method 'edtSearch_onEditorAction', method 'activity_main_edtSearch_onFocusChange', and method 'Search'");
    target.edtSearch = Utils.castView(view, R.id.activity_main_edtSearch, "field 'edtSearch'", EditText.class);
    boundEdtSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passes only the action id; the target's return value tells the TextView whether the
        // action was consumed.
        return target.edtSearch_onEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Fires on both gaining and losing focus, because the flag is not passed on.
        target.activity_main_edtSearch_onFocusChange();
      }
    });
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every text change, with the full current text.
        target.Search(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.activity_main_btnPrint, "field 'btnPrint' and method 'btnPrint_onClick'");
    target.btnPrint = Utils.castView(view, R.id.activity_main_btnPrint, "field 'btnPrint'", Button.class);
    boundBtnPrint = view;
    // After one click, clicks on every DebouncingOnClickListener are ignored until the main thread
    // runs its queued re-enable, which blocks rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPrint_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_btnOptions, "field 'btnOptions' and method 'btnOptions_onClick'");
    target.btnOptions = Utils.castView(view, R.id.activity_main_btnOptions, "field 'btnOptions'", Button.class);
    boundBtnOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOptions_onClick();
      }
    });
    // Looked up without a cast, so these targets are plain View fields.
    target.layCreateInvoice = Utils.findRequiredView(source, R.id.activity_main_layCreateInvoice, "field 'layCreateInvoice'");
    target.layCategories = Utils.findRequiredView(source, R.id.activity_main_layCategories, "field 'layCategories'");
    target.txvLocation = Utils.findRequiredViewAsType(source, R.id.activity_main_txvLocation, "field 'txvLocation'", TextView.class);
    target.txvTerminal = Utils.findRequiredViewAsType(source, R.id.activity_main_txvTerminal, "field 'txvTerminal'", TextView.class);
    target.txvUser = Utils.findRequiredViewAsType(source, R.id.activity_main_txvUser, "field 'txvUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_main_imgvOnline, "field 'imgvOnline' and method 'imgvOnline_onClick'");
    target.imgvOnline = Utils.castView(view, R.id.activity_main_imgvOnline, "field 'imgvOnline'", ImageView.class);
    boundImgvOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgvOnline_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_imgvAlerts, "field 'imgvAlerts' and method 'imgvAlerts_onClick'");
    // This id is bound as a TextView, not an ImageView.
    target.imgvAlerts = Utils.castView(view, R.id.activity_main_imgvAlerts, "field 'imgvAlerts'", TextView.class);
    boundImgvAlerts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgvAlerts_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_imgvPrinterStatus, "field 'imgvPrinterStatus' and method 'imgvPrinterStatus_onClick'");
    target.imgvPrinterStatus = Utils.castView(view, R.id.activity_main_imgvPrinterStatus, "field 'imgvPrinterStatus'", ImageView.class);
    boundImgvPrinterStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgvPrinterStatus_onClick();
      }
    });
    // The activity_main_imgvPrinterBattery id fills the imgvBatteryStatus field and calls
    // imgvPrinterBattery_onClick.
    view = Utils.findRequiredView(source, R.id.activity_main_imgvPrinterBattery, "field 'imgvBatteryStatus' and method 'imgvPrinterBattery_onClick'");
    target.imgvBatteryStatus = Utils.castView(view, R.id.activity_main_imgvPrinterBattery, "field 'imgvBatteryStatus'", ImageView.class);
    boundImgvPrinterBattery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgvPrinterBattery_onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_btnAddToOrChooseDesk, "field 'btnAddToOrChooseDesk' and method 'btnAddToOrChooseDesk_OnClick'");
    target.btnAddToOrChooseDesk = Utils.castView(view, R.id.activity_main_btnAddToOrChooseDesk, "field 'btnAddToOrChooseDesk'", Button.class);
    boundBtnAddToOrChooseDesk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAddToOrChooseDesk_OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_btnUndoDeskChanges, "field 'btnUndoDeskChanges' and method 'btnUndoDeskChanges_OnClick'");
    target.btnUndoDeskChanges = Utils.castView(view, R.id.activity_main_btnUndoDeskChanges, "field 'btnUndoDeskChanges'", Button.class);
    boundBtnUndoDeskChanges = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUndoDeskChanges_OnClick();
      }
    });
    target.txvStol = Utils.findRequiredViewAsType(source, R.id.activity_main_txvStol, "field 'txvStol'", TextView.class);
    target.layMargin4 = Utils.findRequiredViewAsType(source, R.id.activity_main_layMargin4, "field 'layMargin4'", RelativeLayout.class);
    // Only a click handler is bound here; no target field receives this view.
    view = Utils.findRequiredView(source, R.id.activity_main_imgSearchNumeric, "method 'activity_main_imgSearchNumeric_onClick'");
    boundImgSearchNumeric = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activity_main_imgSearchNumeric_onClick();
      }
    });
  }

  /**
   * Clears the target fields first, then detaches each listener through the bound* references,
   * which stay valid after the target fields are nulled.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvTotal = null;
    target.edtSearch = null;
    target.btnPrint = null;
    target.btnOptions = null;
    target.layCreateInvoice = null;
    target.layCategories = null;
    target.txvLocation = null;
    target.txvTerminal = null;
    target.txvUser = null;
    target.imgvOnline = null;
    target.imgvAlerts = null;
    target.imgvPrinterStatus = null;
    target.imgvBatteryStatus = null;
    target.btnAddToOrChooseDesk = null;
    target.btnUndoDeskChanges = null;
    target.txvStol = null;
    target.layMargin4 = null;

    ((TextView) boundEdtSearch).setOnEditorActionListener(null);
    boundEdtSearch.setOnFocusChangeListener(null);
    ((TextView) boundEdtSearch).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    boundEdtSearch = null;
    boundBtnPrint.setOnClickListener(null);
    boundBtnPrint = null;
    boundBtnOptions.setOnClickListener(null);
    boundBtnOptions = null;
    boundImgvOnline.setOnClickListener(null);
    boundImgvOnline = null;
    boundImgvAlerts.setOnClickListener(null);
    boundImgvAlerts = null;
    boundImgvPrinterStatus.setOnClickListener(null);
    boundImgvPrinterStatus = null;
    boundImgvPrinterBattery.setOnClickListener(null);
    boundImgvPrinterBattery = null;
    boundBtnAddToOrChooseDesk.setOnClickListener(null);
    boundBtnAddToOrChooseDesk = null;
    boundBtnUndoDeskChanges.setOnClickListener(null);
    boundBtnUndoDeskChanges = null;
    boundImgSearchNumeric.setOnClickListener(null);
    boundImgSearchNumeric = null;
  }
}

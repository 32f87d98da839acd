/*
 * Shows a dialog for picking a date range, and through ShowPicker returns the chosen range to the
 * caller as if it were a blocking call. ShowPicker shows the fragment and runs a nested message
 * loop on the current thread. Accept or cancel dismisses the dialog and posts a message whose
 * handler throws. That throw ends the nested loop and lets ShowPicker return the model. The radio
 * buttons load preset ranges into the model, and the two date buttons open a system date picker
 * for one end of the range. Each change is copied into the two text fields, and cancel sets the
 * model to null, so the caller gets null.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.exceptions.DialogClosedException;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import java.util.Date;

import org.joda.time.DateTime;

/*
* Creates dialog for choosing date period
* It can be used within blocking call. In that case it will give the
* control back to the caller
*/
public class DatePickerDialogFragment extends DialogFragment {

  /**
   * Created without a looper, so it uses the looper of the thread that builds the fragment, which
   * is the thread on which ShowPicker runs Looper.loop; the exception thrown here unwinds out of
   * that loop.
   */
  private final Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      throw new DialogClosedException();
    }
  };

  @BindView(R.id.dialog_date_picker_btnAccept)
  protected Button btnAccept;
  @BindView(R.id.dialog_date_picker_btnCancel)
  protected Button btnCancel;
  @BindView(R.id.dialog_date_picker_btnDateFrom)
  protected ImageButton btnDateFrom;
  @BindView(R.id.dialog_date_picker_btnDateTo)
  protected ImageButton btnDateTo;
  @BindView(R.id.dialog_date_picker_edtDateFrom)
  protected TextView edtDateFrom;
  @BindView(R.id.dialog_date_picker_edtDateTo)
  protected TextView edtDateTo;
  @BindView(R.id.dialog_date_picker_rbCurrentMonth)
  protected RadioButton rbCurrentMonth;
  @BindView(R.id.dialog_date_picker_rbLastMonth)
  protected RadioButton rbLastMonth;
  @BindView(R.id.dialog_date_picker_rbToday)
  protected RadioButton rbToday;

  /*
   * Model object that is filled from dialog
   */
  private DateIntervalModel model = new DateIntervalModel();

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_date_picker, null);

    Dialog dialog = new Dialog(getActivity());
    dialog.setContentView(view);
    dialog.setTitle(R.string.code_diagDP_OdabirPerioda);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    ButterKnife.bind(this, view);

    // Starts with the current month selected, so accepting the dialog untouched returns that
    // month's range.
    rbCurrentMonth_onClick();
    return dialog;
  }

  private void bindModel() {
    edtDateFrom.setText(model.getDateFromString());
    edtDateTo.setText(model.getDateToString());
  }

  private void clearRbChecks() {
    rbToday.setChecked(false);
    rbLastMonth.setChecked(false);
    rbCurrentMonth.setChecked(false);
  }

  @OnClick(R.id.dialog_date_picker_btnAccept)
  protected void btnAccept_onClick() {
    bindModel();
    this.getDialog().dismiss();
    // The message is queued and handled after this click returns, and the throw in its handler is
    // what ends the wait in ShowPicker.
    handler.sendMessage(handler.obtainMessage());
  }

  @OnClick(R.id.dialog_date_picker_btnCancel)
  protected void btnCancel_onClick() {
    // A null model is the cancel signal, and ShowPicker passes it on to its caller.
    model = null;
    this.getDialog().dismiss();
    handler.sendMessage(handler.obtainMessage());
  }

  @OnClick(R.id.dialog_date_picker_btnDateFrom)
  protected void btnDateFrom_onClick() {
    setCustomDateInterval(true);
  }

  @OnClick(R.id.dialog_date_picker_btnDateTo)
  protected void btnDateTo_onClick() {
    setCustomDateInterval(false);
  }

  private void setCustomDateInterval(final boolean isDateFrom) {
    Date date = isDateFrom ? model.getDateFrom() : model.getDateTo();
    DateTime dateFrom = new DateTime(date.getTime());
    // Joda counts months 1 to 12 and the picker counts 0 to 11, hence the -1 here and the +1
    // below; March, for example, is 3 in DateTime and 2 in the picker. No date-set callback is
    // given; the choice is read in the positive button handler instead.
    final DatePickerDialog dp = new DatePickerDialog(getActivity(), null,
            dateFrom.getYear(), dateFrom.getMonthOfYear()-1, dateFrom.getDayOfMonth());
    dp.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.constOk), new DatePickerDialog.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        DatePicker dateDp = dp.getDatePicker();
        // Builds the chosen day at midnight in the default time zone; a picker month of 2 becomes
        // month 3, March.
        Date selectedDate = new DateTime(dateDp.getYear(), dateDp.getMonth() + 1, dateDp.getDayOfMonth(), 0, 0, 0).toDate();
        if (isDateFrom) model.setDateFrom(selectedDate);
        else model.setDateTo(selectedDate);
        // A hand-picked date no longer matches any preset, so all three radio buttons are
        // unchecked.
        clearRbChecks();
        bindModel();
      }
    });
    dp.show();
  }

  @OnClick(R.id.dialog_date_picker_rbToday)
  protected void rbToday_onClick() {
    rbToday.setChecked(true);
    model.setAsToday();
    bindModel();
  }

  @OnClick(R.id.dialog_date_picker_rbCurrentMonth)
  protected void rbCurrentMonth_onClick() {
    rbCurrentMonth.setChecked(true);
    // The model works out the range itself; bindModel then shows the new ends in the two text
    // fields.
    model.setAsCurrentMonth();
    bindModel();
  }

  @OnClick(R.id.dialog_date_picker_rbLastMonth)
  protected void rbLastMonth_onClick() {
    rbLastMonth.setChecked(true);
    model.setAsLastMonth();
    bindModel();
  }

  public static DateIntervalModel ShowPicker(FragmentManager supportFragmentManager) {
    DatePickerDialogFragment datePickerDialog = new DatePickerDialogFragment();

    datePickerDialog.show(supportFragmentManager, "DatePicker");
    // blocks until the dialog is closed and the handler throws DialogClosedException
    try {
      // Runs queued messages on this thread until the handler throws, and the caught exception is
      // the normal way out. The fragment's show is queued as well, so the dialog appears from
      // inside this loop.
      Looper.loop();
    } catch (DialogClosedException e) {
    }

    // Holds the last range set in the dialog, or null after cancel.
    return datePickerDialog.model;
  }
}

/*
 * Closing dialog for a finished terminal closure. The closure number is given through setClosureID
 * before the dialog is shown, and the saved state keeps it across recreation. The print button
 * asks the server for the closure summary under the current session and sends it to the configured
 * printer. The close button dismisses the dialog and finishes the hosting activity.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.TerminalClosureSummaryData;
import hr.galtato.fiskalna.printing.devices.PrinterBase;
import hr.galtato.fiskalna.printing.reports.PosPrintTerminalClosure;

import java.io.IOException;

/**
 * Shown once the server has closed the terminal: names the closure, prints its summary as the
 * server stored it, and closes the closure screen.
 */
public class TerminalClosureFinishDialogFragment extends DialogFragment {

    @BindView(R.id.dialog_terminal_closure_finish_txvClosureID)
    protected TextView txvClosureID;
    @BindView(R.id.dialog_terminal_closure_finish_btnPrint)
    protected Button btnPrint;
    @BindView(R.id.dialog_terminal_closure_finish_btnClose)
    protected Button btnClose;

    /**
     * Zero until setClosureID or the saved state supplies it.
     */
    private int closureID;

    public void setClosureID(int closureID) {
        this.closureID = closureID;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("closureID", closureID);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment starts with closureID at zero, so the value saved in
        // onSaveInstanceState is read back before the text is set. If the key is missing, the
        // current value is the default.
        if (savedInstanceState != null) {
            closureID = savedInstanceState.getInt("closureID", closureID);
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_terminal_closure_finish, null);
        dialog.setContentView(view);
        dialog.setTitle(R.string.diagTCF_BlagajnaZakljucena);
        // The terminal is already closed, so the dialog only goes away through its close button.
        dialog.setCancelable(false);
        // The fragment's flag is set as well, because DialogFragment applies its own cancelable
        // flag to the dialog after creation, which would undo the dialog call alone.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ButterKnife.bind(this, view);

        txvClosureID.setText(String.valueOf(closureID));

        return dialog;
    }

    @OnClick(R.id.dialog_terminal_closure_finish_btnPrint)
    protected void btnPrint_onClick() {
        ApplicationSession session = ApplicationSession.getApplicationSession();
        TerminalClosureSummaryData closureData;
        try {
            // The summary is fetched fresh on each press. On a communication error a message is
            // shown and nothing is printed.
            closureData = new PosServiceCallableClient().GetTerminalClosureSummary(session.getSessionID(), closureID, null);
        } catch (IOException ex) {
            DialogHelper.ShowOk(getString(R.string.code_ma_PogreskaUKomunikaciji), getActivity());
            return;
        }
        PrinterBase printer = PrinterHelper.getConfiguredPrinter(getActivity());
        // The report is laid out to the printer's line width and dated with the closure time from
        // the server's summary.
        PrinterHelper.PrintPosReport(printer, new PosPrintTerminalClosure(printer.getSettings().getLineWidth(),
                session.getCompany(), session.getLocation(), closureData, closureData.ClosureTime.getDate()));
    }

    @OnClick(R.id.dialog_terminal_closure_finish_btnClose)
    protected void btnClose_onClick() {
        // Finishing the activity after dismiss leaves the closure screen along with the dialog.
        dismiss();
        getActivity().finish();
    }
}

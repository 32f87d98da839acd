/*
 * Terminal info dialog. On creation it builds an InfoViewModel from the local database and writes
 * its count and currency amounts into the bound text views. The same model object goes unchanged
 * to the print report, so the printout matches the screen. The model is rebuilt each time the
 * dialog is created and is not saved in between.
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
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.printing.devices.PrinterBase;
import hr.galtato.fiskalna.printing.reports.PosPrintInfo;
import hr.galtato.fiskalna.viewmodels.InfoViewModel;

/**
 * Shows the terminal's current state from the locally stored invoices: invoice count, amounts by
 * payment method, deposit and total; the same summary can be printed.
 */
public class TerminalInfoDialogFragment extends DialogFragment {

    @BindView(R.id.dialog_terminal_info_txvInvoiceCount)
    protected TextView txvInvoiceCount;
    @BindView(R.id.dialog_terminal_info_txvCashAmount)
    protected TextView txvCashAmount;
    @BindView(R.id.dialog_terminal_info_txvCardAmount)
    protected TextView txvCardAmount;
    @BindView(R.id.dialog_terminal_info_txvOtherAmount)
    protected TextView txvOtherAmount;
    @BindView(R.id.dialog_terminal_info_txvDeposit)
    protected TextView txvDeposit;
    @BindView(R.id.dialog_terminal_info_txvTotalAmount)
    protected TextView txvTotalAmount;
    @BindView(R.id.dialog_terminal_info_btnAccept)
    protected Button btnAccept;
    @BindView(R.id.dialog_terminal_info_btnPrint)
    protected Button btnPrint;

    /**
     * Null when the model could not be built. In that case the print button is disabled, which
     * keeps btnPrint_onClick from passing a null model to the report.
     */
    private InfoViewModel info;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_terminal_info, null);
        dialog.setContentView(view);
        dialog.setTitle(R.string.diagTI_InfoBlagajne);

        ButterKnife.bind(this, view);

        // A null result is handled by the else branch below, and the text views then keep their
        // layout defaults.
        info = InfoViewModel.Create(DatabaseHelper.GetHelper(getActivity()));
        if (info != null) {
            txvInvoiceCount.setText(String.valueOf(info.getInvoiceCount()));
            // Every amount goes through ToCurrency with the same flag, so all five figures are
            // formatted alike.
            txvCashAmount.setText(NumberHelpers.ToCurrency(info.getCashAmount(), true));
            txvCardAmount.setText(NumberHelpers.ToCurrency(info.getCardAmount(), true));
            txvOtherAmount.setText(NumberHelpers.ToCurrency(info.getOtherAmount(), true));
            txvDeposit.setText(NumberHelpers.ToCurrency(info.getDeposit(), true));
            txvTotalAmount.setText(NumberHelpers.ToCurrency(info.getTotalAmount(), true));
        } else {
            // The summary could not be read, so there is nothing to print.
            btnPrint.setEnabled(false);
        }

        return dialog;
    }

    @OnClick(R.id.dialog_terminal_info_btnAccept)
    protected void btnAccept_onClick() {
        // Accept saves and confirms nothing; it only closes the dialog.
        dismiss();
    }

    @OnClick(R.id.dialog_terminal_info_btnPrint)
    protected void btnPrint_onClick() {
        PrinterBase printer = PrinterHelper.getConfiguredPrinter(getActivity());
        ApplicationSession session = ApplicationSession.getApplicationSession();
        // The report is laid out to the configured printer's line width and headed with the
        // session's company and location.
        PrinterHelper.PrintPosReport(printer, new PosPrintInfo(printer.getSettings().getLineWidth(),
                session.getCompany(), session.getLocation(), info));
    }
}

/*
 * Shows a small options dialog for one invoice and passes that invoice on to the invoice options
 * dialog. newInstance puts the model into the fragment arguments, and onCreateDialog reads it back
 * into invoiceModel and binds the buttons. The click handler uses both invoiceModel and the dialog
 * field, so onCreateDialog must have run before any click.
 */
package hr.galtato.fiskalna.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.viewmodels.InvoiceModel;

public class OptionsDialogFragment extends android.app.DialogFragment {
    InvoiceModel invoiceModel;
    Dialog dialog;

    @BindView(R.id.dialog_options_btnInvoiceOptions)
    protected Button btnInvoiceOptions;

    @BindView(R.id.dialog_options_btnChargeDesk)
    protected Button btnChargeDesk;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_options, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            invoiceModel = bundle.getParcelable("invoiceModel");
        }

        dialog = new Dialog(getActivity());
        dialog.setContentView(layout);

        dialog.setTitle("Opcije");
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ButterKnife.bind(this, layout);
        // Fixed window size in raw pixels, 450 wide and 270 high, not scaled by screen density.
        dialog.getWindow().setLayout(450, 270);

        return dialog;
    }

    /**
     * The key "invoiceModel" must match the one read in onCreateDialog; Android restores fragment
     * arguments when it re-creates the fragment, which constructor parameters would not survive.
     */
    public static OptionsDialogFragment newInstance(InvoiceModel invoiceModel) {
        OptionsDialogFragment frag = new OptionsDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("invoiceModel", invoiceModel);
        frag.setArguments(args);

        return frag;
    }

    @OnClick(R.id.dialog_options_btnInvoiceOptions)
    protected void btnInvoiceOptions_OnClick() {
        // An invoice with a null or empty item list only gets a toast, and this dialog stays open.
        if(invoiceModel.getInvoiceItems() == null || invoiceModel.getInvoiceItems().size() == 0) {
            DialogHelper.ShowToast("Račun je prazan", getActivity());
            return;
        }

        DialogFragment dlg = InvoiceOptionsDialogFragment.newInstance(invoiceModel, false);
        dlg.show(getFragmentManager(), "OpcijeRačunaDialog");
        // This dialog closes only after the invoice options dialog has been shown.
        dialog.dismiss();
    }
}

/*
 * Callbacks for the invoice options dialog: one signals that the dialog closed, the other passes
 * an InvoiceModel to issue.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.viewmodels.InvoiceModel;

/**
 * Callback interface za OnDismiss Dijaloga
 */
public interface InvoiceOptionsListener {
    public void onInvoiceOptionsDialogDismiss();

    /**
     * openPrintDialog tells the implementer whether to go on to printing.
     */
    public void onIssueInvoiceClicked(InvoiceModel racunModel, boolean openPrintDialog);
}

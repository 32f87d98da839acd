/*
 * Declares a single callback method that receives an InvoiceSaveProgress value.
 */
package hr.galtato.fiskalna.viewmodels;

import hr.galtato.fiskalna.helpers.InvoiceSaveProgress;

public interface InvoiceSaveTaskListener {
    public void InvoiceSaveTaskProgress(InvoiceSaveProgress progress);
}

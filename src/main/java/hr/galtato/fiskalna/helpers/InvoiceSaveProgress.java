/*
 * Holds the result of an invoice save step: an optional message, an optional exception, the print
 * report, and a flag telling whether the invoice may be cleared. The constructors cover the
 * error-only and report-only cases.
 */
package hr.galtato.fiskalna.helpers;

import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;

public class InvoiceSaveProgress {
    private String message;
    private Exception exception;
    private PosPrintInvoice ppi;
    /**
     * Not set by any constructor, so it starts false until setSafeToClearInvoice is called.
     */
    private boolean isSafeToClearInvoice;

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }

    public PosPrintInvoice getPpi() {
        return ppi;
    }

    public boolean isSafeToClearInvoice() {
        return isSafeToClearInvoice;
    }

    public void setSafeToClearInvoice(boolean isSafeToClearInvoice) {
        this.isSafeToClearInvoice = isSafeToClearInvoice;
    }

    public InvoiceSaveProgress(String message, Exception exception, PosPrintInvoice ppi) {
        this.message = message;
        this.exception = exception;
        this.ppi = ppi;
    }

    /**
     * Failure case: message and report are null.
     */
    public InvoiceSaveProgress(Exception exception) {
        this(null, exception, null);
    }

    /**
     * Success case: message and exception are null.
     */
    public InvoiceSaveProgress(PosPrintInvoice ppi) {
        this(null, null, ppi);
    }
}

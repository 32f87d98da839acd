/*
 * Checked exception with a caller-supplied message, so callers must catch or declare it.
 */
package hr.galtato.fiskalna.exceptions;

public class DuplicateInvoiceNumberException extends Exception {

    private static final long serialVersionUID = -6208847432639953589L;

    public DuplicateInvoiceNumberException(String message) {
        super(message);
    }
}

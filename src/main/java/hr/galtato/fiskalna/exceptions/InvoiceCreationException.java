/*
 * Checked exception that only carries a caller-supplied message.
 */
package hr.galtato.fiskalna.exceptions;

public class InvoiceCreationException extends Exception {
    public InvoiceCreationException(String message) {
        super(message);
    }
}

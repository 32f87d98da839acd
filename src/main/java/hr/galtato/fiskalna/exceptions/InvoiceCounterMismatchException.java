/*
 * Unchecked exception carrying a message; InvoiceHelper throws it with a pending notification's
 * text before creating a storno.
 */
package hr.galtato.fiskalna.exceptions;

public class InvoiceCounterMismatchException extends RuntimeException {

    private static final long serialVersionUID = 355236805102532266L;

    public InvoiceCounterMismatchException(String message) {
        super(message);
    }
}

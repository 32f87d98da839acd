/*
 * Unchecked exception that carries one boolean, set in the constructor and read through
 * isCanceled, so a catcher can tell both endings apart.
 */
package hr.galtato.fiskalna.exceptions;

public class DateIntervalCompleteException extends RuntimeException {
    private boolean canceled;

    public DateIntervalCompleteException(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}

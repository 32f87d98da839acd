/*
 * Unchecked exception that SyncOperation catches to suspend further sync attempts.
 */
package hr.galtato.fiskalna.datasync;

public class AbortSyncException extends RuntimeException {
    private static final long serialVersionUID = -5421390638766139392L;

}

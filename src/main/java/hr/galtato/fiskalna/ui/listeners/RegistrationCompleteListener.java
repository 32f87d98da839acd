/*
 * Callback with no arguments that tells its implementer registration has finished.
 */
package hr.galtato.fiskalna.ui.listeners;

public interface RegistrationCompleteListener {
    public void onRegistrationCompleted();
}

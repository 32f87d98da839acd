/*
 * Wizard callbacks: act on a step number, ask whether to abort, and signal completion.
 */
package hr.galtato.fiskalna.ui.listeners;

public interface WizardActionListener {
    public void wizardAction(int step);
    public boolean wizardAbort();
    public void wizardComplete();
}

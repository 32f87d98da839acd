/*
 * Callback for terminal closure, with a flag saying whether to reload the report.
 */
package hr.galtato.fiskalna.ui.listeners;

public interface TerminalClosureListener {
    public void onTerminalClosure(boolean reloadReport);
}

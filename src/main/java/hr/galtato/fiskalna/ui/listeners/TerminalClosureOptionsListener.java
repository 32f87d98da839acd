package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.common.TerminalClosureOptions;

/**
 * Callback koji salje odabranu opciju zakljucivanja
 */
public interface TerminalClosureOptionsListener {
    /**
     * Called on every tap in TerminalClosureOptionsListFragment.
     */
    public void onOpcijaSelected(TerminalClosureOptions opcija);
}

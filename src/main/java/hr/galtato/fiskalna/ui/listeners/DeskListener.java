/*
 * Callback that passes a selected DeskModel to its implementer.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.viewmodels.DeskModel;

public interface DeskListener {
    public void OnDeskSelection(DeskModel desk);
}

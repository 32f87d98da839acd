/*
 * Callback that passes the DateIntervalModel the user picked to its implementer.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

public interface DateIntervalListener {
    public void onDateIntervalSelected(DateIntervalModel interval);
}

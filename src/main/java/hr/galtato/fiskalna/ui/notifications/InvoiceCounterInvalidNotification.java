/*
 * Actionable notification for an invalid local invoice counter. Its action opens the settings
 * dialog on the registered main activity, and its button label is a fixed string.
 */
package hr.galtato.fiskalna.ui.notifications;

import android.app.Activity;

import hr.galtato.fiskalna.common.PosNotificationType;
import hr.galtato.fiskalna.ui.dialogs.SettingsDialogFragment;
import hr.galtato.fiskalna.ui.listeners.SettingsChangedListener;

public class InvoiceCounterInvalidNotification extends ActionableNotification {
	public InvoiceCounterInvalidNotification(String message) {
		super(NotificationType.INVOICE_COUNTER_INVALID, PosNotificationType.MESSAGE.getValue(), message);
	}
	
	@Override
	public void action() {
		// getMainActivity is static, so this call only makes sure the singleton exists; the
		// activity itself comes from NotificationManager.init.
		NotificationManager.getInstance();
		Activity mainActivity = NotificationManager.getMainActivity();
		
		// Before init has run there is no activity to host the dialog, so the action does nothing.
		if (mainActivity == null)
			return;
		
		SettingsDialogFragment settingsDialog = new SettingsDialogFragment();
		// The cast requires the main activity to implement SettingsChangedListener; otherwise a
		// ClassCastException is thrown here.
		settingsDialog.setSettingsChangedListener((SettingsChangedListener)mainActivity);
		settingsDialog.show(mainActivity.getFragmentManager(), "SettingsDialogFragment");
	}

	@Override
	public String getActionName() {
		return "Podesi lokalni brojač";
	}
	
	
}

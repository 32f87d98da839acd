/*
 * Actionable notification for an available update. Both its message and its action go to the
 * update repository, so the text passed in is not shown.
 */
package hr.galtato.fiskalna.ui.notifications;

import hr.galtato.fiskalna.common.PosNotificationType;
import hr.galtato.fiskalna.updater.UpdateRepository;

public class UpdateAvailableNotification extends ActionableNotification {

	/**
	 * Resolved when the notification is constructed, with the main activity from
	 * NotificationManager.init as its context.
	 */
	private UpdateRepository updateRepository = UpdateRepository.getInstance(NotificationManager.getMainActivity());

	public UpdateAvailableNotification(String message) {
		super(NotificationType.UPDATE_AVAILABLE, PosNotificationType.MESSAGE.getValue(), message);
	}

	@Override
	public void action() {
		// Starts the update only if the repository still reports one; otherwise the action does
		// nothing.
		if (updateRepository.isUpdateAvailable())
			updateRepository.startUpdate();
	}

	@Override
	public String getMessage() {
		return updateRepository.getUpdateNotificationMessage();
	}

	@Override
	public String getActionName() {
		return "Instaliraj nadogradnju";
	}

}

package hr.galtato.fiskalna.ui.notifications;

/**
 * Notification built from a stored POS record whose type id is USER_MESSAGE.
 */
public class UserMessageNotification extends GenericNotification {

	protected UserMessageNotification(String message, int notificationId, int notificationTypeId) {
		super(message, notificationId, notificationTypeId);
	}
}

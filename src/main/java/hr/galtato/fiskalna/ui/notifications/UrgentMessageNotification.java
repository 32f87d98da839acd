package hr.galtato.fiskalna.ui.notifications;

/**
 * Notification built from a stored POS record whose type id is URGENT_MESSAGE.
 */
public class UrgentMessageNotification extends GenericNotification {

	protected UrgentMessageNotification(String message, int notificationId, int notificationTypeId) {
		super(message, notificationId, notificationTypeId);
	}
}

/*
 * Notification built from a stored POS record whose type id is the advert type, with its text,
 * record id and read flag taken from that record.
 */
package hr.galtato.fiskalna.ui.notifications;

public class AdvertNotification extends GenericNotification {

	protected AdvertNotification(String message, int notificationId, int notificationTypeId) {
		super(message, notificationId, notificationTypeId);
	}
}

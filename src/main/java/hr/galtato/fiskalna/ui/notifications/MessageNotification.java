/*
 * Notification built from a stored POS record whose type id is MESSAGE.
 */
package hr.galtato.fiskalna.ui.notifications;

public class MessageNotification extends GenericNotification {
    protected MessageNotification(String message, int notificationId, int notificationTypeId) {
        super(message, notificationId, notificationTypeId);
    }
}

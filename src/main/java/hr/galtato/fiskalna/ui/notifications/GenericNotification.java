/*
 * Base for notifications built from stored POS records; NotificationManager writes their read flag
 * to the database rather than into its map.
 */
package hr.galtato.fiskalna.ui.notifications;

public abstract class GenericNotification extends TextNotification {

    protected GenericNotification(String message, int notificationId, int notificationTypeId) {
        super(message, notificationId, notificationTypeId);
    }

}

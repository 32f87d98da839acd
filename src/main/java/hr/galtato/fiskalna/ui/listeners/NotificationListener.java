/*
 * Callback that says, after a read-status change, whether all notifications are now read.
 */
package hr.galtato.fiskalna.ui.listeners;

public interface NotificationListener {
    public void onNotificationReadStatusChange(boolean allNotificationsRead);
}

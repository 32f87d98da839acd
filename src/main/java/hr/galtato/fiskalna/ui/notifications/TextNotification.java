/*
 * Base of every notification: holds a type, a POS type id, a record id, a read flag and a message.
 * Two constructors separate local warnings, which carry a specific type, from POS entries, which
 * are all tagged POSNOTIFICATION. Equality and hashing compare only the type.
 */
package hr.galtato.fiskalna.ui.notifications;

import org.apache.commons.lang3.StringUtils;

public abstract class TextNotification {
    protected NotificationType type;
    protected int notificationId;
    protected int notificationTypeId;
    protected boolean isRead;
    protected String message;

    public NotificationType getType() {
        return type;
    }

    /**
     * Used by local warnings; notificationId stays 0 because no stored record backs them.
     */
    protected TextNotification(NotificationType type, int notificationTypeId, String message) {
        this.type = type;
        this.notificationTypeId = notificationTypeId;
        this.message = message;
    }
    /**
     * Trimmed for display, and a null message gives null; toString returns the untrimmed text.
     */
    public String getMessage() {
        return StringUtils.trim(message);
    }

    @Override
    public String toString() {
        return message;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    /**
     * Message, ids and read flag are ignored, so two POS entries with different records compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextNotification))
            return false;

        return ((TextNotification) o).type.equals(this.type);
    }

    /**
     * Used by POS entries; the type is always POSNOTIFICATION, and the id ties the entry to its
     * stored record.
     */
    protected TextNotification(String message, int notificationId, int notificationTypeId) {
        this.message = message;
        this.notificationId = notificationId;
        this.notificationTypeId = notificationTypeId;
        type = NotificationType.POSNOTIFICATION;
    }

    public int getNotificationTypeId() {
        return notificationTypeId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}

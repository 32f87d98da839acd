/*
 * Notification categories, each with a fixed integer value that NotificationColorIdentity uses as
 * the key for its colours.
 */
package hr.galtato.fiskalna.common;

public enum PosNotificationType {

    MESSAGE(1),
    URGENT_MESSAGE(2),
    ADVERT(3),
    USER_MESSAGE(4);

    private int value;

    PosNotificationType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}

/*
 * Event object carrying a ringing flag that is fixed at construction; NotificationOnAlarmReceive
 * posts it with true.
 */
package hr.galtato.fiskalna.common;

public class NotificationAlarmIsRinging {

    private boolean mIsRinging;

    public NotificationAlarmIsRinging(boolean pIsRinging) {
        mIsRinging = pIsRinging;
    }

    public boolean IsRinging() {
        return mIsRinging;
    }
}

/*
 * Event object carrying whether the special-offer alarm is ringing.
 */
package hr.galtato.fiskalna.common;

public class SpecialOfferAlarmIsRinging  {
    private boolean mIsRinging;

    public SpecialOfferAlarmIsRinging(boolean isRinging)
    {
        mIsRinging = isRinging;
    }

    public boolean IsRinging() { return mIsRinging; }

}

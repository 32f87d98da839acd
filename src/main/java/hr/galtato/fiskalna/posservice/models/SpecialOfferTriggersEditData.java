/*
 * One daily time window of a special offer, stored as separate hour and minute fields and passed
 * through a Parcel as six ints. SpecialOfferEditData.getDayTimeIntervals turns these values into
 * today's start and end times.
 */
package hr.galtato.fiskalna.posservice.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialOfferTriggersEditData implements Parcelable {

    public SpecialOfferTriggersEditData() {
        super();
    }

    public int ID;
    public int SpecialOfferID;
    /**
     * The window starts at HourFrom:MinutesFrom and ends at HourTo:MinutesTo; hours and minutes
     * are kept in separate fields.
     */
    public int HourFrom;
    public int HourTo;
    public int MinutesFrom;
    public int MinutesTo;

    public SpecialOfferTriggersEditData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write properties to parcel.
        dest.writeInt(ID);
        dest.writeInt(SpecialOfferID);
        dest.writeInt(HourFrom);
        dest.writeInt(HourTo);
        dest.writeInt(MinutesFrom);
        dest.writeInt(MinutesTo);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        // Read properties from parcel.
        ID = in.readInt();
        SpecialOfferID = in.readInt();

        HourFrom = in.readInt();
        HourTo = in.readInt();
        MinutesFrom = in.readInt();
        MinutesTo = in.readInt();
    }

    public static final Parcelable.Creator<SpecialOfferTriggersEditData> CREATOR = new Parcelable.Creator<SpecialOfferTriggersEditData>() {
        public SpecialOfferTriggersEditData createFromParcel(Parcel in) {
            return new SpecialOfferTriggersEditData(in);
        }

        public SpecialOfferTriggersEditData[] newArray(int size) {
            return new SpecialOfferTriggersEditData[size];
        }
    };
}

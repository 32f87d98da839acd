/*
 * Links a special offer to a location by ID and carries the pair through a Parcel as two ints,
 * written and read in the same order.
 */
package hr.galtato.fiskalna.posservice.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialOfferLocationsEditData implements Parcelable {

    public SpecialOfferLocationsEditData() {
        super();
    }

    public int SpecialOfferID;
    public int LocationID;

    /**
     * Unlike the offer and item classes, this constructor skips this(); the no-arg constructor
     * only calls super(), so the result is the same.
     */
    public SpecialOfferLocationsEditData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write properties to parcel.
        dest.writeInt(SpecialOfferID);
        dest.writeInt(LocationID);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        // Read properties from parcel.
        SpecialOfferID = in.readInt();
        LocationID = in.readInt();
    }

    public static final Parcelable.Creator<SpecialOfferLocationsEditData> CREATOR = new Parcelable.Creator<SpecialOfferLocationsEditData>() {
        public SpecialOfferLocationsEditData createFromParcel(Parcel in) {
            return new SpecialOfferLocationsEditData(in);
        }

        public SpecialOfferLocationsEditData[] newArray(int size) {
            return new SpecialOfferLocationsEditData[size];
        }
    };
}

/*
 * A per-item discount row of a special offer that travels through a Parcel. Its three amounts
 * default to 0.00 and are written as strings. writeToParcel and readFromParcel must therefore list
 * the fields in the same order.
 */
package hr.galtato.fiskalna.posservice.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class SpecialOfferItemsEditData implements Parcelable {

    /**
     * The zero defaults keep the amounts non-null before any data is set.
     */
    public SpecialOfferItemsEditData() {
        super();
        DiscountPercent = new BigDecimal("0.00");
        DiscountAmount = new BigDecimal("0.00");
        DiscountedPrice = new BigDecimal("0.00");
    }

    public int SpecialOfferID;
    public int ItemID;
    public BigDecimal DiscountPercent;
    public BigDecimal DiscountAmount;
    public BigDecimal DiscountedPrice;

    public SpecialOfferItemsEditData(Parcel in) {
        this();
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
        dest.writeInt(ItemID);
        // Null amounts are written as "0.00" so the matching new BigDecimal calls in
        // readFromParcel always get a string they can parse.
        dest.writeString(DiscountPercent == null?"0.00":DiscountPercent.toString());
        dest.writeString(DiscountAmount == null?"0.00":DiscountAmount.toString());
        dest.writeString(DiscountedPrice == null?"0.00":DiscountedPrice.toString());
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        // Read properties from parcel.
        SpecialOfferID = in.readInt();
        ItemID = in.readInt();
        // Reads in the order they were written: offer ID, item ID, percent, amount, discounted
        // price.
        DiscountPercent = new BigDecimal(in.readString());
        DiscountAmount = new BigDecimal(in.readString());
        DiscountedPrice = new BigDecimal(in.readString());
    }

    public static final Parcelable.Creator<SpecialOfferItemsEditData> CREATOR = new Parcelable.Creator<SpecialOfferItemsEditData>() {
        public SpecialOfferItemsEditData createFromParcel(Parcel in) {
            return new SpecialOfferItemsEditData(in);
        }

        public SpecialOfferItemsEditData[] newArray(int size) {
            return new SpecialOfferItemsEditData[size];
        }
    };
}

/*
 * An editable special offer that Android components can pass to each other as a Parcelable. It
 * holds a discount, validity dates, a weekday mask and lists of child item, location and trigger
 * rows. The no-arg constructor sets defaults and empty lists, and the Parcel constructor runs it
 * first so that readFromParcel can append into those lists. writeToParcel and readFromParcel must
 * keep the same field order, with the active flag last. getDayTimeIntervals combines the weekday
 * mask, read through numOfDaysInWeek, with the trigger times to build a time window for today.
 */
package hr.galtato.fiskalna.posservice.models;

import android.os.Parcel;
import android.os.Parcelable;

import hr.galtato.fiskalna.viewmodels.SimpleDateModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class SpecialOfferEditData implements Parcelable {

    /**
     * Defaults are inactive, zero discount, both dates set to now, and empty child lists; the
     * lists must exist before readFromParcel fills them.
     */
    public SpecialOfferEditData() {
        super();

        isActive = false;

        DiscountPercent = new BigDecimal("0.00");
        ValidFrom = new Date();
        ValidTo = new Date();

        SpecialOffers_Items = new ArrayList<SpecialOfferItemsEditData>();
        SpecialOffers_Locations = new ArrayList<SpecialOfferLocationsEditData>();
        SpecialOffers_Triggers = new ArrayList<SpecialOfferTriggersEditData>();
    }

    public int ID;
    public int CompanyID;
    public String Name;
    public BigDecimal DiscountPercent;
    public Date ValidFrom;
    public Date ValidTo;
    public String DayOfWeekMask;
    public boolean IsManualChoice;

    public boolean isActive;

    public List<SpecialOfferItemsEditData> SpecialOffers_Items;
    public List<SpecialOfferLocationsEditData> SpecialOffers_Locations;
    public List<SpecialOfferTriggersEditData> SpecialOffers_Triggers;

    /**
     * Returns null unless today's Joda weekday (1 = Monday to 7 = Sunday) is enabled in the mask;
     * otherwise returns a one-element list holding a window on today's date. Mask entries are
     * distinct, so at most one entry matches.
     */
    public ArrayList<SimpleDateModel> getDayTimeIntervals(){
        int hour = 00;
        int minutes = 00;

        ArrayList<SimpleDateModel> interval = null;
        DateTime today = DateTime.now();
        int year = today.getYear();
        int month = today.getMonthOfYear();
        int day = today.getDayOfWeek();
        int date = today.getDayOfMonth();

        List<Integer> mask = numOfDaysInWeek();

        for (Integer dayOfWeek : mask) {
            if(day == dayOfWeek){
                interval = new ArrayList<SimpleDateModel>();
                SimpleDateModel simpleDateModel = new SimpleDateModel();
                // Start and end default to midnight today, and they stay there when the offer has
                // no triggers.
                DateTime dtFrom = new DateTime(year, month, date, hour, minutes);
                DateTime dtTo = new DateTime(year, month, date, hour, minutes);

                // Each trigger overwrites the pair, so the last trigger in the list sets the
                // window; for example, a trigger of 08:30 to 16:00 gives today 08:30 to today
                // 16:00.
                for (SpecialOfferTriggersEditData triggerData : SpecialOffers_Triggers) {
                    dtFrom = new DateTime(year, month, date, triggerData.HourFrom, triggerData.MinutesFrom);
                    dtTo = new DateTime(year, month, date, triggerData.HourTo, triggerData.MinutesTo);
                }

                simpleDateModel.setDateFrom(dtFrom);
                simpleDateModel.setDateTo(dtTo);

                interval.add(simpleDateModel);
            }
        }

        return interval;
    }

    /**
     * Maps the first seven mask characters to Joda day numbers, with position 0 as day 1 (Monday).
     * Example: "1010100" yields [1, 3, 5]. Only the character '1' enables a day. DayOfWeekMask
     * must be non-null and at least seven characters long, or the array access throws.
     */
    private List<Integer> numOfDaysInWeek(){
        List<Integer> temp = new ArrayList<Integer>();

        char[] weekDays = DayOfWeekMask.toCharArray();

        if(weekDays[0] == '1'){
            temp.add(1);
        }
        if(weekDays[1] == '1'){
            temp.add(2);
        }
        if(weekDays[2] == '1'){
            temp.add(3);
        }
        if(weekDays[3] == '1'){
            temp.add(4);
        }
        if(weekDays[4] == '1'){
            temp.add(5);
        }
        if(weekDays[5] == '1'){
            temp.add(6);
        }
        if(weekDays[6] == '1'){
            temp.add(7);
        }

        return temp;
    }

    /**
     * Calls this() first so that the child lists exist before readFromParcel appends into them.
     */
    public SpecialOfferEditData(Parcel in) {
        this();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This fixed timestamp is written when ValidTo is null, so readFromParcel always gets a
        // long; ValidFrom has no such fallback and must be non-null.
        DateTime dateTime = new DateTime(2525,1,1,0,0);

        // Write properties to parcel.
        dest.writeInt(ID);
        dest.writeInt(CompanyID);
        dest.writeString(Name);
        // A null discount is written as "0.00" because readFromParcel parses the value with new
        // BigDecimal, which cannot take null.
        dest.writeString(DiscountPercent == null?"0.00":DiscountPercent.toString());
        dest.writeLong(ValidFrom.getTime());
        dest.writeLong((ValidTo == null)? dateTime.toDate().getTime() : ValidTo.getTime());
        dest.writeString(DayOfWeekMask);
        dest.writeInt((IsManualChoice?1:0));
        // Each element of the child lists is written through its own Parcelable writer.
        dest.writeList(SpecialOffers_Items);
        dest.writeList(SpecialOffers_Locations);
        dest.writeList(SpecialOffers_Triggers);

        // this is additional
        dest.writeInt((isActive?1:0));
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        // Read properties from parcel.
        ID = in.readInt();
        CompanyID = in.readInt();
        Name = in.readString();
        // The read order here must match writeToParcel exactly; one shifted read misaligns every
        // field after it.
        DiscountPercent = new BigDecimal(in.readString());
        ValidFrom = new Date(in.readLong());
        ValidTo = new Date(in.readLong());
        DayOfWeekMask = in.readString();
        IsManualChoice = in.readInt() == 1;

        // readList appends, so these lists should start empty, as the constructor leaves them;
        // this class's loader resolves the child CREATORs.
        in.readList(SpecialOffers_Items, getClass().getClassLoader());
        in.readList(SpecialOffers_Locations, getClass().getClassLoader());
        in.readList(SpecialOffers_Triggers, getClass().getClassLoader());

        // additional
        isActive = in.readInt() == 1;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SpecialOfferEditData> CREATOR = new Parcelable.Creator<SpecialOfferEditData>() {
        public SpecialOfferEditData createFromParcel(Parcel in) {
            return new SpecialOfferEditData(in);
        }

        public SpecialOfferEditData[] newArray(int size) {
            return new SpecialOfferEditData[size];
        }
    };
}

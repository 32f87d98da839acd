/*
 * Holds an item's ID, name, code, image bytes, raw price strings, quantity, total and the special
 * offer attached to it. Both price getters pass a stored string through getValidPriceString. That
 * method returns the string unchanged unless the attached SpecialOfferEditData is active;
 * otherwise it applies the offer's percent, amount or fixed-price rule. Items sort by name. They
 * travel as a Parcelable that carries the raw price strings and the offer, but not the quantity or
 * total.
 */
package hr.galtato.fiskalna.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import hr.galtato.fiskalna.helpers.StringHelper;
import hr.galtato.fiskalna.posservice.models.SpecialOfferEditData;
import hr.galtato.fiskalna.posservice.models.SpecialOfferItemsEditData;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class ItemModel implements Parcelable, Comparable<ItemModel>
{

    private int ID;
    private String Name;
    private String retailPrice;
    private String specialOfferPrice;
    private String Code;
    private byte[] imageBytes;
    private String Quantity;
    private String TotalAmount;
    private SpecialOfferEditData specialOffer;

    public ItemModel()
    {
        super();
        // setImageBytes and setSpecialOffer must not receive null, because writeToParcel reads
        // imageBytes.length and getValidPriceString reads specialOffer.isActive.
        imageBytes = new byte[0];
        specialOffer = new SpecialOfferEditData();

    }

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public byte[] getImageBytes()
    {
        return imageBytes;
    }

    public void setImageBytes(byte[] ib)
    {
        this.imageBytes = ib;
    }

    /**
     * Returns the offer-adjusted price. The retailPrice field keeps the raw value, which is what
     * writeToParcel sends.
     */
    public String getRetailPrice()
    {
        return getValidPriceString(retailPrice);
    }

    public void setRetailPrice(String price)
    {
        this.retailPrice = price;
    }

    public String getSpecialOfferPrice()
    {
        return getValidPriceString(retailPrice);
    }

    public void setSpecialOfferPrice(String specialOfferPrice)
    {
        this.specialOfferPrice = specialOfferPrice;
    }

    public String getCode()
    {
        return Code;
    }

    public void setCode(String Code)
    {
        this.Code = Code;
    }

    public SpecialOfferEditData getSpecialOffer()
    {
        return specialOffer;
    }

    public void setSpecialOffer(SpecialOfferEditData specialOffer)
    {
        this.specialOffer = specialOffer;
    }

    public String getQuantity()
    {
        return Quantity;
    }

    public void setQuantity(String quantity)
    {
        this.Quantity = quantity;
    }

    public String getTotalAmount()
    {
        return TotalAmount;
    }

    public void setTotalAmount(String amount)
    {
        this.TotalAmount = amount;
    }

    public static final Parcelable.Creator<ItemModel> CREATOR = new Creator<ItemModel>()
    {

        @Override
        public ItemModel[] newArray(int size)
        {
            return new ItemModel[size];
        }

        @Override
        public ItemModel createFromParcel(Parcel in)
        {
            return new ItemModel(in);
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public ItemModel(Parcel inParcel)
    {
        this();
        readFromParcel(inParcel);
    }

    /**
     * The write order must match readFromParcel. Quantity and TotalAmount are not written, so a
     * parcelled copy has them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(ID);
        dest.writeString(Code);
        dest.writeString(Name);
        dest.writeString(retailPrice);
        // The length goes first so that the reader can allocate an array of that size.
        // readByteArray requires the array length to equal the written length.
        dest.writeInt(imageBytes.length);
        dest.writeByteArray(imageBytes);
        dest.writeParcelable(specialOffer, flags);
        dest.writeString(specialOfferPrice);
    }

    public void readFromParcel(Parcel inParcel)
    {
        this.ID = inParcel.readInt();
        this.Code = inParcel.readString();
        this.Name = inParcel.readString();
        this.retailPrice = inParcel.readString();
        this.imageBytes = new byte[inParcel.readInt()];
        inParcel.readByteArray(imageBytes);
        this.specialOffer = inParcel.readParcelable(this.getClass().getClassLoader());
        this.specialOfferPrice = inParcel.readString();
    }


    /**
     * Orders items by Name only, through StringHelper.compareStrings, so ID and code play no part.
     */
    @Override
    public int compareTo(ItemModel another)
    {
        return StringHelper.compareStrings(this.Name, another.Name);
    }

    /**
     * A code such as A1 gives "A1-", while a null or empty code gives an empty string, so callers
     * can prepend the result without a check.
     */
    public String getItemCode()
    {
        String code = StringUtils.isEmpty(this.getCode()) ? "" : this.getCode();
        code = code.isEmpty() ? "" : code + "-";
        return code;
    }

    /**
     * Returns initialValue unchanged for an inactive offer, including when it is null. An active
     * offer needs a numeric price string, because new BigDecimal throws NumberFormatException
     * otherwise.
     */
    private String getValidPriceString(String initialValue)
    {
        if (!this.specialOffer.isActive)
            return initialValue;

        BigDecimal itemPrice = new BigDecimal(initialValue);

        // offer without item list applies its percent discount to every item
        if (this.specialOffer.SpecialOffers_Items.isEmpty())
        {
            BigDecimal discount = this.specialOffer.DiscountPercent;
            BigDecimal pri = new BigDecimal(initialValue);
            pri = pri.multiply(BigDecimal.ONE);
            discount = discount.multiply(pri);
            // ROUND_HALF_UP is the rounding mode, not a scale, so the quotient keeps the
            // dividend's scale. Example: 10 percent of 12.50 rounds to 1.25, leaving 11.25.
            discount = discount.divide(new BigDecimal("100.00"), BigDecimal.ROUND_HALF_UP);
            // The discount is rounded to cents before it is subtracted, so the result has a scale
            // of at least 2.
            discount = discount.setScale(2, BigDecimal.ROUND_HALF_UP);
            pri = new BigDecimal(initialValue);
            initialValue = pri.subtract(discount).toString();
        }
        else
        {
            // Applies every entry whose ItemID matches this item, in list order, so matching
            // entries stack. Within one entry a percent takes precedence over an amount, and an
            // amount over a fixed price. A fixed price replaces the running value and discards
            // earlier entries' effect. Example: for a price of 20.00 and a 15 percent entry, 15
            // times 20.00 is 300.00, dividing by 100 keeps scale 2 to give 3.00, and the price
            // becomes 17.00.
            for (SpecialOfferItemsEditData soie : this.specialOffer.SpecialOffers_Items)
            {
                if (soie.ItemID == this.ID)
                {
                    if (soie.DiscountPercent != null)
                    {
                        BigDecimal subtr = soie.DiscountPercent;
                        subtr = subtr.multiply(itemPrice.multiply(BigDecimal.ONE));
                        subtr = subtr.divide(new BigDecimal("100"), BigDecimal.ROUND_HALF_UP);
                        subtr = subtr.setScale(2, BigDecimal.ROUND_HALF_UP);

                        itemPrice = itemPrice.subtract(subtr);
                    }
                    else if (soie.DiscountAmount != null)
                    {
                        itemPrice = itemPrice.subtract(soie.DiscountAmount);
                    }
                    else if (soie.DiscountedPrice != null)
                    {
                        itemPrice = soie.DiscountedPrice;
                    }
                }
            }
            // With no matching entry, the price string is parsed and returned as text again, so
            // 12.5 stays 12.5.
            initialValue = itemPrice.toString();
        }

        return initialValue;
    }
}

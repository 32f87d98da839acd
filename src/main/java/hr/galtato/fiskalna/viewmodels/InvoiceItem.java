/*
 * Represents one line on an invoice: price, quantity, a percentage discount, the discount amount
 * derived from it, and the line total. Setting the price, quantity, discount or discount amount
 * recalculates the dependent amounts from the current values. Items can be sent through an Android
 * Parcel field by field, and they compare equal by numeric value rather than by BigDecimal scale.
 */
package hr.galtato.fiskalna.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import hr.galtato.fiskalna.posservice.models.SpecialOfferEditData;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class InvoiceItem implements Parcelable {
    private int ID;
    private String Code;
    private String Name;
    private BigDecimal Price;
    private BigDecimal Quantity;
    private BigDecimal Discount;
    private BigDecimal DiscountAmount;
    private BigDecimal TotalAmount;

    /**
     * Divisor that turns a percentage discount into an amount, and multiplier for the reverse.
     */
    private BigDecimal HUNDRED = new BigDecimal("100.00");
    private boolean RecentlyAdded;
    private SpecialOfferEditData SpecialOffer;

    /**
     * Defaults fix the scales: money has two decimals and quantity has three, so a fresh item
     * totals 0.00.
     */
    public InvoiceItem(){
        Price = new BigDecimal("0.00");
        Quantity = new BigDecimal("1.000");
        Discount = new BigDecimal("0.00");
        DiscountAmount = new BigDecimal("0.00");
        TotalAmount = new BigDecimal("0.00");
        SpecialOffer = new SpecialOfferEditData();
    }

    /**
     * Copies the fields one by one; the BigDecimals are immutable, but SpecialOffer ends up as the
     * same object in both items.
     */
    public InvoiceItem(InvoiceItem ii){
        ID = ii.ID;
        Code = ii.Code;
        Name = ii.Name;
        Price = ii.Price;
        Quantity = ii.Quantity;
        Discount = ii.Discount;
        DiscountAmount = ii.DiscountAmount;
        TotalAmount = ii.TotalAmount;
        RecentlyAdded = ii.RecentlyAdded;
        SpecialOffer = ii.SpecialOffer;
    }

    /**
     * setPrice runs while quantity is still the default 1.000, and setQuantity then recalculates
     * the amounts. A non-empty total from the item replaces the computed total as it stands.
     */
    public InvoiceItem(ItemModel item){
        this();
        setID(item.getID());
        setCode(item.getCode());
        setName(item.getName());
        setPrice(new BigDecimal(item.getRetailPrice()));
        setSpecialOffer(item.getSpecialOffer());
        if (StringUtils.isNotEmpty(item.getQuantity()))
            setQuantity( new BigDecimal(item.getQuantity()));
        if (StringUtils.isNotEmpty(item.getTotalAmount()))
            setTotalAmount(new BigDecimal(item.getTotalAmount()));
    }
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        this.Price = price;
        // Example: price 10.00, quantity 3.000 and discount 15.00 give 450.0000000 / 100.00, rounded
        // to 4.50. The total is then 30.00 − 4.50 = 25.50.
        DiscountAmount = Discount.multiply(Price.multiply(Quantity)).divide(HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
        TotalAmount = Price.multiply(Quantity).setScale(2, BigDecimal.ROUND_HALF_UP).subtract(DiscountAmount);
    }

    public BigDecimal getQuantity() {
        return Quantity;
    }

    /**
     * Uses the same formula as setPrice: the discount amount is rounded to two decimals, and it is
     * subtracted from the gross amount after that has been rounded.
     */
    public void setQuantity(BigDecimal quantity) {
        this.Quantity = quantity;
        DiscountAmount = Discount.multiply(Price.multiply(Quantity)).divide(HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
        TotalAmount = Price.multiply(Quantity).setScale(2, BigDecimal.ROUND_HALF_UP).subtract(DiscountAmount);
    }

    public BigDecimal getDiscount() {
        return Discount;
    }

    /**
     * Subtracts the discount amount from the unrounded gross amount and then rounds the difference
     * to two decimals.
     */
    public void setDiscount(BigDecimal discount) {
        this.Discount = discount;
        this.DiscountAmount = discount.multiply(Price.multiply(Quantity)).divide(HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
        this.TotalAmount = Price.multiply(Quantity).subtract(DiscountAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getDiscountAmount() {
        return DiscountAmount;
    }

    /**
     * Works out the percentage from an amount. With price 10.00, quantity 3.000 and an amount of
     * 4.50, 100.00 × 4.50 = 450.0000, which divided by 30.00000 keeps the dividend's scale and
     * gives 15.0000, then 15.00; the total is 25.50. If price or quantity is zero, the division
     * throws ArithmeticException.
     */
    public void setDiscountAmount(BigDecimal discountAmount) {
        this.DiscountAmount = discountAmount;
        this.Discount = HUNDRED.multiply(discountAmount).divide(Price.multiply(Quantity), BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_HALF_UP);
        this.TotalAmount = Price.multiply(Quantity).subtract(DiscountAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public BigDecimal getTotalAmount() {
        return TotalAmount;
    }

    /**
     * Stores the total as given and recalculates nothing, so it can differ from price × quantity −
     * discount.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.TotalAmount = totalAmount;
    }

    public boolean isRecentlyAdded() {
        return RecentlyAdded;
    }

    public void setRecentlyAdded(boolean recentlyAdded) {
        this.RecentlyAdded = recentlyAdded;
    }

    public SpecialOfferEditData getSpecialOffer() {
        return SpecialOffer;
    }

    public void setSpecialOffer(SpecialOfferEditData specialOffer) {
        SpecialOffer = specialOffer;
    }

    /**
     * Runs the default constructor first so that fields the parcel does not set still have their
     * defaults.
     */
    public InvoiceItem(Parcel p){
        this();
        readFromParcel(p);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * BigDecimals are written as strings so that their scale survives, and the boolean is written
     * as 1 or 0; readFromParcel must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ID);
        parcel.writeString(Code);
        parcel.writeString(Name);
        parcel.writeString(Price.toString());
        parcel.writeString(Quantity.toString());
        parcel.writeString(Discount.toString());
        parcel.writeString(DiscountAmount.toString());
        parcel.writeString(TotalAmount.toString());
        parcel.writeInt(RecentlyAdded ? 1 : 0);
        parcel.writeParcelable(SpecialOffer, i);
    }

    public void readFromParcel(Parcel p){
        ID = p.readInt();
        Code = p.readString();
        Name = p.readString();
        Price = new BigDecimal(p.readString());
        Quantity = new BigDecimal(p.readString());
        Discount = new BigDecimal(p.readString());
        DiscountAmount = new BigDecimal(p.readString());
        TotalAmount = new BigDecimal(p.readString());
        RecentlyAdded = p.readInt() == 1;
        // Uses this class's loader to rebuild the nested SpecialOfferEditData.
        SpecialOffer = p.readParcelable(getClass().getClassLoader());
    }

    /**
     * Combines every field that equals compares; RecentlyAdded and SpecialOffer are not part of
     * it.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((Code == null) ? 0 : Code.hashCode());
        result = prime * result + ((Discount == null) ? 0 : Discount.hashCode());
        result = prime
                * result
                + ((DiscountAmount == null) ? 0 : DiscountAmount.hashCode());
        result = prime * result + ID;
        result = prime * result + ((Name == null) ? 0 : Name.hashCode());
        result = prime * result + ((Price == null) ? 0 : Price.hashCode());
        result = prime * result
                + ((Quantity == null) ? 0 : Quantity.hashCode());
        result = prime * result
                + ((TotalAmount == null) ? 0 : TotalAmount.hashCode());
        return result;
    }

    /**
     * BigDecimal fields are compared through doubleValue, so 1.0 and 1.000 count as equal.
     * RecentlyAdded and SpecialOffer are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InvoiceItem other = (InvoiceItem) obj;
        if (Code == null) {
            if (other.Code != null)
                return false;
        } else if (!Code.equals(other.Code))
            return false;
        if (Discount == null) {
            if (other.Discount != null)
                return false;
        } else if (Discount.doubleValue() != other.Discount.doubleValue())
            return false;
        if (DiscountAmount == null) {
            if (other.DiscountAmount != null)
                return false;
        } else if (DiscountAmount.doubleValue() != other.DiscountAmount.doubleValue())
            return false;
        if (ID != other.ID)
            return false;
        if (Name == null) {
            if (other.Name != null)
                return false;
        } else if (!Name.equals(other.Name))
            return false;
        if (Price == null) {
            if (other.Price != null)
                return false;
        } else if (Price.doubleValue() != other.Price.doubleValue())
            return false;
        if (Quantity == null) {
            if (other.Quantity != null)
                return false;
        } else if (Quantity.doubleValue() != other.Quantity.doubleValue())
            return false;
        if (TotalAmount == null) {
            if (other.TotalAmount != null)
                return false;
        } else if (TotalAmount.doubleValue() != other.TotalAmount.doubleValue())
            return false;
        return true;
    }

    /**
     * Creator that Android uses to rebuild items, and arrays of items, from a Parcel.
     */
    public static final Parcelable.Creator<InvoiceItem> CREATOR
            = new Parcelable.Creator<InvoiceItem>() {
        public InvoiceItem createFromParcel(Parcel in) {
            return new InvoiceItem(in);
        }

        public InvoiceItem[] newArray(int size) {
            return new InvoiceItem[size];
        }
    };
}

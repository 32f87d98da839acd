/*
 * Maps one invoice line to an ORMLite table row. The row holds the item copied onto the line
 * (code, names, unit of measure), the quantity and price, the discount, and up to two taxes with
 * their amounts, ending in the net and total amounts. Each row points to its owning Invoice
 * through a foreign key, so lines are stored and queried per invoice. The accessors only move
 * values in and out and never recompute amounts, so whoever changes quantity, price or discount
 * must also set the derived amounts. compareTo orders lines by item name using the rules of the
 * device locale.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.Collator;
import java.util.Locale;

/**
 * Rows live in the InvoiceDetails table. Serializable lets line objects go through Java
 * serialization, and Comparable lets a list of lines be sorted directly with Collections.sort.
 */
@DatabaseTable(tableName = "InvoiceDetails")
public class InvoiceDetail implements Serializable, Comparable<InvoiceDetail> {

    /**
     * Column names are public constants so query code can use the same strings the field
     * annotations use; changing one changes the database column its field maps to.
     */
    public final static String IDField = "ID";
    public final static String invoiceIDField = "invoiceID";
    public final static String itemNameCustomField = "itemNameCustom";
    public final static String commentField = "comment";
    public final static String discountField = "discount";
    public final static String discountAmountField = "discountAmount";
    public final static String itemCodeField = "itemCode";
    public final static String itemIDField = "itemID";
    public final static String itemNameField = "itemName";
    public final static String netAmountField = "netAmount";
    public final static String priceField = "price";
    public final static String quantityField = "quantity";
    public final static String tax1AmountField = "tax1Amount";
    public final static String tax1IDField = "tax1ID";
    public final static String tax1PercentField = "tax1Percent";
    public final static String tax1TypeField = "tax1Type";
    public final static String tax2AmountField = "tax2Amount";
    public final static String tax2IDField = "tax2ID";
    public final static String tax2PercentField = "tax2Percent";
    public final static String tax2TypeField = "tax2Type";
    public final static String totalAmountField = "totalAmount";
    public final static String unitOfMeasureIDField = "unitOfMeasureID";
    public final static String unitOfMeasureNameField = "unitOfMeasureName";
    public final static String specialOfferIDField = "specialOfferID";

    /**
     * ORMLite assigns this when the row is created, so it stays 0 on an object that has not been
     * inserted yet.
     */
    @DatabaseField(generatedId = true, columnName = IDField)
    private int ID;
    /**
     * Only the invoice's ID is stored in this column. foreignAutoRefresh makes ORMLite load the
     * full Invoice whenever a line is read, and canBeNull = false means a line cannot be saved
     * without an invoice.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false, columnName = invoiceIDField)
    private Invoice invoice;
    @DatabaseField(columnName = itemNameCustomField)
    private String itemNameCustom;
    @DatabaseField(columnName = commentField)
    private String comment;
    /**
     * Like price, quantity, itemName and unitOfMeasureName, the discount fields have no initial
     * value but map to columns that cannot be null, so they must be set before the row is created.
     */
    @DatabaseField(canBeNull = false, columnName = discountField)
    private BigDecimal discount;
    @DatabaseField(canBeNull = false, columnName = discountAmountField)
    private BigDecimal discountAmount;
    @DatabaseField(columnName = itemCodeField)
    private String itemCode;
    /**
     * This is a primitive int, so a line with no item set stores 0 rather than null, unlike the
     * nullable tax and offer IDs.
     */
    @DatabaseField(columnName = itemIDField)
    private int itemID;
    @DatabaseField(columnName = itemNameField, canBeNull = false)
    private String itemName;
    /**
     * The computed amounts start at zero so a newly built line already fills its not-null columns.
     * The getters return these BigDecimal instances directly.
     */
    @DatabaseField(canBeNull = false, columnName = netAmountField)
    private BigDecimal netAmount = new BigDecimal(0);
    @DatabaseField(canBeNull = false, columnName = priceField)
    private BigDecimal price;
    @DatabaseField(columnName = quantityField, canBeNull = false)
    private BigDecimal quantity;
    @DatabaseField(columnName = tax1AmountField)
    private BigDecimal tax1Amount = new BigDecimal(0);
    /**
     * The tax slots can be null: a line with one tax leaves tax2ID, tax2Percent and tax2Type null
     * while tax2Amount stays at its zero default.
     */
    @DatabaseField(columnName = tax1IDField)
    private Integer tax1ID;
    @DatabaseField(columnName = tax1PercentField)
    private BigDecimal tax1Percent;
    @DatabaseField(columnName = tax1TypeField)
    private String tax1Type;
    @DatabaseField(columnName = tax2AmountField)
    private BigDecimal tax2Amount = new BigDecimal(0);
    @DatabaseField(columnName = tax2IDField)
    private Integer tax2ID;
    @DatabaseField(columnName = tax2PercentField)
    private BigDecimal tax2Percent;
    @DatabaseField(columnName = tax2TypeField)
    private String tax2Type;
    @DatabaseField(columnName = totalAmountField, canBeNull = false)
    private BigDecimal totalAmount = new BigDecimal(0);
    @DatabaseField(columnName = unitOfMeasureIDField)
    private int unitOfMeasureID;
    @DatabaseField(canBeNull = false, columnName = unitOfMeasureNameField)
    private String unitOfMeasureName;
    /**
     * This stays null, and is stored as null, while no offer ID has been set.
     */
    @DatabaseField(columnName = specialOfferIDField)
    private Integer specialOfferID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNameCustom() {
        return itemNameCustom;
    }

    public void setItemNameCustom(String itemNameCustom) {
        this.itemNameCustom = itemNameCustom;
    }

    public BigDecimal getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getTax1Amount() {
        return tax1Amount;
    }

    public void setTax1Amount(BigDecimal tax1Amount) {
        this.tax1Amount = tax1Amount;
    }

    public Integer getTax1ID() {
        return tax1ID;
    }

    public void setTax1ID(Integer tax1ID) {
        this.tax1ID = tax1ID;
    }

    public BigDecimal getTax1Percent() {
        return tax1Percent;
    }

    public void setTax1Percent(BigDecimal tax1Percent) {
        this.tax1Percent = tax1Percent;
    }

    public String getTax1Type() {
        return tax1Type;
    }

    public void setTax1Type(String tax1Type) {
        this.tax1Type = tax1Type;
    }

    public BigDecimal getTax2Amount() {
        return tax2Amount;
    }

    public void setTax2Amount(BigDecimal tax2Amount) {
        this.tax2Amount = tax2Amount;
    }

    public Integer getTax2ID() {
        return tax2ID;
    }

    public void setTax2ID(Integer tax2ID) {
        this.tax2ID = tax2ID;
    }

    public BigDecimal getTax2Percent() {
        return tax2Percent;
    }

    public void setTax2Percent(BigDecimal tax2Percent) {
        this.tax2Percent = tax2Percent;
    }

    public String getTax2Type() {
        return tax2Type;
    }

    public void setTax2Type(String tax2Type) {
        this.tax2Type = tax2Type;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getUnitOfMeasureID() {
        return unitOfMeasureID;
    }

    public void setUnitOfMeasureID(int unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    public String getUnitOfMeasureName() {
        return unitOfMeasureName;
    }

    public void setUnitOfMeasureName(String unitOfMeasureName) {
        this.unitOfMeasureName = unitOfMeasureName;
    }

    public Integer getSpecialOfferID() {
        return specialOfferID;
    }

    public void setSpecialOfferID(Integer specialOfferID) {
        this.specialOfferID = specialOfferID;
    }

    /**
     * Lines are compared by itemName alone, so two lines for the same item at different prices
     * compare as equal. A line with a null name sorts before any named line; for example, null
     * against "Kava" gives -1, and two null names give 0.
     */
    @Override
    public int compareTo(InvoiceDetail invoiceDetail) {
        int result;
        // The collator follows the device's default locale, so the order can change with the
        // locale and can differ from String.compareTo, which compares raw UTF-16 code values.
        Collator myCollator = Collator.getInstance(Locale.getDefault());
        if (itemName == null && invoiceDetail.itemName == null)
            result = 0;
        else if (itemName == null && invoiceDetail.itemName != null)
            result = -1;
        else if (itemName != null & invoiceDetail.itemName == null)
            result = 1;
        else result = myCollator.compare(itemName, invoiceDetail.itemName);
        return result;
    }
}

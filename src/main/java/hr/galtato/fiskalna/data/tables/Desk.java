/*
 * ORMLite maps each instance to one row of the Desks table. The row is keyed by a
 * database-generated ID and found through the indexed desk number. It holds the line's code, name
 * and amounts as plain values, which the class itself never computes or checks.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * One item of the invoice parked on a desk: a desk holds one row per item, matched on desk
 * number and item ID.
 */
@DatabaseTable(tableName = "Desks")
public class Desk {

    /**
     * generatedId makes the database assign the key on insert, so a new instance can leave it
     * unset; the class has a setter but no getter for it.
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    private int ID;
    /**
     * Indexed so that queries filtering on one desk do not scan the whole table.
     */
    @DatabaseField(columnName = "deskNumber", index = true)
    private int deskNumber;
    @DatabaseField(columnName = "itemID")
    private int itemID;
    @DatabaseField(columnName = "itemCode")
    private String itemCode;
    @DatabaseField(columnName = "itemName")
    private String itemName;
    /**
     * The amount columns carry no columnDefinition, unlike Item's price column, so they keep
     * ORMLite's default storage for BigDecimal.
     */
    @DatabaseField(columnName = "quantity")
    private BigDecimal quantity;
    @DatabaseField(columnName = "price")
    private BigDecimal price;
    @DatabaseField(columnName = "discount")
    private BigDecimal discount;
    @DatabaseField(columnName = "discountAmount")
    private BigDecimal discountAmount;
    @DatabaseField(columnName = "totalAmount")
    private BigDecimal totalAmount;

    public void setID(int ID) { this.ID = ID; }
    public int getDeskNumber() { return deskNumber; }
    public void setDeskNumber(int deskNumber) { this.deskNumber = deskNumber; }
    public int getItemID() { return itemID; }
    public void setItemID(int itemID) { this.itemID = itemID; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public BigDecimal getQuantity() { return quantity; }
    public void setQuantity(BigDecimal quantity) { this.quantity = quantity; }
    public BigDecimal getPrice() { return price; }
    public void setPrice(BigDecimal price) { this.price = price; }
    public BigDecimal getDiscount() { return discount; }
    public void setDiscount(BigDecimal discount) { this.discount = discount; }
    public BigDecimal getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(BigDecimal discountAmount) { this.discountAmount = discountAmount; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
}

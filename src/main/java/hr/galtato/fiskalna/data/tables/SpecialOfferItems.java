/*
 * Maps rows of SpecialOffers_Items, each linking one offer ID to one item ID with an optional
 * percentage, amount and resulting price; the accessors are plain field copies.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

@DatabaseTable(tableName = "SpecialOffers_Items")
public class SpecialOfferItems {
	
	
	public static final String IDField = "ID";
	public static final String specialOfferIDField = "specialOfferID"; 
	public static final String itemIDField = "itemID";
	public static final String discountPercentField = "discountPercent";
	public static final String discountAmountField = "discountAmount";
	public static final String discountedPriceField = "discountedPrice";
	
	
	/**
	 * Surrogate key assigned by the database on insert; the offer and item IDs are kept separately
	 * in a shared index.
	 */
	@DatabaseField(columnName = IDField, generatedId = true)
	private int ID;
	
	/**
	 * Giving this field and itemID the same indexName puts both columns into one composite index
	 * named PK_SpecialOffers_Items, which serves lookups by offer and item together.
	 */
	@DatabaseField(columnName = specialOfferIDField, canBeNull = false, indexName = "PK_SpecialOffers_Items")
	private int specialOfferID;

	@DatabaseField(columnName = itemIDField, canBeNull = false, indexName = "PK_SpecialOffers_Items")
	private int itemID;
	
	/**
	 * The three discount columns are nullable and independent; nothing in this class derives one
	 * from another or checks that they agree.
	 */
	@DatabaseField(columnName = discountPercentField)
	private BigDecimal discountPercent;

	@DatabaseField(columnName = discountAmountField)
	private BigDecimal discountAmount;

	@DatabaseField(columnName = discountedPriceField)
	private BigDecimal discountedPrice;

	
	public int getID() {
		return this.ID;
	}
	public void setID(int value) {
		this.ID = value;
	}

	public int getSpecialOfferID() {
		return this.specialOfferID;
	}
	public void setSpecialOfferID(int value) {
		this.specialOfferID = value;
	}

	public int getItemID() {
		return this.itemID;
	}
	public void setItemID(int value) {
		this.itemID = value;
	}
	
	public BigDecimal getDiscountPercent() {
		return this.discountPercent;
	}
	public void setDiscountPercent(BigDecimal value) {
		this.discountPercent = value;
	}

	public BigDecimal getDiscountAmount() {
		return this.discountAmount;
	}
	public void setDiscountAmount(BigDecimal value) {
		this.discountAmount = value;
	}
	
	public BigDecimal getDiscountedPrice() {
		return this.discountedPrice;
	}
	public void setDiscountedPrice (BigDecimal value) {
		this.discountedPrice = value;
	}	
	
}

/*
 * Holds one invoice line: item, quantity, price, discount, up to two taxes, and net and total
 * amounts.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class InvoiceDetailEditData {
	public long InvoiceID;
	public int ID;
	public int ItemID;
	/**
	 * Boxed, so a line can have no special offer (null).
	 */
	public Integer SpecialOfferID;
	public String ItemNameCustom;
	public BigDecimal Quantity;
	public BigDecimal Price;
	public BigDecimal Discount;
	public BigDecimal DiscountAmount;
	public String ItemCode;
	public String ItemName;
	public int UnitOfMeasureID;
	public String UnitOfMeasureName;
	public String Comment;

	public String Tax1Type;
	/**
	 * Tax1ID and Tax2ID are boxed, so either tax slot can be empty (null).
	 */
	public Integer Tax1ID;
	public BigDecimal Tax1Percent;
	public BigDecimal Tax1Amount;

	public String Tax2Type;
	public Integer Tax2ID;
	public BigDecimal Tax2Percent;
	public BigDecimal Tax2Amount;

	public BigDecimal NetAmount;
	public BigDecimal TotalAmount;
}

/*
 * Holds per-item sales totals: name, code, unit, total, net and discount amounts and quantity
 * sold.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class SaleSummaryByItemsInfoData {
	
	public String Name;
	public String Code;
	public String UnitOfMeasure;
	public BigDecimal TotalAmount;
	public BigDecimal NetAmount;
	public BigDecimal DiscountAmount;
	public BigDecimal TotalQuantity;

}

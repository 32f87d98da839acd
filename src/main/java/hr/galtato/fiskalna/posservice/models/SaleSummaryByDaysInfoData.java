/*
 * Holds one day's sales totals: total, percent of total, tax, net and discount amounts.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;
import java.util.Date;

public class SaleSummaryByDaysInfoData {

	public Date Day;
	public BigDecimal TotalAmount;
	public BigDecimal PercentTotal;
	public BigDecimal TaxAmount;
	public BigDecimal NetAmount;
	public BigDecimal DiscountAmount;
}

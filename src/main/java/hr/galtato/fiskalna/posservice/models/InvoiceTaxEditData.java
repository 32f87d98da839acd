/*
 * Holds one tax row of an invoice: tax id, type, percent, base amount and tax amount.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class InvoiceTaxEditData {
	
	public long InvoiceID;
	public long ID;
	public int TaxID;
	public String TaxType;
	public BigDecimal TaxPercent;
	public BigDecimal BaseAmount;
	public BigDecimal TaxAmount;

}

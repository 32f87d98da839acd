/*
 * Holds one invoice row for lists: numbering, fiscal codes, type, location, terminal, user,
 * discount, and amounts with two tax amounts and their total.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;
import java.util.Date;

public class InvoiceListData {
	
	public long ID;
	public String JIR;
	public String ProtectionCode;
	public String InvoiceNumberFormatted;
	public String InvoiceType;
	public int CompanyID;
	public Date InsertTime;
	public int LocationID;
    public int TerminalID;
    public String TerminalName;
	public int UserID;
    public String UserName;
	public BigDecimal Discount;
	public BigDecimal DiscountAmount;
	public BigDecimal NetAmount;
	public BigDecimal TotalAmount;
	public BigDecimal Tax1Amount;
	public BigDecimal Tax2Amount;
	public BigDecimal TaxTotalAmount;
	public BigDecimal TaxFreeAmount;
	/**
	 * Boxed, so a row can carry no Storno value.
	 */
	public Integer Storno;
}

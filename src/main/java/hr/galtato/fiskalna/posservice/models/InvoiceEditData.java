/*
 * Holds a whole invoice: company and fiscal data, numbering, storno references, payment, customer,
 * print data and totals. The tax breakdown rows are in TaxDetails as InvoiceTaxEditData, and the
 * item lines are in Details as InvoiceDetailEditData.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class InvoiceEditData {
	
	public long ID;
	public int CompanyID;
	public String CompanyName;
	public boolean CompanyIsTaxPayer;
	public String CompanyOIB;
	public boolean CompanyIsDemo;
	
	public String JIR;
	public String ProtectionCode;
	
	public String ParagonInvoiceNumber;
	
	public boolean IsFiscal;
	public String  UserOIB;
	
	public boolean IsTaxPayer;
	
	public Date DeliveryDate;
	public Date PaymentDueDate;
	public Date StornoTime;
	/**
	 * StornoTime and StornoUserID are nullable types, so an invoice can leave them unset.
	 */
	public Integer StornoUserID;
	
	public String InvoiceType;	
	public String InvoiceNumberFormated;
	
	public Integer PosInvoiceType;
		
	
	public int InvoiceNumber;
    public int LocationID;
    public int TerminalID;
    public String LocationCode;
    public Date InsertTime;
    
    public String UserDefinedBuyersName;
    public Integer Storno;
	public int  InvoiceNumberingType;
    
	/**
	 * Points to another invoice either by its server ID or by its client ID; both types allow
	 * null.
	 */
	public Long StornoReferenceID;
	public String StornoReferenceClientID;
	
    
	public int PaymentMethodID;
	public String PaymentMethodString;
	
	public String Comment;
	public String CustomerName;
	public String CustomerAddress;
	public String CustomerCity;
	public String CustomerZipCode;
	public String CustomerOIB;
	public int PrintFormatID;
	public String InvoiceHeader;
	public String InvoiceFooter;
	/**
	 * CustomerID and CreditCardID are boxed, so an invoice can have no customer or card id.
	 */
	public Integer CustomerID;
	public String ClientID;
	public Integer CreditCardID;
	public String UserCode;
	public Long TerminalCode;
	public int UserID;
	public String PrintableRawBase64;
	public Integer PrintLineWidth;
	
	public boolean IsSentLater;
	
	
	public BigDecimal TaxFreeAmount;
	public BigDecimal TaxNotApplicableAmount;
	public BigDecimal NetAmount;
	public BigDecimal TotalAmount;
	
	public BigDecimal Discount;
	
	public BigDecimal DiscountAmount;

	public List<InvoiceTaxEditData> TaxDetails;
	
	public List<InvoiceDetailEditData> Details;

}

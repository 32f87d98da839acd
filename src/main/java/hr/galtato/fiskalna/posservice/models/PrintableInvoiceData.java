/*
 * Holds raw print bytes for one invoice of a company, with a type id.
 */
package hr.galtato.fiskalna.posservice.models;

public class PrintableInvoiceData {
	public long InvoiceID;
	public int CompanyID;
	public int TypeID;
	public byte[] Data;
}

/*
 * Request fields for fetching a printable invoice; the line width and invoice type are nullable.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

public class GetInvoicePrintableRequest {
	public String sessionID;
	public int printFormatID;
	public long id;
	public Integer posLineWidth;
	public Integer posInvoiceType;
}

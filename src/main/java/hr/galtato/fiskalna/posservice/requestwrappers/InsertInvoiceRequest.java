/*
 * Carries invoice data to insert, together with the session ID and the client's request time.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

import hr.galtato.fiskalna.posservice.models.InvoiceEditData;

import java.util.Date;

public class InsertInvoiceRequest {
	public String sessionID;
	public InvoiceEditData data;
	public Date clientRequestTime;
}

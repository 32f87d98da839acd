/*
 * Holds a page of InvoiceListData rows with an int Total.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.List;

public class ServerPagedInvoiceListData {

	public int Total;
	public List<InvoiceListData> InvoiceListData;
}

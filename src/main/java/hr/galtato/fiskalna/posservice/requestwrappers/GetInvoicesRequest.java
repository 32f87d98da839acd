/*
 * Paged invoice query with page size and number, a search string and a date range.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

import java.util.Date;

public class GetInvoicesRequest {
	public String sessionID;
	public long pageSize;
	public long pageNumber;
	public String searchParameter;
	public Date fromDate;
	public Date toDate;
	
}

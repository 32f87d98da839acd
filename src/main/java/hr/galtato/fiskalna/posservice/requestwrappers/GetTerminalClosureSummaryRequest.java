/*
 * Request for a terminal closure summary, identified by a closure time and a nullable closure ID.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

import hr.galtato.fiskalna.posservice.models.DateTimeOffset;

public class GetTerminalClosureSummaryRequest {
	public String sessionID;
	public DateTimeOffset closureTime;
	public Integer closureID;
}

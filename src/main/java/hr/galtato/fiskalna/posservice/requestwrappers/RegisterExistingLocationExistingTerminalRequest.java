/*
 * Registration request naming an existing location and terminal by ID; the subscription ID and
 * duration are nullable.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

public class RegisterExistingLocationExistingTerminalRequest {
	public String sessionID;
	public int userID;
	public int locationID;
	public long terminalID;
	public String platformInfo;
	public Integer subscriptionID;
	public Integer subscriptionDuration;
}

/*
 * Registration request for a new terminal, given by terminalCode, at an existing location, with an
 * activation code and client ID; the subscription fields are nullable.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

public class RegisterExistingLocationNewTerminalRequest {

	public String activationCode;
	public int userID;
	public String platformInfo;
	public int locationID;
	public long terminalCode;
	public Integer subscriptionID;
	public Integer subscriptionDuration;
	public int clientID;
	public String sessionID;
	
}

/*
 * Demo-company registration request where the location and the terminal can each be given by a
 * code or an ID; all four fields are nullable.
 */
package hr.galtato.fiskalna.posservice.requestwrappers;

public class RegisterLocationTerminalForDemoCompanyRequest  {
	
	public Integer clientID;
	public int userID;
	
	public String locationCode;
	public Integer locationID;
	
	public Long terminalCode;
	public Integer terminalID;
	
	public String sessionID;
	public String platformInfo;
	
}

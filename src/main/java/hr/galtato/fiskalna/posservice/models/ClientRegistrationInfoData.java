/*
 * Holds a client's registration result: company, location, terminal and user ids, subscription
 * data, an error text and a registration key.
 */
package hr.galtato.fiskalna.posservice.models;

public class ClientRegistrationInfoData {
	
	public int CompanyID;
	public int LocationID;
	public int TerminalID;
	public int UserID;
	public String Username;
	public String PosPin;
	public String SubscriptionInfo;
	public int SubscriptionID;
	
	public String Error;
	public String RegistrationKey;

}

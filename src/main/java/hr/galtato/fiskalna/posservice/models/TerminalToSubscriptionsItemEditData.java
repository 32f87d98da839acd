/*
 * Links a terminal ID to a selected subscription ID, which may be null.
 */
package hr.galtato.fiskalna.posservice.models;

public class TerminalToSubscriptionsItemEditData {

	public int ID;
	public int TerminalID;
	public Integer SelectedSubscriptionID;
	
}

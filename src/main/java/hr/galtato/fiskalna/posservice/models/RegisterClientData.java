/*
 * Holds a client registration reply: company, location and terminal ids, a warning, an error and a
 * registration key.
 */
package hr.galtato.fiskalna.posservice.models;

public class RegisterClientData {
	public int CompanyID;
	public int LocationID;
	public int TerminalID;
	public String Warning;
	public String Error;
	public String RegistrationKey;
}

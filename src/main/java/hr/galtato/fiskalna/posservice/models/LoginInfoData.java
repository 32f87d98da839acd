/*
 * Holds a login result: user id, session id, and error or warning text.
 */
package hr.galtato.fiskalna.posservice.models;

public class LoginInfoData {
	
	public int UserID;
	public String SessionID;

	public String Error;
	public String Warning;

}

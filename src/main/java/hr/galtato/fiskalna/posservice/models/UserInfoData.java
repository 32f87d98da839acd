/*
 * Plain public-field holder for a user's identity, company, login, PIN, admin and activation flags
 * and terminal code, with no behaviour.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.Date;

public class UserInfoData
{
	
	public int ID;
	public int CompanyID;
	public String Name;
	public String CompanyName;
	public String OIB;
	public String Permalink;
	public String Username;
    public String PosPin;
	public String Email;
	public boolean IsAdmin;
	public boolean IsDefault;
	public boolean IsActive;
	public Date ActivationTime;
	public String TerminalCode;
	
}

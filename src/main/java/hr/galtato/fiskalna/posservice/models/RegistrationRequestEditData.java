/*
 * Holds a registration request: contact and company data, subscription and activation code, user
 * id and password, location, demo and validity settings, referral key, and client platform,
 * version and terminal code.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.Date;

public class RegistrationRequestEditData {
	
	public int ClientID;
	public String Name;
	public String CompanyName;
	public String CompanyOIB;
    public String Address;
    public String ZipCode;
    public String Place;
	public String Email;
	public String Phone;
	/**
	 * Boxed, so a request can carry no subscription.
	 */
	public Integer SubscriptionID;
	public String ActivationCode;
	public Integer userID;
	public String Password;
	public boolean CompanyHasLocation;
	public String LocationCode;
	public boolean IsActivationCodeUsed;
	
	public boolean IsDemo;
	public int SubscriptionDuration;
	
	public Date ValidFrom;
	public String ReferralKey;
	
	public String PlatformInfo;
	public String ApplicationVersion;
	public Long TerminalCode;
}

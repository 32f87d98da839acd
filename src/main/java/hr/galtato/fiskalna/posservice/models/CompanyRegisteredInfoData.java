/*
 * Holds flags and codes from a company registration check, with the company's OIB and activation
 * code.
 */
package hr.galtato.fiskalna.posservice.models;

public class CompanyRegisteredInfoData {
	
	 public boolean IsAC;
     public boolean IsOIB;
     public boolean IsRegistered;
     
     public String OIB;
     public String ActivationCode;
	 
}

package hr.galtato.fiskalna.posservice.models;

import hr.galtato.fiskalna.datasync.ApplicationSession;

/**
 * Customer as sent to the server by InsertCustomer / InsertOrUpdateCustomer: the seven fields the
 * customer mappers copy.
 */
public class CustomerEditData {
	public CustomerEditData(){}

	/**
	 * A new customer of the session's company, as CustomerInfoData builds one; ID stays 0.
	 */
	public CustomerEditData(String name, String oib, String address, String zipCode, String city){
		CompanyID = ApplicationSession.getApplicationSession().getCompany().getID();
		Name    = name;
		OIB     = oib;
		Address = address;
		ZipCode = zipCode;
		City    = city;
	}

	public int ID;
	public int CompanyID;
	public String Name;
	public String OIB;
	public String Address;
	public String ZipCode;
	public String City;
}

package hr.galtato.fiskalna.posservice.models;

/**
 * Customer as sent to the server by InsertCustomer / InsertOrUpdateCustomer: the seven fields the
 * customer mappers copy.
 */
public class CustomerEditData {
	public int ID;
	public int CompanyID;
	public String Name;
	public String OIB;
	public String Address;
	public String ZipCode;
	public String City;
}

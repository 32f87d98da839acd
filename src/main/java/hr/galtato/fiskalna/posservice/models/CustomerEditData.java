package hr.galtato.fiskalna.posservice.models;

import org.apache.commons.lang3.StringUtils;

import java.util.Objects;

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

	/**
	 * The five fields the invoice options form fills, not the IDs; an empty field matches a missing
	 * one, so an unedited address book pick equals the picked customer.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CustomerEditData)) return false;
		CustomerEditData other = (CustomerEditData) o;
		return StringUtils.defaultString(Name).equals(StringUtils.defaultString(other.Name))
				&& StringUtils.defaultString(OIB).equals(StringUtils.defaultString(other.OIB))
				&& StringUtils.defaultString(Address).equals(StringUtils.defaultString(other.Address))
				&& StringUtils.defaultString(ZipCode).equals(StringUtils.defaultString(other.ZipCode))
				&& StringUtils.defaultString(City).equals(StringUtils.defaultString(other.City));
	}

	@Override
	public int hashCode() {
		return Objects.hash(StringUtils.defaultString(Name), StringUtils.defaultString(OIB),
				StringUtils.defaultString(Address), StringUtils.defaultString(ZipCode), StringUtils.defaultString(City));
	}
}

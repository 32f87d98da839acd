/*
 * Holds a customer's name, OIB and address plus contact fields, with Android parceling, equality
 * and ordering by name. The getters for Address, City, OIB and ZipCode turn empty strings into
 * null, and equals compares through those getters. A parcel carries only the five name and address
 * fields: writeToParcel writes them, and the Parcel constructor used by CREATOR reads them back in
 * the same order through readFromParcel.
 */
package hr.galtato.fiskalna.posservice.models;

import android.os.Parcel;
import android.os.Parcelable;

import hr.galtato.fiskalna.datasync.ApplicationSession;

import org.apache.commons.lang3.StringUtils;

public class CustomerInfoData implements Parcelable, Comparable<CustomerInfoData> {
	
	public CustomerInfoData(){}
	
	/**
	 * CompanyID comes from the current ApplicationSession's company, so a session with a company
	 * must exist before this runs; ID stays 0.
	 */
	public CustomerInfoData(String name, String oib, String address, String zipCode, String city){
		CompanyID = ApplicationSession.getApplicationSession().getCompany().getID();
	
		Name     = name;
		OIB     = oib;
		Address = address;
		ZipCode = zipCode;
		City    = city;
	}
	
	public int ID;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
	public String Address;
	/**
	 * Null and empty both come back as null, giving equals one value for no address; a string of
	 * spaces is not empty and is returned as is.
	 */
	public String getAddress() {
		return StringUtils.isEmpty(Address) ? null : Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
	public String City;
	public String getCity() {
		return StringUtils.isEmpty(City) ? null : City;
	}
	
	public void setCity(String city) {
		City = city;
	}
	
	public int CompanyID;
	public int getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(int companyID) {
		CompanyID = companyID;
	}
	
	public String Description;
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	
	public String Email;
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	
	public String Name;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	public String OIB;
	public String getOIB() {
		return StringUtils.isEmpty(OIB) ? null : OIB;
	}
	public void setOIB(String oib) {
		OIB = oib;
	}
	
	public String OtherContact;
	public String getOtherContact() {
		return OtherContact;
	}
	public void setOtherContact(String otherContact) {
		OtherContact = otherContact;
	}
	
	public String Phone;
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	
	public String ZipCode;
	public String getZipCode() {
		return StringUtils.isEmpty(ZipCode) ? null : ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	
	
	/**
	 * The five fields are joined with no separator and nulls count as empty, so this is true only
	 * when Name, OIB, Address, ZipCode and City are all null or empty; one space in any of them
	 * makes it false.
	 */
	public boolean isCustInfoEmpty() {
		
		return StringUtils.isEmpty(StringUtils.join(new String[]{Name, OIB, Address,  ZipCode, City}));
	}
	
	/**
	 * Builds one line from the non-empty parts. Example: Address "A", ZipCode "Z", City "C" gives
	 * "A, Z C"; Address "A" alone gives "A," and the comma is then removed, leaving "A". Without
	 * Address the result keeps a leading space, so City "C" alone gives " C".
	 */
	public String getFullAddress() {
		StringBuilder fullAddress = new StringBuilder();
		
		if (StringUtils.isNotEmpty(Address))
			fullAddress.append(Address + ",");
		
		if (StringUtils.isNotEmpty(ZipCode))
			fullAddress.append(" " + ZipCode);
		
		if (StringUtils.isNotEmpty(City))
			fullAddress.append(" "+ City);
		
		// drop the trailing comma when nothing follows the street address
		if (fullAddress.indexOf(",") != -1 && StringUtils.isEmpty(ZipCode) && StringUtils.isEmpty(City))
			fullAddress.deleteCharAt(fullAddress.indexOf(","));
		
		return fullAddress.toString();
	}
	
	/**
	 * Address goes on one line and "ZipCode City" on the next, separated by a carriage return; the
	 * final trim drops the trailing one. Example: Address "A", City "C" and no ZipCode gives
	 * "A\rC"; all three empty gives "".
	 */
	public String getCompleteAddress() {
		StringBuilder completeAddress = new StringBuilder();
		
		if(StringUtils.isNotEmpty(Address))
			completeAddress.append(Address + "\r");
		
		if(StringUtils.isNotEmpty(ZipCode) || StringUtils.isNotEmpty(City))
			completeAddress.append((StringUtils.defaultString(ZipCode) + " " + StringUtils.defaultString(City)).trim() + "\r");
		
		
		return completeAddress.toString().trim();
	}
	
	/**
	 * Two customers are equal when address, city, zip code, name, OIB, CompanyID and ID all match.
	 * Because the getters map empty to null, an empty and a null OIB or address part count as
	 * equal. Description, Email, Phone and OtherContact are not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		CustomerInfoData other = (CustomerInfoData) obj;
		
		if (!StringUtils.equals(getAddress(), other.getAddress()))
			return false;

		if (!StringUtils.equals(getCity(), other.getCity()))
			return false;

		if (!StringUtils.equals(getZipCode(), other.getZipCode()))
			return false;

		if (!StringUtils.equals(getName(), other.getName()))
			return false;

		if (!StringUtils.equals(getOIB(), other.getOIB()))
			return false;

		if (CompanyID != other.CompanyID)
			return false;

		if (ID != other.ID)
			return false;

		return true;
	}
	
	public CustomerInfoData(Parcel p) {
		readFromParcel(p);
	}
	
	/**
	 * Writes only Name, OIB, Address, City and ZipCode, the order readFromParcel reads them in;
	 * ID, CompanyID and the contact fields are not carried.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Name);
		dest.writeString(OIB);
		dest.writeString(Address);
		dest.writeString(City);
		dest.writeString(ZipCode);
	}
	
	public void readFromParcel(Parcel in) {
		Name = in.readString();
		OIB = in.readString();
		Address = in.readString();
		City = in.readString();
		ZipCode = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	
	public static final Parcelable.Creator<CustomerInfoData> CREATOR = new Parcelable.Creator<CustomerInfoData>() {

		@Override
		public CustomerInfoData[] newArray(int size) {
			return new CustomerInfoData[size];
		}

		@Override
		public CustomerInfoData createFromParcel(Parcel p) {
			return new CustomerInfoData(p);
		}
	};

	/**
	 * Orders by Name ignoring case, so "ana" and "Ana" compare as equal; both names must be
	 * non-null.
	 */
	@Override
	public int compareTo(CustomerInfoData another) {
		return Name.compareToIgnoreCase(another.Name);
	}
	
}

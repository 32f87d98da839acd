/*
 * Holds a company's editable data as public fields and lets Android pass it between components as
 * a Parcelable. Only ID, Name and OIB are written to a parcel and read back, in that order. Every
 * other field of a rebuilt copy keeps its Java default of false, 0 or null.
 */
package hr.galtato.fiskalna.posservice.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyEditData implements Parcelable {
	public int ID;
	public String Name;
	public String OIB;
	public boolean IsFiscal;
	public boolean IsTaxPayer;
	public String Address;
	public String ZipCode;
	public String Place;
	public String Email;
	public String Phone;
	public String Fax;
	public String PosLink;
	public boolean IsNetPrice;
	public boolean IsDisabled;
	public String AdminLink;
	public String Permalink;
	public boolean IsDemo;
	public String FiskalnaClientDownload;
	
	public String DefaultInvoiceType;
	public int DefaultPaymentMethodID;
	public boolean UnregisterLocations;
	public String LogoUri;
	
	/**
	 * Boxed, unlike the other id fields, so it can be null.
	 */
	public Integer ModuleID;

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Name);
		dest.writeString(OIB);
	}
	
	// this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
	public static final Parcelable.Creator<CompanyEditData> CREATOR
	    = new Parcelable.Creator<CompanyEditData>() {
		
	// Reads ID, Name and OIB in exactly the order writeToParcel writes them; changing the order on
	// one side only would mix the values up.
	public CompanyEditData createFromParcel(Parcel in) {
			
			CompanyEditData ce = new CompanyEditData();
			ce.ID = in.readInt();
			ce.Name = in.readString();
			ce.OIB = in.readString();
			return ce;
	}
	
	public CompanyEditData[] newArray(int size) {
	    return new CompanyEditData[size];
	}
	};
	
}

/*
 * Holds a business location's address, invoice and quotation header and footer lines, numbering
 * type, status flags and terminals. toString shows the name with the code in brackets. As a
 * Parcelable it carries only ID and Name, written and read in that order. A rebuilt copy has every
 * other field, Terminals included, at its Java default.
 */
package hr.galtato.fiskalna.posservice.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LocationInfoData implements Parcelable{

	public LocationInfoData() {
	}

	public int ID;
	public String Code;
	public String Name;
	public String StreetName;
	public String StreetNumber;
	public String StreetNumberAdition;
	public String AddressFull;
	public String ZIPCode;
	public String District;
	public String InvoiceHeaderText1;
	public String InvoiceHeaderText2;
	public String InvoiceHeaderText3;
	public String InvoiceHeaderText4;
	public String InvoiceHeaderText5;
	public String InvoiceFooterText1;
	public String InvoiceFooterText2;
	public String InvoiceFooterText3;
	public String InvoiceFooterText4;
	public String QuotationHeaderText1;
	public String QuotationHeaderText2;
	public String QuotationHeaderText3;
	public String QuotationHeaderText4;
	public String QuotationHeaderText5;
	public String QuotationFooterText1;
	public String QuotationFooterText2;
	public String QuotationFooterText3;
	public String QuotationFooterText4;
	public String WorkingHours;
	public int NubmerOfTerminals;
	public int InvoiceNumberingType;
	public String InvoiceNumberingTypeString;
	public String IsFiscalString;
	public boolean IsFiscal;
	public String IsDisabledString;
	public boolean IsDisabled;
	public boolean IsDefault;
	public boolean Activation;
	public int CompanyID;
	public boolean SameAsInInvoices;
	public Date ActivationDate;
	public String City;
	public List<TerminalEditData> Terminals;

	/**
	 * Builds "Name (Code)" and skips an empty Name; trimming then drops the leading space.
	 * Example: Name "Shop" with Code "01" gives "Shop (01)", an empty Name gives "(01)", and a
	 * null Code prints as "(null)".
	 */
	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();

		if (StringUtils.isNotEmpty(Name))
			ret.append(Name);

		ret.append(" (" + Code + ")");
		
        return ret.toString().trim();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Name);
	}

	// this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
	public static final Parcelable.Creator<LocationInfoData> CREATOR
			= new Parcelable.Creator<LocationInfoData>() {

		// Must read in the order writeToParcel writes: ID first, then Name.
		public LocationInfoData createFromParcel(Parcel in) {

			LocationInfoData ce = new LocationInfoData();
			ce.ID = in.readInt();
			ce.Name = in.readString();
			return ce;
		}

		public LocationInfoData[] newArray(int size) {
			return new LocationInfoData[size];
		}
	};

}

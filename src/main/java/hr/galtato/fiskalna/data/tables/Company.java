/*
 * Maps a row of the Companies table with ORMLite: the company ID, contact and address data,
 * several links, a default invoice type and payment method, and boolean flags such as demo,
 * disabled, fiscal, net price and tax payer. Each column has a name constant that its annotation
 * uses, plus a plain getter and setter. getCompanyAddress builds a one-line address from the
 * street, zip code and place fields and skips the parts that are empty.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.StringUtils;

/**
 * The table name is fixed here, so renaming the class does not change the stored table.
 */
@DatabaseTable(tableName = "Companies")
public class Company {
    /**
     * The annotations below reference these constants, so editing a value renames the mapped
     * column.
     */
    public static final String AddressField = "Address";
    public static final String AdminLinkField = "AdminLink";
    public static final String DefaultInvoiceTypeField = "DefaultInvoiceType";
    public static final String DefaultPaymentMethodIDField = "DefaultPaymentMethodID";
    public static final String EmailField = "Email";
    public static final String FaxField = "Fax";
    public static final String FiskalnaClientDownloadField = "FiskalnaClientDownload";
    public static final String IDField = "ID";
    public static final String IsDemoField = "IsDemo";
    public static final String IsDisabledField = "IsDisabled";
    public static final String IsFiscalField = "IsFiscal";
    public static final String IsNetPriceField = "IsNetPrice";
    public static final String IsTaxPayerField = "IsTaxPayer";
    public static final String LogoUriField = "LogoUri";
    public static final String ModuleIDField = "ModuleID";
    public static final String NameField = "Name";
    public static final String OIBField = "OIB";
    public static final String PermalinkField = "Permalink";
    public static final String PhoneField = "Phone";
    public static final String PlaceField = "Place";
    public static final String PosLinkField = "PosLink";
    public static final String UnregisterLocationsField = "UnregisterLocations";
    public static final String ZipCodeField = "ZipCode";

    /**
     * Unique id of the company
     */
    @DatabaseField(columnName = IDField, id = true)
    private int ID;

    @DatabaseField(columnName = AddressField)
    private String Address;
    @DatabaseField(columnName = AdminLinkField)
    private String AdminLink;
    @DatabaseField(columnName = DefaultInvoiceTypeField)
    private String DefaultInvoiceType;
    /**
     * This is a primitive int and cannot hold null, unlike ModuleID, which is an Integer.
     */
    @DatabaseField(columnName = DefaultPaymentMethodIDField)
    private int DefaultPaymentMethodID;
    @DatabaseField(columnName = EmailField)
    private String Email;
    @DatabaseField(columnName = FaxField)
    private String Fax;
    @DatabaseField(columnName = FiskalnaClientDownloadField)
    private String FiskalnaClientDownload;
    /**
     * The boolean flags are primitives, so they are false on a new object until set.
     */
    @DatabaseField(columnName = IsDemoField)
    private boolean IsDemo;
    @DatabaseField(columnName = IsDisabledField)
    private boolean IsDisabled;
    @DatabaseField(columnName = IsFiscalField)
    private boolean IsFiscal;
    @DatabaseField(columnName = IsNetPriceField)
    private boolean IsNetPrice;
    @DatabaseField(columnName = IsTaxPayerField)
    private boolean IsTaxPayer;
    @DatabaseField(columnName = LogoUriField)
    private String LogoUri;
    /**
     * Integer rather than int, so this column may stay null.
     */
    @DatabaseField(columnName = ModuleIDField)
    private Integer ModuleID;
    @DatabaseField(columnName = NameField)
    private String Name;
    @DatabaseField(columnName = OIBField)
    private String OIB;
    @DatabaseField(columnName = PermalinkField)
    private String Permalink;
    @DatabaseField(columnName = PhoneField)
    private String Phone;
    @DatabaseField(columnName = PlaceField)
    private String Place;
    @DatabaseField(columnName = PosLinkField)
    private String PosLink;
    @DatabaseField(columnName = UnregisterLocationsField)
    private boolean UnregisterLocations;
    @DatabaseField(columnName = ZipCodeField)
    private String ZipCode;

    /**
     * ID is an assigned key (id = true), not generated, so the caller provides it before insert.
     */
    public int getID() { return ID; }
    public void setID(int ID) { this.ID =ID; }

    public String getAddress() { return Address; }
    public void setAddress(String value) { this.Address =value; }

    public String getAdminLink() { return AdminLink; }
    public void setAdminLink(String value) { this.AdminLink =value; }

    public String getDefaultInvoiceType() { return DefaultInvoiceType; }
    public void setDefaultInvoiceType(String value) { this.DefaultInvoiceType =value; }

    public int getDefaultPaymentMethodID() { return DefaultPaymentMethodID; }
    public void setDefaultPaymentMethodID(int value) { this.DefaultPaymentMethodID =value; }

    public String getEmail() { return Email; }
    public void setEmail(String value) { this.Email =value; }

    public String getFax() { return Fax; }
    public void setFax(String value) { this.Fax =value; }

    public String getFiskalnaClientDownload() { return FiskalnaClientDownload; }
    public void setFiskalnaClientDownload(String value) { this.FiskalnaClientDownload =value; }

    public boolean getIsDemo() { return IsDemo; }
    public void setIsDemo(boolean value) { this.IsDemo =value; }

    public boolean getIsDisabled() { return IsDisabled; }
    public void setIsDisabled(boolean value) { this.IsDisabled =value; }

    public boolean getIsFiscal() { return IsFiscal; }
    public void setIsFiscal(boolean value) { this.IsFiscal =value; }

    public boolean getIsNetPrice() { return IsNetPrice; }
    public void setIsNetPrice(boolean value) { this.IsNetPrice =value; }

    public boolean getIsTaxPayer() { return IsTaxPayer; }
    public void setIsTaxPayer(boolean value) { this.IsTaxPayer =value; }

    public String getLogoUri() { return LogoUri; }
    public void setLogoUri(String value) { this.LogoUri =value; }

    public Integer getModuleID() { return ModuleID; }
    public void setModuleID(Integer value) { this.ModuleID =value; }

    public String getName() { return Name; }
    public void setName(String value) { this.Name =value; }

    public String getOIB() { return OIB; }
    public void setOIB(String value) { this.OIB =value; }

    public String getPermalink() { return Permalink; }
    public void setPermalink(String value) { this.Permalink =value; }

    public String getPhone() { return Phone; }
    public void setPhone(String value) { this.Phone =value; }

    public String getPlace() { return Place; }
    public void setPlace(String value) { this.Place =value; }

    public String getPosLink() { return PosLink; }
    public void setPosLink(String value) { this.PosLink =value; }

    public boolean getUnregisterLocations() { return UnregisterLocations; }
    public void setUnregisterLocations(boolean value) { this.UnregisterLocations =value; }

    public String getZipCode() { return ZipCode; }
    public void setZipCode(String value) { this.ZipCode =value; }

    //region Services

    public String getCompanyAddress() {
        // Builds at most two parts, street and then zip plus place, joined by a comma.
        StringBuilder tmpClientAddress = new StringBuilder();

        // isNotEmpty treats both null and "" as absent, so a missing street adds nothing.
        if (StringUtils.isNotEmpty(this.getAddress())) {
            tmpClientAddress.append(this.getAddress());
        }

        // The place part is added only when place is non-empty, so a zip code with no place is
        // dropped entirely.
        if (StringUtils.isNotEmpty(this.getPlace())) {
            // The separator is added only after a street, so an address without a street does not
            // start with a comma.
            if (tmpClientAddress.length() != 0) {
                tmpClientAddress.append(", ");
            }

            // defaultString turns a null zip into "" so no "null" text appears, and trim removes
            // the leading space left when there is no zip; e.g. street "Main St 1", zip "10000"
            // and place "Town" give "Main St 1, 10000 Town", and without the zip they give "Main
            // St 1, Town".
            tmpClientAddress.append((StringUtils.defaultString(this.getZipCode()) + " " + this.getPlace()).trim());
        }

        // The final trim strips spaces around a stored street value. With neither street nor place
        // the result is an empty string.
        return tmpClientAddress.toString().trim();
    }

    //endregion

}

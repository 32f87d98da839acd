/*
 * Maps one row of the Locations table to a plain Java object through ORMLite annotations, so a DAO
 * built on this class can read and write locations field by field. Each annotated field takes its
 * column name from one of the public string constants at the end of the class, so the Java field
 * and the database column are linked only through that constant. The getters and setters just read
 * and assign the fields and hold no other state. Two methods derive text from the stored values:
 * getInvoiceFooterCompund joins the footer lines, and toString builds a display label from name
 * and code.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The class relies on the implicit no-argument constructor, which ORMLite needs to build instances
 * when it maps query results back into objects.
 */
@DatabaseTable(tableName = "Locations")
public class Location {

    /**
     * The ID is marked id = true rather than generatedId, so ORMLite expects the caller to assign
     * it before the row is created. Printer differs: there the database generates the ID.
     */
    @DatabaseField(columnName = IDField, id = true)
    private int ID;
    /**
     * activation and activationDate are stored independently, and nothing here keeps them
     * consistent. The Date is an object, so it stays null until it is set or loaded.
     */
    @DatabaseField(columnName = activationField)
    private boolean activation;
    @DatabaseField(columnName = activationDateField)
    private Date activationDate;
    @DatabaseField(columnName = addressFullField)
    private String addressFull;
    @DatabaseField(columnName = cityField)
    private String city;
    @DatabaseField(columnName = codeField)
    private String code;
    /**
     * companyID is a plain int column with no foreign-key mapping, so ORMLite loads only the
     * number and never a company object. It stays 0 until it is set.
     */
    @DatabaseField(columnName = companyIDField)
    private int companyID;
    @DatabaseField(columnName = districtField)
    private String district;
    /**
     * The four invoice footer lines are kept as separate columns, and getInvoiceFooterCompund is
     * the one place that combines them into a single block.
     */
    @DatabaseField(columnName = invoiceFooterText1Field)
    private String invoiceFooterText1;
    @DatabaseField(columnName = invoiceFooterText2Field)
    private String invoiceFooterText2;
    @DatabaseField(columnName = invoiceFooterText3Field)
    private String invoiceFooterText3;
    @DatabaseField(columnName = invoiceFooterText4Field)
    private String invoiceFooterText4;
    /**
     * The five invoice header lines have no combining helper in this class, so any caller that
     * prints them must join them itself.
     */
    @DatabaseField(columnName = invoiceHeaderText1Field)
    private String invoiceHeaderText1;
    @DatabaseField(columnName = invoiceHeaderText2Field)
    private String invoiceHeaderText2;
    @DatabaseField(columnName = invoiceHeaderText3Field)
    private String invoiceHeaderText3;
    @DatabaseField(columnName = invoiceHeaderText4Field)
    private String invoiceHeaderText4;
    @DatabaseField(columnName = invoiceHeaderText5Field)
    private String invoiceHeaderText5;
    /**
     * The numbering type is stored twice, as an int here and as text in the next column. The
     * setters write each one on its own, so a caller that changes one must also update the other
     * if both are read.
     */
    @DatabaseField(columnName = invoiceNumberingTypeField)
    private int invoiceNumberingType;
    @DatabaseField(columnName = invoiceNumberingTypeStringField)
    private String invoiceNumberingTypeString;
    @DatabaseField(columnName = isDefaultField)
    private boolean isDefault;
    /**
     * isDisabled and isDisabledString form another int-and-text style pair in separate columns,
     * and nothing in this class syncs them. The same holds for isFiscal and isFiscalString below.
     */
    @DatabaseField(columnName = isDisabledField)
    private boolean isDisabled;
    @DatabaseField(columnName = isDisabledStringField)
    private String isDisabledString;
    @DatabaseField(columnName = isFiscalField)
    private boolean isFiscal;
    @DatabaseField(columnName = isFiscalStringField)
    private String isFiscalString;
    @DatabaseField(columnName = nameField)
    private String name;
    /**
     * The field and its column constant share the spelling nubmerOfTerminals. If the field is
     * renamed, the constant must keep the exact string the database column uses, or the mapping
     * breaks.
     */
    @DatabaseField(columnName = nubmerOfTerminalsField)
    private int nubmerOfTerminals;
    /**
     * The quotation footer and header lines mirror the invoice ones, but there is no compound
     * helper for them.
     */
    @DatabaseField(columnName = quotationFooterText1Field)
    private String quotationFooterText1;
    @DatabaseField(columnName = quotationFooterText2Field)
    private String quotationFooterText2;
    @DatabaseField(columnName = quotationFooterText3Field)
    private String quotationFooterText3;
    @DatabaseField(columnName = quotationFooterText4Field)
    private String quotationFooterText4;
    @DatabaseField(columnName = quotationHeaderText1Field)
    private String quotationHeaderText1;
    @DatabaseField(columnName = quotationHeaderText2Field)
    private String quotationHeaderText2;
    @DatabaseField(columnName = quotationHeaderText3Field)
    private String quotationHeaderText3;
    @DatabaseField(columnName = quotationHeaderText4Field)
    private String quotationHeaderText4;
    @DatabaseField(columnName = quotationHeaderText5Field)
    private String quotationHeaderText5;
    /**
     * sameAsInInvoices is only stored and returned. No method in this class uses it to choose
     * between quotation and invoice texts.
     */
    @DatabaseField(columnName = sameAsInInvoicesField)
    private boolean sameAsInInvoices;
    @DatabaseField(columnName = streetNameField)
    private String streetName;
    @DatabaseField(columnName = streetNumberField)
    private String streetNumber;
    @DatabaseField(columnName = streetNumberAditionField)
    private String streetNumberAdition;
    @DatabaseField(columnName = workingHoursField)
    private String workingHours;
    /**
     * The ZIP code is kept as a String, so leading zeros survive. For example, "01000" would lose
     * its first digit if the column were numeric.
     */
    @DatabaseField(columnName = ZIPCodeField)
    private String ZIPCode;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    /**
     * Boolean getters use the get prefix, such as getActivation and getIsDefault, instead of the
     * usual is prefix. Any code that finds properties by name has to match this spelling.
     */
    public boolean getActivation() {
        return activation;
    }
    public void setActivation(boolean activation) {
        this.activation = activation;
    }
    public Date getActivationDate() {
        return activationDate;
    }
    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }
    public String getAddressFull() {
        return addressFull;
    }
    public void setAddressFull(String addressFull) {
        this.addressFull = addressFull;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public int getCompanyID() {
        return companyID;
    }
    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }
    public String getDistrict() {
        return district;
    }
    public void setDistrict(String district) {
        this.district = district;
    }
    public String getInvoiceFooterText1() {
        return invoiceFooterText1;
    }
    public void setInvoiceFooterText1(String invoiceFooterText1) {
        this.invoiceFooterText1 = invoiceFooterText1;
    }
    public String getInvoiceFooterText2() {
        return invoiceFooterText2;
    }
    public void setInvoiceFooterText2(String invoiceFooterText2) {
        this.invoiceFooterText2 = invoiceFooterText2;
    }
    public String getInvoiceFooterText3() {
        return invoiceFooterText3;
    }
    public void setInvoiceFooterText3(String invoiceFooterText3) {
        this.invoiceFooterText3 = invoiceFooterText3;
    }
    public String getInvoiceFooterText4() {
        return invoiceFooterText4;
    }
    public void setInvoiceFooterText4(String invoiceFooterText4) {
        this.invoiceFooterText4 = invoiceFooterText4;
    }
    public String getInvoiceHeaderText1() {
        return invoiceHeaderText1;
    }
    public void setInvoiceHeaderText1(String invoiceHeaderText1) {
        this.invoiceHeaderText1 = invoiceHeaderText1;
    }
    public String getInvoiceHeaderText2() {
        return invoiceHeaderText2;
    }
    public void setInvoiceHeaderText2(String invoiceHeaderText2) {
        this.invoiceHeaderText2 = invoiceHeaderText2;
    }
    public String getInvoiceHeaderText3() {
        return invoiceHeaderText3;
    }
    public void setInvoiceHeaderText3(String invoiceHeaderText3) {
        this.invoiceHeaderText3 = invoiceHeaderText3;
    }
    public String getInvoiceHeaderText4() {
        return invoiceHeaderText4;
    }
    public void setInvoiceHeaderText4(String invoiceHeaderText4) {
        this.invoiceHeaderText4 = invoiceHeaderText4;
    }
    public String getInvoiceHeaderText5() {
        return invoiceHeaderText5;
    }
    public void setInvoiceHeaderText5(String invoiceHeaderText5) {
        this.invoiceHeaderText5 = invoiceHeaderText5;
    }
    public int getInvoiceNumberingType() {
        return invoiceNumberingType;
    }
    public void setInvoiceNumberingType(int invoiceNumberingType) {
        this.invoiceNumberingType = invoiceNumberingType;
    }
    public String getInvoiceNumberingTypeString() {
        return invoiceNumberingTypeString;
    }
    public void setInvoiceNumberingTypeString(String invoiceNumberingTypeString) {
        this.invoiceNumberingTypeString = invoiceNumberingTypeString;
    }
    public boolean getIsDefault() {
        return isDefault;
    }
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
    public boolean getIsDisabled() {
        return isDisabled;
    }
    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }
    public String getIsDisabledString() {
        return isDisabledString;
    }
    public void setIsDisabledString(String isDisabledString) {
        this.isDisabledString = isDisabledString;
    }
    public boolean getIsFiscal() {
        return isFiscal;
    }
    public void setIsFiscal(boolean isFiscal) {
        this.isFiscal = isFiscal;
    }
    public String getIsFiscalString() {
        return isFiscalString;
    }
    public void setIsFiscalString(String isFiscalString) {
        this.isFiscalString = isFiscalString;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getNubmerOfTerminals() {
        return nubmerOfTerminals;
    }
    public void setNubmerOfTerminals(int nubmerOfTerminals) {
        this.nubmerOfTerminals = nubmerOfTerminals;
    }
    public String getQuotationFooterText1() {
        return quotationFooterText1;
    }
    public void setQuotationFooterText1(String quotationFooterText1) {
        this.quotationFooterText1 = quotationFooterText1;
    }
    public String getQuotationFooterText2() {
        return quotationFooterText2;
    }
    public void setQuotationFooterText2(String quotationFooterText2) {
        this.quotationFooterText2 = quotationFooterText2;
    }
    public String getQuotationFooterText3() {
        return quotationFooterText3;
    }
    public void setQuotationFooterText3(String quotationFooterText3) {
        this.quotationFooterText3 = quotationFooterText3;
    }
    public String getQuotationFooterText4() {
        return quotationFooterText4;
    }
    public void setQuotationFooterText4(String quotationFooterText4) {
        this.quotationFooterText4 = quotationFooterText4;
    }
    public String getQuotationHeaderText1() {
        return quotationHeaderText1;
    }
    public void setQuotationHeaderText1(String quotationHeaderText1) {
        this.quotationHeaderText1 = quotationHeaderText1;
    }
    public String getQuotationHeaderText2() {
        return quotationHeaderText2;
    }
    public void setQuotationHeaderText2(String quotationHeaderText2) {
        this.quotationHeaderText2 = quotationHeaderText2;
    }
    public String getQuotationHeaderText3() {
        return quotationHeaderText3;
    }
    public void setQuotationHeaderText3(String quotationHeaderText3) {
        this.quotationHeaderText3 = quotationHeaderText3;
    }
    public String getQuotationHeaderText4() {
        return quotationHeaderText4;
    }
    public void setQuotationHeaderText4(String quotationHeaderText4) {
        this.quotationHeaderText4 = quotationHeaderText4;
    }
    public String getQuotationHeaderText5() {
        return quotationHeaderText5;
    }
    public void setQuotationHeaderText5(String quotationHeaderText5) {
        this.quotationHeaderText5 = quotationHeaderText5;
    }
    public boolean getSameAsInInvoices() {
        return sameAsInInvoices;
    }
    public void setSameAsInInvoices(boolean sameAsInInvoices) {
        this.sameAsInInvoices = sameAsInInvoices;
    }
    public String getStreetName() {
        return streetName;
    }
    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }
    public String getStreetNumber() {
        return streetNumber;
    }
    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
    public String getStreetNumberAdition() {
        return streetNumberAdition;
    }
    public void setStreetNumberAdition(String streetNumberAdition) {
        this.streetNumberAdition = streetNumberAdition;
    }
    public String getWorkingHours() {
        return workingHours;
    }
    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }
    public String getZIPCode() {
        return ZIPCode;
    }
    public void setZIPCode(String ZIPCode) {
        this.ZIPCode = ZIPCode;
    }

    /**
     * The result contains only footer lines that are neither null nor empty, kept in order 1 to 4.
     * For example, lines "A", null, "" and "B" produce "A\rB". When all four are null or empty,
     * the list is empty and the result is "". Because the check is isNotEmpty and not isNotBlank,
     * a line of only spaces is kept, but the final trim can remove it when it sits at the start or
     * end.
     */
    public String getInvoiceFooterCompund() {
        List<String> invoiceFooter = new ArrayList<>();
        if(StringUtils.isNotEmpty(this.invoiceFooterText1)) invoiceFooter.add(this.invoiceFooterText1);
        if(StringUtils.isNotEmpty(this.invoiceFooterText2)) invoiceFooter.add(this.invoiceFooterText2);
        if(StringUtils.isNotEmpty(this.invoiceFooterText3)) invoiceFooter.add(this.invoiceFooterText3);
        if(StringUtils.isNotEmpty(this.invoiceFooterText4)) invoiceFooter.add(this.invoiceFooterText4);

        // Lines are separated by a bare carriage return, not \r\n. The trim also strips
        // surrounding whitespace from the first and last lines, so "  Hi" and "Bye  " become
        // "Hi\rBye".
        return StringUtils.join(invoiceFooter, "\r").trim();
    }

    /**
     * The label is the name followed by the code in parentheses, and trim tidies the ends. For
     * example, name "Shop" with code "01" gives "Shop (01)". With an empty or null name, the
     * builder holds " (01)" and trim leaves "(01)".
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        if (StringUtils.isNotEmpty(this.name)) result.append(this.name);
        // The code is appended without a check, so a null code shows as "(null)" because of Java
        // string concatenation.
        result.append(" (" + this.code + ")");

        return result.toString().trim();
    }

    public static final String IDField = "ID";
    public static final String activationField = "activation";
    public static final String activationDateField = "activationDate";
    public static final String addressFullField = "addressFull";
    public static final String cityField = "city";
    public static final String codeField = "code";
    public static final String companyIDField = "companyID";
    public static final String districtField = "district";
    public static final String invoiceFooterText1Field = "invoiceFooterText1";
    public static final String invoiceFooterText2Field = "invoiceFooterText2";
    public static final String invoiceFooterText3Field = "invoiceFooterText3";
    public static final String invoiceFooterText4Field = "invoiceFooterText4";
    public static final String invoiceHeaderText1Field = "invoiceHeaderText1";
    public static final String invoiceHeaderText2Field = "invoiceHeaderText2";
    public static final String invoiceHeaderText3Field = "invoiceHeaderText3";
    public static final String invoiceHeaderText4Field = "invoiceHeaderText4";
    public static final String invoiceHeaderText5Field = "invoiceHeaderText5";
    public static final String invoiceNumberingTypeField = "invoiceNumberingType";
    public static final String invoiceNumberingTypeStringField = "invoiceNumberingTypeString";
    public static final String isDefaultField = "isDefault";
    public static final String isDisabledField = "isDisabled";
    public static final String isDisabledStringField = "isDisabledString";
    public static final String isFiscalField = "isFiscal";
    public static final String isFiscalStringField = "isFiscalString";
    public static final String nameField = "name";
    public static final String nubmerOfTerminalsField = "nubmerOfTerminals";
    public static final String quotationFooterText1Field = "quotationFooterText1";
    public static final String quotationFooterText2Field = "quotationFooterText2";
    public static final String quotationFooterText3Field = "quotationFooterText3";
    public static final String quotationFooterText4Field = "quotationFooterText4";
    public static final String quotationHeaderText1Field = "quotationHeaderText1";
    public static final String quotationHeaderText2Field = "quotationHeaderText2";
    public static final String quotationHeaderText3Field = "quotationHeaderText3";
    public static final String quotationHeaderText4Field = "quotationHeaderText4";
    public static final String quotationHeaderText5Field = "quotationHeaderText5";
    public static final String sameAsInInvoicesField = "sameAsInInvoices";
    public static final String streetNameField = "streetName";
    public static final String streetNumberField = "streetNumber";
    public static final String streetNumberAditionField = "streetNumberAdition";
    public static final String workingHoursField = "workingHours";
    public static final String ZIPCodeField = "ZIPCode";
}

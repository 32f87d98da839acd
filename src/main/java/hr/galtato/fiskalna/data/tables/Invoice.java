/*
 * Maps one row of the Invoices table through ORMLite, which reads and writes the annotated fields
 * directly by reflection, while the getters and setters expose them to the rest of the program.
 * The static column-name constants at the end feed the annotations and, being public, let queries
 * name a column through the same value. The InvoiceDetail and InvoiceTax rows are not columns here
 * but lazy foreign collections loaded from their own tables. The money fields start at zero and
 * several columns are declared not-null, so insertTime and invoiceNumberFormated must be set
 * before the row is created.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * ORMLite maps this class to the Invoices table and builds its SQL from this name, so it must
 * match the existing schema.
 */
@DatabaseTable(tableName = "Invoices")
public class Invoice {

	/**
	 * generatedId lets the database assign the key on create, after which ORMLite writes it back
	 * into this field; before the first create it stays 0.
	 */
	@DatabaseField(columnName = IDField, generatedId = true) private int ID;
	/**
	 * index = true makes ORMLite add an index on this column when it creates the table, so queries
	 * filtering by clientID can use it; the value itself may be null.
	 */
	@DatabaseField(columnName = clientIDField, index = true) private String clientID;
	@DatabaseField(columnName = commentField) private String comment;
	/**
	 * Primitive int: an unset company is stored as 0, not NULL, unlike the Integer fields such as
	 * creditCardID below.
	 */
	@DatabaseField(columnName = companyIDField) private int companyID;
    /**
     * Wrapper type, so a missing value is written as SQL NULL and read back as null; code that
     * unboxes it gets a NullPointerException in that case.
     */
    @DatabaseField(columnName = creditCardIDField) private Integer creditCardID;
    @DatabaseField(columnName = customerAddressField) private String customerAddress;
    @DatabaseField(columnName = customerIDField) private Integer customerID;
    @DatabaseField(columnName = customerNameField) private String customerName;
    @DatabaseField(columnName = customerOIBField) private String customerOIB;
    /**
     * Declared not-null with no default, so setInsertTime must be called before the row is created
     * or the insert is rejected.
     */
    @DatabaseField(canBeNull = false, columnName = insertTimeField) private Date insertTime;
	/**
	 * Primitive int, 0 until set; the formatted variant below is stored separately and is the one
	 * that must not be null.
	 */
	@DatabaseField(columnName = invoiceNumberField) private int invoiceNumber;
    /**
     * Also not-null without a default; it must be set before create, just like insertTime.
     */
    @DatabaseField(canBeNull = false, columnName = invoiceNumberFormatedField) private String invoiceNumberFormated;
    /**
     * Not-null is always met here because a primitive int cannot be null; an unset value is stored
     * as 0.
     */
    @DatabaseField(canBeNull = false, columnName = invoiceNumberingTypeField) private int invoiceNumberingType;
    @DatabaseField(columnName = invoiceTypeField) private String invoiceType;
	@DatabaseField(columnName = isFiscalField) private boolean isFiscal;
	@DatabaseField(columnName = isTaxPayerField) private boolean isTaxPayer;
	@DatabaseField(columnName = JIRField) private String JIR;
    @DatabaseField(columnName = locationCodeField) private String locationCode;
    @DatabaseField(columnName = locationIDField) private int locationID;
	/**
	 * Starts at zero so a fresh invoice satisfies the not-null column; new BigDecimal(0) has value
	 * 0 and scale 0, the same as BigDecimal.ZERO used for discount below.
	 */
	@DatabaseField(canBeNull = false, columnName = netAmountField) private BigDecimal netAmount = new BigDecimal(0);
    @DatabaseField(columnName = paragonInvoiceNumberField) private String paragonInvoiceNumber;
	@DatabaseField(columnName = paymentMethodIDField) private int paymentMethodID;
    @DatabaseField(columnName = protectionCodeField) private String protectionCode;
    /**
     * This field and the three after it use wrapper or Date types, so each stays null until set
     * and an invoice can be stored with none of them filled.
     */
    @DatabaseField(columnName = stornoField) private Integer storno;
    @DatabaseField(columnName = stornoReferenceIDField) private Long stornoReferenceID;
    @DatabaseField(columnName = stornoTimeField) private Date stornoTime;
    @DatabaseField(columnName = stornoUserIDField) private Integer stornoUserID;
    /**
     * Same zero default as netAmount; passing null to its setter would leave a value the not-null
     * column refuses.
     */
    @DatabaseField(canBeNull = false, columnName = taxFreeAmountField) private BigDecimal taxFreeAmount = new BigDecimal(0);
    @DatabaseField(canBeNull = false, columnName = taxNotApplicableAmountField) private BigDecimal taxNotApplicableAmount = new BigDecimal(0);
    /**
     * Long wrapper and nullable, whereas terminalID below is a primitive that defaults to 0.
     */
    @DatabaseField(columnName = terminalCodeField) private Long terminalCode;
	@DatabaseField(columnName = terminalIDField) private int terminalID;
	@DatabaseField(canBeNull = false, columnName = totalAmountField) private BigDecimal totalAmount = new BigDecimal(0);
	@DatabaseField(columnName = userCodeField) private String userCode;
    @DatabaseField(columnName = userIDField) private int userID;
	@DatabaseField(columnName = userOIBField) private String userOIB;
	/**
	 * Not a column of Invoices: ORMLite fills this collection from InvoiceDetail rows whose
	 * foreign field refers to this invoice. With eager = false it is a lazy collection that
	 * queries the database each time it is iterated, so the DAO's connection source must still be
	 * usable.
	 */
	@ForeignCollectionField(columnName = detailsField, eager = false) private Collection<InvoiceDetail> details;
	/**
	 * Same lazy foreign-collection rule as details, filled from InvoiceTax rows.
	 */
	@ForeignCollectionField(columnName = taxDetailsField, eager = false) private Collection<InvoiceTax> taxDetails;

	/**
	 * The explicit false matches the Java default; the column is nullable, but a primitive boolean
	 * never writes NULL.
	 */
	@DatabaseField(columnName = isSentToServerField) private boolean isSentToServer = false;
	@DatabaseField(columnName = customerZipCodeField) private String customerZipCode;
	@DatabaseField(columnName = customerCityField) private String customerCity;
	/**
	 * Nullable String, stored alongside the Long stornoReferenceID above.
	 */
	@DatabaseField(columnName = stornoReferenceClientIDField) private String stornoReferenceClientID;

	/**
	 * Primitive, so 0 when not set.
	 */
	@DatabaseField(columnName = printFormatIDField) private int printFormatID;

    /**
     * Integer wrappers, so null means no value, unlike printFormatID which falls back to 0.
     */
    @DatabaseField(columnName = printLineWidthField) private Integer printLineWidth;
    @DatabaseField(columnName = posInvoiceTypeField) private Integer posInvoiceType;
	@DatabaseField(columnName = companyNameField) private String companyName;
	@DatabaseField(columnName = companyIsDemoField) private boolean companyIsDemo;
	@DatabaseField(columnName = companyIsTaxPayerField) private boolean companyIsTaxPayer;
	@DatabaseField(columnName = paymentMethodStringField) private String paymentMethodString;
	@DatabaseField(columnName = userDefinedBuyersNameField) private String userDefinedBuyersName;
	@DatabaseField(columnName = invoiceFooterField) private String invoiceFooter;
	@DatabaseField(columnName = invoiceHeaderField) private String invoiceHeader;
	/**
	 * canBeNull = false is always satisfied by a primitive boolean, which defaults to false.
	 */
	@DatabaseField(canBeNull = false, columnName = isSentLaterField) private boolean isSentLater = false;
	/**
	 * BigDecimal.ZERO keeps the not-null column satisfied for invoices that never set a discount.
	 */
	@DatabaseField(canBeNull = false, columnName = discountField) private BigDecimal discount = BigDecimal.ZERO;
	/**
	 * Same zero default as discount; a null passed through setDiscountAmount would reach the
	 * not-null column.
	 */
	@DatabaseField(canBeNull = false, columnName = discountAmountField) private BigDecimal discountAmount = BigDecimal.ZERO;

	/**
	 * Stored as raw bytes because of DataType.BYTE_ARRAY; it is nullable and has no default.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY, columnName = printableRawField) private byte[] printableRaw;
	/**
	 * Both dates are nullable and unset by default, unlike insertTime.
	 */
	@DatabaseField(columnName = paymentDueDateField) private Date paymentDueDate;
    @DatabaseField(columnName = deliveryDateField) private Date deliveryDate;

    /**
     * Returns 0 until the database has assigned the key on create.
     */
    public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public Integer getCreditCardID() {
		return creditCardID;
	}

	public void setCreditCardID(Integer creditCardID) {
		this.creditCardID = creditCardID;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public Integer getCustomerID() {
		return customerID;
	}

	public void setCustomerID(Integer customerID) {
		this.customerID = customerID;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerOIB() {
		return customerOIB;
	}

	public void setCustomerOIB(String customerOIB) {
		this.customerOIB = customerOIB;
	}

	/**
	 * Returns the stored Date object itself, so changing it through the returned reference changes
	 * this invoice.
	 */
	public Date getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(Date insertTime) {
		this.insertTime = insertTime;
	}

	public int getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(int invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getInvoiceNumberFormated() {
		return invoiceNumberFormated;
	}

	public void setInvoiceNumberFormated(String invoiceNumberFormated) {
		this.invoiceNumberFormated = invoiceNumberFormated;
	}

	public int getInvoiceNumberingType() {
		return invoiceNumberingType;
	}

	public void setInvoiceNumberingType(int invoiceNumberingType) {
		this.invoiceNumberingType = invoiceNumberingType;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	/**
	 * ORMLite reads and writes the field directly by reflection, so the getIs prefix on boolean
	 * accessors has no effect on persistence.
	 */
	public boolean getIsFiscal() {
		return isFiscal;
	}

	public void setIsFiscal(boolean isFiscal) {
		this.isFiscal = isFiscal;
	}

	public boolean getIsSentLater() {
		return isSentLater;
	}

	public void setIsSentLater(boolean isSentLater) {
		this.isSentLater = isSentLater;
	}

	public boolean getIsTaxPayer() {
		return isTaxPayer;
	}

	public void setIsTaxPayer(boolean isTaxPayer) {
		this.isTaxPayer = isTaxPayer;
	}

	public String getJIR() {
		return JIR;
	}

	public void setJIR(String jir) {
		this.JIR = jir;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public int getLocationID() {
		return locationID;
	}

	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}

	public BigDecimal getNetAmount() {
		return netAmount;
	}

	/**
	 * Accepts null, but the not-null netAmount column would then refuse the row on create or
	 * update.
	 */
	public void setNetAmount(BigDecimal netAmount) {
		this.netAmount = netAmount;
	}

	public String getParagonInvoiceNumber() {
		return paragonInvoiceNumber;
	}

	public void setParagonInvoiceNumber(String paragonInvoiceNumber) {
		this.paragonInvoiceNumber = paragonInvoiceNumber;
	}

	public int getPaymentMethodID() {
		return paymentMethodID;
	}

	public void setPaymentMethodID(int paymentMethodID) {
		this.paymentMethodID = paymentMethodID;
	}

	public String getProtectionCode() {
		return protectionCode;
	}

	public void setProtectionCode(String protectionCode) {
		this.protectionCode = protectionCode;
	}

	/**
	 * Returns null when no storno value was set, so unboxing the result needs a null check.
	 */
	public Integer getStorno() {
		return storno;
	}

	public void setStorno(Integer storno) {
		this.storno = storno;
	}

	public Long getStornoReferenceID() {
		return stornoReferenceID;
	}

	public void setStornoReferenceID(Long stornoReferenceID) {
		this.stornoReferenceID = stornoReferenceID;
	}

	public Date getStornoTime() {
		return stornoTime;
	}

	public void setStornoTime(Date stornoTime) {
		this.stornoTime = stornoTime;
	}

	public Integer getStornoUserID() {
		return stornoUserID;
	}

	public void setStornoUserID(Integer stornoUserID) {
		this.stornoUserID = stornoUserID;
	}

	public BigDecimal getTaxFreeAmount() {
		return taxFreeAmount;
	}

	public void setTaxFreeAmount(BigDecimal taxFreeAmount) {
		this.taxFreeAmount = taxFreeAmount;
	}

	public BigDecimal getTaxNotApplicableAmount() {
		return taxNotApplicableAmount;
	}

	public void setTaxNotApplicableAmount(BigDecimal taxNotApplicableAmount) {
		this.taxNotApplicableAmount = taxNotApplicableAmount;
	}

	public Long getTerminalCode() {
		return terminalCode;
	}

	public void setTerminalCode(Long terminalCode) {
		this.terminalCode = terminalCode;
	}

	public int getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(int terminalID) {
		this.terminalID = terminalID;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Same null caveat as setNetAmount, since totalAmount is also declared not-null.
	 */
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserOIB() {
		return userOIB;
	}

	public void setUserOIB(String userOIB) {
		this.userOIB = userOIB;
	}

	/**
	 * On a new Invoice this is null until setDetails is called; on one loaded through the DAO it
	 * is ORMLite's lazy collection, whose iteration queries the database.
	 */
	public Collection<InvoiceDetail> getDetails() {
		return details;
	}

	/**
	 * Replacing the collection only changes this object; updating the invoice through the DAO does
	 * not write the detail rows, which live in their own table.
	 */
	public void setDetails(Collection<InvoiceDetail> details) {
		this.details = details;
	}

	public Collection<InvoiceTax> getTaxDetails() {
		return taxDetails;
	}

	public void setTaxDetails(Collection<InvoiceTax> taxDetails) {
		this.taxDetails = taxDetails;
	}

	public boolean getIsSentToServer() {
		return isSentToServer;
	}

	public void setIsSentToServer(boolean isSentToServer) {
		this.isSentToServer = isSentToServer;
	}

	public String getCustomerZipCode() {
		return customerZipCode;
	}

	public void setCustomerZipCode(String customerZipCode) {
		this.customerZipCode = customerZipCode;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getStornoReferenceClientID() {
		return stornoReferenceClientID;
	}

	public void setStornoReferenceClientID(String stornoReferenceClientID) {
		this.stornoReferenceClientID = stornoReferenceClientID;
	}

	public int getPrintFormatID() {
		return printFormatID;
	}

	public void setPrintFormatID(int printFormatID) {
		this.printFormatID = printFormatID;
	}

    public Integer getPrintLineWidth() {
        return printLineWidth;
    }

    public void setPrintLineWidth(Integer printLineWidth) {
        this.printLineWidth = printLineWidth;
    }

    public Integer getPosInvoiceType() {
        return posInvoiceType;
    }

    public void setPosInvoiceType(Integer posInvoiceType) {
        this.posInvoiceType = posInvoiceType;
    }

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public boolean getCompanyIsDemo() {
		return companyIsDemo;
	}

	public void setCompanyIsDemo(boolean companyIsDemo) {
		this.companyIsDemo = companyIsDemo;
	}

	public boolean getCompanyIsTaxPayer() {
		return companyIsTaxPayer;
	}

	public void setCompanyIsTaxPayer(boolean companyIsTaxPayer) {
		this.companyIsTaxPayer = companyIsTaxPayer;
	}

	public String getPaymentMethodString() {
		return paymentMethodString;
	}

	public void setPaymentMethodString(String paymentMethodString) {
		this.paymentMethodString = paymentMethodString;
	}

	public String getUserDefinedBuyersName() {
		return userDefinedBuyersName;
	}

	public void setUserDefinedBuyersName(String userDefinedBuyersName) {
		this.userDefinedBuyersName = userDefinedBuyersName;
	}

	public String getInvoiceFooter() {
		return invoiceFooter;
	}

	public void setInvoiceFooter(String invoiceFooter) {
		this.invoiceFooter = invoiceFooter;
	}

	public String getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(String invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * Returns the internal array, not a copy, so edits by the caller change what will be
	 * persisted.
	 */
	public byte[] getPrintableRaw() {
		return printableRaw;
	}

	/**
	 * Keeps a reference to the caller's array; later changes to that array alter this invoice's
	 * data.
	 */
	public void setPrintableRaw(byte[] printableRaw) {
		this.printableRaw = printableRaw;
	}

	public Date getPaymentDueDate() {
        return paymentDueDate;
    }

    /**
     * Passing null clears the date; the column accepts it.
     */
    public void setPaymentDueDate(Date paymentDueDate) {
        this.paymentDueDate = paymentDueDate;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public static final String IDField = "ID";
    public static final String clientIDField = "clientID";
	public static final String commentField = "comment";
	public static final String companyIDField = "companyID";
	public static final String creditCardIDField = "creditCardID";
    public static final String customerAddressField = "customerAddress";
	public static final String customerIDField = "customerID";
	public static final String customerNameField = "customerName";
	public static final String customerOIBField = "customerOIB";
    public static final String insertTimeField = "insertTime";
	public static final String invoiceNumberField = "invoiceNumber";
    public static final String invoiceNumberFormatedField = "invoiceNumberFormated";
    public static final String invoiceNumberingTypeField = "invoiceNumberingType";
    public static final String invoiceTypeField = "invoiceType";
	public static final String isFiscalField = "isFiscal";
	public static final String isTaxPayerField = "isTaxPayer";
	public static final String JIRField = "JIR";
    public static final String locationCodeField = "locationCode";
    public static final String locationIDField = "locationID";
	public static final String netAmountField = "netAmount";
	public static final String paragonInvoiceNumberField = "paragonInvoiceNumber";
	public static final String paymentMethodIDField = "paymentMethodID";
    public static final String protectionCodeField = "protectionCode";
	public static final String stornoField = "storno";
    public static final String stornoReferenceClientIDField = "stornoReferenceClientID";
	public static final String stornoReferenceIDField = "stornoReferenceID";
	public static final String stornoTimeField = "stornoTime";
	public static final String stornoUserIDField = "stornoUserID";
	public static final String taxFreeAmountField = "taxFreeAmount";
	public static final String taxNotApplicableAmountField = "taxNotApplicableAmount";
	public static final String terminalCodeField = "terminalCode";
	public static final String terminalIDField = "terminalID";
	public static final String totalAmountField = "totalAmount";
	public static final String userCodeField = "userCode";
    public static final String userIDField = "userID";
	public static final String userOIBField = "userOIB";
	/**
	 * The two collection names differ from their Java fields: details uses detailID and taxDetails
	 * uses taxDetailID.
	 */
	public static final String detailsField = "detailID";
	public static final String taxDetailsField = "taxDetailID";
	public static final String isSentToServerField = "isSentToServer";
	public static final String customerZipCodeField = "customerZipCode";
	public static final String customerCityField = "customerCity";
	public static final String printFormatIDField = "printFormatID";
    public static final String printLineWidthField = "printLineWidth";
    public static final String posInvoiceTypeField = "posInvoiceType";
	public static final String companyNameField = "companyName";
	public static final String companyIsDemoField = "companyIsDemo";
	public static final String companyIsTaxPayerField = "companyIsTaxPayer";
	public static final String paymentMethodStringField = "paymentMethodString";
	public static final String userDefinedBuyersNameField = "userDefinedBuyersName";
	public static final String invoiceFooterField = "invoiceFooter";
	public static final String invoiceHeaderField = "invoiceHeader";
	public static final String isSentLaterField = "isSentLater";
	/**
	 * Unlike the others this constant is private, so code outside the class cannot name the
	 * discount column through it.
	 */
	private static final String discountField = "discount";
	public static final String discountAmountField = "discountAmount";
	public static final String printableRawField = "printableRaw";
	public static final String paymentDueDateField = "paymentDueDate";
	public static final String deliveryDateField = "deliveryDate";
}

/*
 * Stores one tax summary per tax on an invoice in the InvoiceTaxes table: the base the tax applies
 * to, the tax percent and type, and the tax amount. Each row links to its Invoice through a
 * non-null foreign key that ORMLite refreshes when the row is read. The class only holds values
 * and does not derive taxAmount from baseAmount and taxPercent.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

@DatabaseTable(tableName = "InvoiceTaxes")
public class InvoiceTax {

    public final static String IDField = "ID";
    public final static String invoiceIDField = "invoiceID";
    public final static String baseAmountField = "baseAmount";
    public final static String taxAmountField = "taxAmount";
    public final static String taxIDField = "taxID";
    public final static String taxPercentField = "taxPercent";
    public final static String taxTypeField = "taxType";

    /**
     * ORMLite generates this on insert; it is a long here, unlike the int ID of InvoiceDetail.
     */
    @DatabaseField(generatedId = true, columnName = IDField)
    private long ID;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false, columnName = invoiceIDField)
    private Invoice invoice;
    /**
     * The amounts and percent start at zero so their not-null columns are filled even if never
     * set. taxType has no default and must be set before saving.
     */
    @DatabaseField(canBeNull = false, columnName = baseAmountField)
    private BigDecimal baseAmount = new BigDecimal(0);
    @DatabaseField(canBeNull = false, columnName = taxAmountField)
    private BigDecimal taxAmount = new BigDecimal(0);
    /**
     * This is a primitive int, so a tax ID that was never set is stored as 0.
     */
    @DatabaseField(columnName = taxIDField)
    private int taxID;
    @DatabaseField(canBeNull = false, columnName = taxPercentField)
    private BigDecimal taxPercent = new BigDecimal(0);
    @DatabaseField(canBeNull = false, columnName = taxTypeField)
    private String taxType;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public int getTaxID() {
        return taxID;
    }

    public void setTaxID(int taxID) {
        this.taxID = taxID;
    }

    public BigDecimal getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(BigDecimal taxPercent) {
        this.taxPercent = taxPercent;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }
}

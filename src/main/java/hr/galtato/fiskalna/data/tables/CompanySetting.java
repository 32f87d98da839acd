/*
 * Maps a row of CompanySettings with ORMLite, holding per-company values: flags and IDs for
 * residence tax, an R1/R2 buyer info requirement, a sameAsInInvoices flag, a terminal closures
 * report type and a user-defined buyers name. Each column is named by a constant used in its
 * annotation and exposed through a plain getter and setter. The class has no logic of its own.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CompanySettings")
public class CompanySetting {
    /**
     * The annotations below use these constants, so changing a value renames the mapped column.
     */
    public static final String IDField = "ID";
    public static final String companyIDField = "companyID";
    public static final String requireR1R2BuyerInfoField = "requireR1R2BuyerInfo";
    public static final String residenceTaxAdultsIDField = "residenceTaxAdultsID";
    public static final String residenceTaxChildrenIDField = "residenceTaxChildrenID";
    public static final String residenceTaxModuleField = "residenceTaxModule";
    public static final String sameAsInInvoicesField = "sameAsInInvoices";
    public static final String terminalClosuresReportTypeIDField = "terminalClosuresReportTypeID";
    public static final String userDefinedBuyersNameField = "userDefinedBuyersName";
    /**
     * ID is an assigned key (id = true), not generated by the database.
     */
    @DatabaseField(columnName = IDField, id = true)
    private int ID;
    /**
     * companyID is a plain int column, and no foreign-object mapping is declared for it.
     */
    @DatabaseField(columnName = companyIDField)
    private int companyID;
    @DatabaseField(columnName = requireR1R2BuyerInfoField)
    private boolean requireR1R2BuyerInfo;
    /**
     * Both residence tax IDs are Integer so they can be null, unlike the int columns, which always
     * hold a number.
     */
    @DatabaseField(columnName = residenceTaxAdultsIDField)
    private Integer residenceTaxAdultsID;
    @DatabaseField(columnName = residenceTaxChildrenIDField)
    private Integer residenceTaxChildrenID;
    /**
     * The boolean columns are primitives, so they are false on a new object until set.
     */
    @DatabaseField(columnName = residenceTaxModuleField)
    private boolean residenceTaxModule;
    @DatabaseField(columnName = sameAsInInvoicesField)
    private boolean sameAsInInvoices;
    /**
     * As a primitive int, the report type reads 0 on a new object until set.
     */
    @DatabaseField(columnName = terminalClosuresReportTypeIDField)
    private int terminalClosuresReportTypeID;
    /**
     * A plain String column that stays null until set.
     */
    @DatabaseField(columnName = userDefinedBuyersNameField)
    private String userDefinedBuyersName;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCompanyID() {
        return companyID;
    }
    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public Integer getResidenceTaxAdultsID() {
        return residenceTaxAdultsID;
    }
    public void setResidenceTaxAdultsID(Integer residenceTaxAdultsID) {
        this.residenceTaxAdultsID = residenceTaxAdultsID;
    }

    public Integer getResidenceTaxChildrenID() {
        return residenceTaxChildrenID;
    }
    public void setResidenceTaxChildrenID(Integer residenceTaxChildrenID) {
        this.residenceTaxChildrenID = residenceTaxChildrenID;
    }

    public boolean getResidenceTaxModule() {
        return residenceTaxModule;
    }
    public void setResidenceTaxModule(boolean residenceTaxModule) {
        this.residenceTaxModule = residenceTaxModule;
    }

    public boolean getSameAsInInvoices() {
        return sameAsInInvoices;
    }
    public void setSameAsInInvoices(boolean sameAsInInvoices) {
        this.sameAsInInvoices = sameAsInInvoices;
    }

    public int getTerminalClosuresReportTypeID() {
        return terminalClosuresReportTypeID;
    }
    public void setTerminalClosuresReportTypeID(int terminalClosuresReportTypeID) {
        this.terminalClosuresReportTypeID = terminalClosuresReportTypeID;
    }

    public String getUserDefinedBuyersName() {
        return userDefinedBuyersName;
    }
    public void setUserDefinedBuyersName(String userDefinedBuyersName) {
        this.userDefinedBuyersName = userDefinedBuyersName;
    }

    /**
     * Accessors for the column declared second sit last, with the same get prefix as the other
     * boolean getters.
     */
    public boolean getRequireR1R2BuyerInfo (){return requireR1R2BuyerInfo;}
    public void setRequireR1R2BuyerInfo (boolean requireR1R2BuyerInfo){this.requireR1R2BuyerInfo = requireR1R2BuyerInfo;}
}

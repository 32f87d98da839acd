/*
 * ORMLite maps each instance to one row of the Taxes table. A row is a tax group's header plus
 * three slots, PDV, ostalo and PNP, each with an ID, code, name, type and percent. Rows get a
 * local generated key, while the group's identity lives in the indexed taxGroupID, so choosing the
 * right version of a group is left to callers. The class only stores values. Getters exist for the
 * slot IDs, the percents and the PDV and PNP types, but not for codes or names.
 */
package hr.galtato.fiskalna.data.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Tax group synced from the server, with its PDV, PNP and other tax slots. A group may come
 * in several rows that differ in validFrom; GetProperTax takes the newest.
 */
@DatabaseTable(tableName = "Taxes")
public class Tax {

    /**
     * generatedId gives each row its own key, unlike Item, whose ID comes from the caller; this is
     * what lets several rows of one group coexist.
     */
    @DatabaseField(columnName = "ID", generatedId = true)
    private int ID;
    /**
     * Indexed for lookups by group, and not marked unique, since one group may have several rows.
     */
    @DatabaseField(columnName = "taxGroupID", index = true)
    private int taxGroupID;
    @DatabaseField(columnName = "companyID")
    private int companyID;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "desciption")
    private String desciption;
    /**
     * This distinguishes the rows of one group; the class has a setter but no getter for it.
     */
    @DatabaseField(columnName = "validFrom")
    private Date validFrom;
    /**
     * Each slot's ID is an Integer, so a row can leave a slot's ID null.
     */
    @DatabaseField(columnName = "PDVID")
    private Integer PDVID;
    @DatabaseField(columnName = "PDVCode")
    private String PDVCode;
    @DatabaseField(columnName = "PDVName")
    private String PDVName;
    @DatabaseField(columnName = "PDVType")
    private String PDVType;
    /**
     * Percents are BigDecimal, stored as set with no rounding or range check.
     */
    @DatabaseField(columnName = "PDVPercent")
    private BigDecimal PDVPercent;
    @DatabaseField(columnName = "ostaloID")
    private Integer ostaloID;
    @DatabaseField(columnName = "ostaloCode")
    private String ostaloCode;
    @DatabaseField(columnName = "ostaloName")
    private String ostaloName;
    @DatabaseField(columnName = "ostaloType")
    private String ostaloType;
    @DatabaseField(columnName = "ostaloPercent")
    private BigDecimal ostaloPercent;
    @DatabaseField(columnName = "PNPID")
    private Integer PNPID;
    @DatabaseField(columnName = "PNPCode")
    private String PNPCode;
    @DatabaseField(columnName = "PNPName")
    private String PNPName;
    @DatabaseField(columnName = "PNPType")
    private String PNPType;
    @DatabaseField(columnName = "PNPPercent")
    private BigDecimal PNPPercent;

    public void setID(int ID) { this.ID = ID; }
    public void setTaxGroupID(int taxGroupID) { this.taxGroupID = taxGroupID; }
    public void setCompanyID(int companyID) { this.companyID = companyID; }
    public void setName(String name) { this.name = name; }
    public void setDesciption(String desciption) { this.desciption = desciption; }
    public void setValidFrom(Date validFrom) { this.validFrom = validFrom; }
    public Integer getPDVID() { return PDVID; }
    public void setPDVID(Integer PDVID) { this.PDVID = PDVID; }
    public void setPDVCode(String PDVCode) { this.PDVCode = PDVCode; }
    public void setPDVName(String PDVName) { this.PDVName = PDVName; }
    public String getPDVType() { return PDVType; }
    public void setPDVType(String PDVType) { this.PDVType = PDVType; }
    public BigDecimal getPDVPercent() { return PDVPercent; }
    public void setPDVPercent(BigDecimal PDVPercent) { this.PDVPercent = PDVPercent; }
    public Integer getOstaloID() { return ostaloID; }
    public void setOstaloID(Integer ostaloID) { this.ostaloID = ostaloID; }
    public void setOstaloCode(String ostaloCode) { this.ostaloCode = ostaloCode; }
    public void setOstaloName(String ostaloName) { this.ostaloName = ostaloName; }
    public void setOstaloType(String ostaloType) { this.ostaloType = ostaloType; }
    public BigDecimal getOstaloPercent() { return ostaloPercent; }
    public void setOstaloPercent(BigDecimal ostaloPercent) { this.ostaloPercent = ostaloPercent; }
    public Integer getPNPID() { return PNPID; }
    public void setPNPID(Integer PNPID) { this.PNPID = PNPID; }
    public void setPNPCode(String PNPCode) { this.PNPCode = PNPCode; }
    public void setPNPName(String PNPName) { this.PNPName = PNPName; }
    public String getPNPType() { return PNPType; }
    public void setPNPType(String PNPType) { this.PNPType = PNPType; }
    public BigDecimal getPNPPercent() { return PNPPercent; }
    public void setPNPPercent(BigDecimal PNPPercent) { this.PNPPercent = PNPPercent; }
}

/*
 * A tax group record with three parallel sets of tax component fields (PDV, Ostalo, PNP), each set
 * holding an ID, code, name, type and percent. The IDs are Integer, so any component can be left
 * null.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class TaxGroupInfoData {
    public int ID;
    public int CompanyID;
    public String Name;
    public String Desciption;
    public DateTimeOffset ValidFrom;
    public Integer PDVID;
    public String PDVCode;
    public String PDVName;
    public String PDVType;
    public BigDecimal PDVPercent;
    public Integer OstaloID;
    public String OstaloCode;
    public String OstaloName;
    public String OstaloType;
    public BigDecimal OstaloPercent;
    public Integer PNPID;
    public String PNPCode;
    public String PNPName;
    public String PNPType;
    public BigDecimal PNPPercent;
}

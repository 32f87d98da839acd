/*
 * Holds per-company settings such as buyer naming, report type and residence-tax options, keyed by
 * ID and CompanyID.
 */
package hr.galtato.fiskalna.posservice.models;

public class CompanySettingEditData {
	
	public int ID;
	public int CompanyID;
	public String UserDefinedBuyersName;
	public int TerminalClosuresReportTypeID;
	
	public boolean RequireR1R2BuyerInfo;
	
	public Integer ResidenceTaxAdultsID;
    public Integer ResidenceTaxChildrenID;
    
    public boolean SameAsInInvoices;
    public boolean ResidenceTaxModule;
    

}

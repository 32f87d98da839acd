/*
 * Lets callers read a company's OIB and name from any implementing model.
 */
package hr.galtato.fiskalna.viewmodels;

public interface CompanyNameOIBModel {
	String getCompanyOIBValue();
	String getCompanyNameValue();
}

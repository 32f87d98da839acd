/*
 * Base for wizard models that keeps the company registration data plus the selected printer and
 * its settings; reset drops only the printer part and leaves the company data in place.
 */
package hr.galtato.fiskalna.viewmodels;

import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.posservice.models.CompanyRegisteredInfoData;

public abstract class WizardCommonModel implements ResetableModel, CompanyNameOIBModel {

    protected CompanyRegisteredInfoData companyRegistered;
    protected Printer printer;
    protected PrinterSetting printerSettings;
    protected String initalOIB;

    public String getInitalOIB() {
        // Copies the OIB of companyRegistered into the field on every call and returns it, so
        // companyRegistered must be set first or this throws NullPointerException.
        return initalOIB = companyRegistered.OIB;
    }

    public CompanyRegisteredInfoData getCompanyRegistered() {
        return companyRegistered;
    }

    public void setCompanyRegistered(CompanyRegisteredInfoData companyRegistered) {
        this.companyRegistered = companyRegistered;
    }

    public Printer getPrinter() {
        return printer;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public PrinterSetting getPrinterSettings() {
        return printerSettings;
    }

    public void setPrinterSettings(PrinterSetting printerSettings) {
        this.printerSettings = printerSettings;
    }

    @Override
    public void reset() {
        printer = null;
        printerSettings = null;
    }
}

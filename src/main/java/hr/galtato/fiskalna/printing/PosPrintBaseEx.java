/*
 * Adds a company and a location to PosPrintBase so receipts share one header and footer: each main
 * header line prefers the location's text and falls back to company data, and the footer adds a
 * demo notice for demo companies before the partial cut.
 */
package hr.galtato.fiskalna.printing;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;

import org.apache.commons.lang3.StringUtils;

public abstract class PosPrintBaseEx extends PosPrintBase {

	protected Company company;
	protected Location location;

    /**
     * company and location must be non-null before writeHeader or writeFooter run, since both
     * methods dereference them.
     */
    public PosPrintBaseEx(int lineWidth, Company company, Location location) {
        super(lineWidth);
        this.company = company;
        this.location = location;
    }

	/**
	 * Only the first line is bold and double height; header texts 4 and 5 appear only when set,
	 * and isNotEmpty counts whitespace-only text as set.
	 */
	protected void writeHeader(){
        seqDoubleHigh(true);
        seqBold(true);
        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText1())) {
            writeLine(location.getInvoiceHeaderText1());
        }
        else {
            writeLine(company.getName());
        }
        seqBold(false);
        seqDoubleHigh(false);
        
        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText2())) {
            writeLine(location.getInvoiceHeaderText2());
        }
        else {
            writeLine(company.getCompanyAddress());
        }

        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText3())) {
            writeLine(location.getInvoiceHeaderText3());
        }
        else {
        	writeLine("OIB: " + company.getOIB());
		}
        
        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText4())) {
            writeLine(location.getInvoiceHeaderText4());
        }
        
        if (StringUtils.isNotEmpty(location.getInvoiceHeaderText5())) {
            writeLine(location.getInvoiceHeaderText5());
        }
	}

	
	/**
	 * Uses isBlank, unlike writeHeader, so a whitespace-only compound footer is skipped together
	 * with its following blank line.
	 */
	protected void writeFooter(){
        writeLine(" ");

        if (!StringUtils.isBlank(location.getInvoiceFooterCompund())) {
		
	        writeLine(location.getInvoiceFooterCompund());
	        writeLine(" ");
		}
	
        writeLine(StringUtils.center("www.fiskalna.hr", lineWidth, " "));

        writeLine(" ");

        writeDemo();
        
        writeLine(" ");
        writeLine(" ");
        writeLine(" ");

        seqPartialCut();
	}

	/**
	 * The notice is centred within lineWidth and is written only when the company is flagged as
	 * demo.
	 */
	protected void writeDemo() {
		if (company.getIsDemo()) {
        	writeLine(StringUtils.center("DEMO TVRTKA - isključivo za testiranje!", lineWidth, " "));
        }
	}
	
}

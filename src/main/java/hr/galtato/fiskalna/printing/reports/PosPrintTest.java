/*
 * Prints a printer setup test page. It shows a heading, the logo, the header, bold and
 * double-height samples, Croatian letters beside plain equivalents, the configured code page name,
 * and a line for each enabled option. Partial-cut and drawer-open commands are then issued only
 * for the options that are enabled.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;

public class PosPrintTest extends PosPrintBaseEx {

	private String codePageName;
	private boolean usePartialCut;
	private boolean useDrawer;
	
	public PosPrintTest(int lineWidth, String codePageName, Company company, Location location, boolean usePartialCut, boolean useDrawer) {
		super(lineWidth, company, location);
		this.codePageName = codePageName;
		this.usePartialCut = usePartialCut;
		this.useDrawer = useDrawer;
		generate();
	}

	@Override
	protected void generate() {
		super.Clear();
		
		writeLine("PODEŠAVANJE PRINTERA");
		
		this.seqLogo();
		
		this.writeHeader();
		
		this.writeSeparator();
		
		this.seqBold(true);
		this.writeLine("BOLD");
		this.seqBold(false);
    	
		this.seqDoubleHigh(true);
		this.writeLine("DOUBLE HEIGHT");
		this.seqDoubleHigh(false);
		
		// The unaccented letters in parentheses let the reader see whether the accented ones
		// printed correctly under the chosen code page.
		this.writeLine("Hrvatski znakovi: \u010d\u0107\u0111\u0161\u017e (ccdsz)");
		
		this.writeLine("Kodna stranica: " + this.codePageName);
		
		if (this.usePartialCut)
			this.writeLine("Parcijalno rezanje");
		
		if (this.useDrawer)
			this.writeLine("Ladica");
		
		this.writeFooter();
		
		// The cut and drawer commands come after the footer, so they follow all printed text.
		if (this.usePartialCut)
			this.seqPartialCut();
		
		if (this.useDrawer)
			this.seqOpenDrawer();
	}
}

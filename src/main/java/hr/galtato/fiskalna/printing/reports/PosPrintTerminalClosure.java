/*
 * Prints the shift-closure slip for one terminal. It starts with a header, a title, and the
 * closure and print timestamps. Four sections follow: payment methods with their overall total,
 * per-cashier totals, per-tax rows with rate, base and amount, and per-item quantities and totals.
 * A footer ending in a partial cut closes the slip. The constructor stores the summary and the
 * closure time before calling generate, which reads both. Each section calls ClearColumns before
 * defining its own column layout, so one section's columns are not reused by the next.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.TerminalClosureItemSummaryData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureSummaryData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureTaxSummaryData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureUserSummaryData;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class PosPrintTerminalClosure extends PosPrintBaseEx {
	private TerminalClosureSummaryData data;
	private Date closureTime;
	
	public PosPrintTerminalClosure(int lineWidth, Company company, Location location, TerminalClosureSummaryData data, Date closureTime) {
		super(lineWidth, company, location);		
		this.data = data;
		this.closureTime = closureTime;
		generate();
	}

	@Override
	protected void generate() {
		super.Clear();
		
		this.writeHeader();
		
		
		this.writeLine("Zaklju\u010denje smjene", true);
		// Below 42 columns the short label is used. "Vrijeme zaklj.:" (15 characters) plus the
		// 17-character timestamp fills a 32-column line exactly. The long label (20 characters)
		// plus the timestamp needs 37 columns.
		this.writeLine((lineWidth < 42 ? "Vrijeme zaklj.:" : "Vrijeme zaklju\u010denja:") + new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale).format(closureTime));
		// "Vrijeme ispisa:" is 15 characters and the timestamp is 17, so at width 32 the
		// separating space is dropped to keep the line at 32. Every other width gets the space.
		this.writeLine("Vrijeme ispisa:" + (lineWidth == 32 ? "" : " ") + new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale).format(new Date()));
		this.writeEmptyLine();
		this.writeSeparator();
		
		// NAČINI PLAĆANJA
		
		this.NewLine();
		this.writeLine("NA\u010cINI PLA\u0106ANJA", true);
		this.writeSeparator();
		
		this.AddColumn("Na\u010din pla\u0107anja", Integer.MIN_VALUE, 0);
		this.AddColumn("Iznos", 11, 1); 
		this.writeColumnHeaders();
		this.writeSeparator();
		
		// One row is written for each of the five payment types, whatever its amount.
		this.writeColumns("Gotovina", NumberHelpers.ToCurrency(this.data.CashAmount));
		this.writeColumns("Kartice", NumberHelpers.ToCurrency(this.data.CardAmount));
		this.writeColumns("\u010cekovi", NumberHelpers.ToCurrency(this.data.CheckAmount));
		this.writeColumns("Transakcijski", NumberHelpers.ToCurrency(this.data.TransactionAmount));
		this.writeColumns("Ostalo", NumberHelpers.ToCurrency(this.data.OtherAmount));
		this.writeSeparator();
		
		// The turnover line uses TotalAmount as supplied; it is not summed from the five rows
		// above.
		this.writeColumns("UKUPNI PROMET: ", NumberHelpers.ToCurrency(this.data.TotalAmount));
		
		this.writeSeparator();
		
		// BLAGAJNICI
		
		this.ClearColumns();
		
		this.NewLine();
		this.writeLine("BLAGAJNICI", true);
		this.writeSeparator();
		
		this.AddColumn("Ime i prezime", Integer.MIN_VALUE, 0);
		this.AddColumn("Iznos", 11, 1); 
		this.writeColumnHeaders();
		this.writeSeparator();
		
		// One row per entry of UserSummaries, in list order. An empty list leaves only the section
		// title, the headers and the separators.
		for (TerminalClosureUserSummaryData userSummary : this.data.UserSummaries) {
			this.writeColumns(userSummary.UserName, NumberHelpers.ToCurrency(userSummary.Total));
		}
		
		this.writeSeparator();
		
		// POREZI
		
		this.ClearColumns();
		
		this.NewLine();
		this.writeLine("POREZI", true);
		this.writeSeparator();
		
		this.AddColumn("Porez", Integer.MIN_VALUE, 0);
		this.AddColumn("%", 3, 1);
		this.AddColumn("Osnov.", 11, 1); 
		this.AddColumn("Iznos", 11, 1);
		this.writeColumnHeaders();
		this.writeSeparator();
		
		// One row per entry of TaxSummaries. The rate is printed with plain toString, while base
		// and total go through currency formatting.
		for (TerminalClosureTaxSummaryData taxSummary : this.data.TaxSummaries) {
			this.writeColumns(taxSummary.TaxType, taxSummary.TaxPercent.toString(), NumberHelpers.ToCurrency(taxSummary.TaxBase), NumberHelpers.ToCurrency(taxSummary.Total));
		}
		
		this.writeSeparator();
		
		// ARTIKLI
		
		this.ClearColumns();
		
		this.NewLine();
		this.writeLine("ARTIKLI", true);
		this.writeSeparator();
		
		this.AddColumn("Artikl", Integer.MIN_VALUE, 0);
		this.AddColumn("Kol.", 5, 1);
		this.AddColumn("Iznos", 11, 1);
		this.writeColumnHeaders();
		this.writeSeparator();
		
		for (TerminalClosureItemSummaryData itemSummary : this.data.ItemSummaries) {
			// Quantities are rounded to two decimals with HALF_EVEN and printed with
			// toPlainString. So 2.5 shows as 2.50, 0.125 as 0.12, and no value appears in exponent
			// notation.
			this.writeColumns(itemSummary.ItemName, itemSummary.Quantity.setScale(2, RoundingMode.HALF_EVEN).toPlainString(), NumberHelpers.ToCurrency(itemSummary.Total));
		}
		
		this.writeSeparator();
		
		// SVE JE GOTOVO...
		
		this.writeFooter();
	}
	
	/**
	 * Replaces the base footer. The vendor address is centred to lineWidth; StringUtils.center
	 * returns it unchanged if it is longer than the line. Blank lines surround the demo notice,
	 * three more blank lines follow, and then a partial cut.
	 */
	@Override
	protected void writeFooter()
	{
		writeLine(StringUtils.center("www.pos-vendor.example", lineWidth, " "));
		writeLine(" ");
		writeDemo();
		writeLine(" ");		
		writeLine(" ");
		writeLine(" ");
		seqPartialCut();
	}
}

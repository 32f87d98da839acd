/*
 * Prints a material-usage slip for a shift closure: a header, a two-line title, the closure and
 * print times, then one row per item with its outgoing quantity. It ends with the same vendor
 * footer and partial cut as the shift-closure report. The constructor stores the item list and the
 * closure time before calling generate, which reads both.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.posservice.models.InventoryItemInfoData;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PosPrintTerminalClosureInventoryInfo extends PosPrintBaseEx {

	private List<InventoryItemInfoData> data;
	private Date closureTime;

	public PosPrintTerminalClosureInventoryInfo(int lineWidth, Company company, Location location, List<InventoryItemInfoData> data, Date closureTime) {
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
		this.writeLine("utro\u0161ak materijala", true);
		// Below 42 columns the shortened label keeps the label and the 17-character timestamp
		// within the line.
		this.writeLine((lineWidth < 42 ? "Vrijeme zaklj.:" : "Vrijeme zaklju\u010denja:") + new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale).format(closureTime));
		this.writeLine("Vrijeme ispisa:" + new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale).format(new Date()));
		this.writeEmptyLine();
		this.writeSeparator();

		// UTROŠAK MATERIJALA
    	
		this.NewLine();
		
		this.AddColumn("Artikl", Integer.MIN_VALUE, 0);
		this.AddColumn("Koli\u010dina", 10, 1);
		this.writeColumnHeaders();
		this.writeSeparator();
    	
		for (InventoryItemInfoData d : data) {
			// Items whose QuantityOut is null are skipped, not printed as zero. The rest are
			// rounded to two decimals with HALF_EVEN, so 3.456 prints as 3.46 and 0.125 as 0.12.
			if (d.QuantityOut != null)
				this.writeColumns(d.ItemName, d.QuantityOut.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
		}
		
		this.writeSeparator();	
		
		// SVE JE GOTOVO...
		
		this.writeFooter();
	}
	
	/**
	 * Same footer as the shift-closure slip: the centred vendor address, blank lines around the
	 * demo notice, then a partial cut.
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

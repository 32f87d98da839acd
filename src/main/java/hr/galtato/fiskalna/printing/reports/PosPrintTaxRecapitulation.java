/*
 * Prints a tax recapitulation slip for a date interval: a header, a bold title, the from and to
 * dates, then one row per tax entry with its tax amount and base, and a double-height total row.
 * The constructor stores the list and the interval before calling generate, which reads both, so
 * neither may be null.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.SimplifiedTaxRecapitulationInfoData;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;

public class PosPrintTaxRecapitulation extends PosPrintBaseEx {

	private List<SimplifiedTaxRecapitulationInfoData> data;
	private DateIntervalModel lastInterval;
	
	public PosPrintTaxRecapitulation(int lineWidth, Company company, Location location, List<SimplifiedTaxRecapitulationInfoData> data, DateIntervalModel lastInterval) {
		super(lineWidth, company, location);
		this.data = data;
		this.lastInterval = lastInterval;
		generate();		
	}

	@Override
	protected void generate() {
		this.writeHeader();
		this.seqBold(true);
    	this.writeLine("Rekapitulacija po porezima");
    	this.seqBold(false);
    	this.writeLine("Od datuma: " + new SimpleDateFormat("dd.MM.yyyy.", locale).format(lastInterval.getDateFrom()));
		this.writeLine("Do datuma: " + new SimpleDateFormat("dd.MM.yyyy.", locale).format(lastInterval.getDateTo()));
		this.writeSeparator();	
		     
		this.AddColumn("Porez", Integer.MIN_VALUE, 0);
		this.AddColumn("Iznos", 8, 1);
		this.AddColumn("Osnovica", 10, 1);
		this.writeColumnHeaders();
		this.writeSeparator();		
		
		for (SimplifiedTaxRecapitulationInfoData data : this.data) {    			
			// Each amount is rounded to two decimals with HALF_EVEN before currency formatting, so
			// 1.005 prints as 1.00 and 1.015 as 1.02.
			this.writeColumns(data.GetTaxTypeFormatted(), NumberHelpers.ToCurrency(data.TaxAmount.setScale(2, RoundingMode.HALF_EVEN), false), NumberHelpers.ToCurrency(data.TaxBase.setScale(2, RoundingMode.HALF_EVEN), false));
		}

		this.writeSeparator();
		this.seqDoubleHigh(true);
		// The total is summed from the unrounded TaxAmount values and rounded only once, here. It
		// can therefore differ from the printed rows: 1.005 and 2.005 print as 1.00 and 2.00, but
		// their total is 3.010, shown as 3.01.
		BigDecimal sum = this.Sum(this.data);
		// The base column gets a single space, so only the tax total is printed.
		this.writeColumns("UKUPNO", NumberHelpers.ToCurrency(sum.setScale(2, RoundingMode.HALF_EVEN), false), " ");
		this.seqDoubleHigh(false);
    	
		this.writeFooter();

		
	}
 
	/**
	 * Adds every TaxAmount to a scale-2 zero. An empty list yields 0.00, and each entry needs a
	 * non-null TaxAmount because BigDecimal.add rejects null.
	 */
	private BigDecimal Sum(List<SimplifiedTaxRecapitulationInfoData> list)
	{
		BigDecimal sum = new BigDecimal("0.00");
		for (SimplifiedTaxRecapitulationInfoData i : list)
		{
			sum = sum.add(i.TaxAmount);
		}
		return sum;		
	}

	
}

/*
 * Prints item sales for a date range: company header, bold title, start and end dates, then one
 * row per item with its name, quantity sold and amount, in list order, followed by a double-height
 * grand total of the amounts. The report is built in the constructor.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.SaleSummaryByItemsInfoData;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PosPrintSaleSummaryByItems extends PosPrintBaseEx
{
	private List<SaleSummaryByItemsInfoData> data;
	private Date startDate;
	private Date endDate;

	public PosPrintSaleSummaryByItems(int lineWidth, Company record, Location location, List<SaleSummaryByItemsInfoData> data, Date startDate, Date endDate)
	{
		super(lineWidth, record, location);
		this.data = data;
		this.startDate = startDate;
		this.endDate = endDate;
		// Runs last, after data and both dates are assigned, since generate reads all three.
		generate();
	}

	@Override
	protected void generate()
	{

		writeHeader();
		seqBold(true);
		writeLine("Prodaja po artiklima");
		seqBold(false);
		writeLine("Od datuma: " + (new SimpleDateFormat("dd.MM.yyyy.", locale)).format(startDate));
		writeLine("Do datuma: " + (new SimpleDateFormat("dd.MM.yyyy.", locale)).format(endDate));

		writeSeparator();

		AddColumn("Artikl", Integer.MIN_VALUE, 0);
		AddColumn("Kol.", 8, 1);
		AddColumn("Iznos", 13, 1);
		writeColumnHeaders();

		writeSeparator();

		BigDecimal totalAmount = BigDecimal.ZERO;
		for (SaleSummaryByItemsInfoData item: data)
		{
			// Quantities are rounded to two decimals half-even and printed without exponent
			// notation, so 1.005 prints "1.00" and 1.015 prints "1.02".
			writeColumns(item.Name, item.TotalQuantity.setScale(2, RoundingMode.HALF_EVEN).toPlainString(),
					NumberHelpers.ToCurrency(item.TotalAmount));
			// Items with a null amount are left out of the grand total.
			if (item.TotalAmount != null) totalAmount = totalAmount.add(item.TotalAmount);
		}

		writeSeparator();
		seqDoubleHigh(true);
		// The total is written as a single label-and-value line rather than through the item
		// columns.
		writeLine("UKUPNO ", NumberHelpers.ToCurrency(totalAmount));
		seqDoubleHigh(false);

		writeFooter();
	}

}

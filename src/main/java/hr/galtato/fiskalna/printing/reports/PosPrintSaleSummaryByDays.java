/*
 * Prints daily sales turnover for a date range: company header, bold title, start and end dates,
 * then one row per day with its tax and gross amount, and a double-height total row. The rows are
 * sorted by day before printing, and the totals are accumulated in the same loop that prints them.
 * The report is built in the constructor.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.SaleSummaryByDaysInfoData;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PosPrintSaleSummaryByDays extends PosPrintBaseEx
{
		private List<SaleSummaryByDaysInfoData> data;
		private Date startDate;
		private Date endDate;

		public PosPrintSaleSummaryByDays(int lineWidth, Company record, Location location, List<SaleSummaryByDaysInfoData> data, Date startDate, Date endDate)
		{
			super(lineWidth, record, location);
			this.data = data;
			this.startDate = startDate;
			this.endDate = endDate;
			// All fields are set before this call because generate reads data and both dates.
			generate();
		}

		@Override
		protected void generate()
		{

			writeHeader();
			seqBold(true);
			writeLine("Financijski promet po danima");
			seqBold(false);
			writeLine("Od datuma: " + (new SimpleDateFormat("dd.MM.yyyy.", locale)).format(startDate));
			writeLine("Do datuma: " + (new SimpleDateFormat("dd.MM.yyyy.", locale)).format(endDate));

			writeSeparator();

			AddColumn("Datum", Integer.MIN_VALUE, 0);
			AddColumn("PDV+PNP", 9, 1);
			AddColumn("Bruto iznos", 13, 1);
			writeColumnHeaders();

			writeSeparator();

			BigDecimal totalTax = BigDecimal.ZERO;
			BigDecimal totalAmount = BigDecimal.ZERO;

			// Sorts the caller's list in place, so building the report also reorders the list
			// passed to the constructor.
			Collections.sort(data, new Comparator<SaleSummaryByDaysInfoData>()
			{
				@Override
				public int compare(SaleSummaryByDaysInfoData o1, SaleSummaryByDaysInfoData o2)
				{
					return DateHelper.compareTo(o1.Day, o2.Day, true);
				}
			});

			for (SaleSummaryByDaysInfoData item: data)
			{
				writeColumns(DateHelper.ToDate(item.Day), NumberHelpers.ToCurrency(item.TaxAmount, false),
						NumberHelpers.ToCurrency(item.TotalAmount, false));
				// Null amounts still get a row but add nothing to the totals, so a day without tax
				// leaves totalTax unchanged.
				if(item.TaxAmount != null) totalTax = totalTax.add(item.TaxAmount);
				if (item.TotalAmount != null) totalAmount = totalAmount.add(item.TotalAmount);
			}

			writeSeparator();
			seqDoubleHigh(true);
			// The totals reuse the three day columns so that each sum lines up under its column.
			writeColumns("UKUPNO", NumberHelpers.ToCurrency(totalTax, false), NumberHelpers.ToCurrency(totalAmount, false));
			seqDoubleHigh(false);

			writeFooter();
		}

}

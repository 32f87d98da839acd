/*
 * Prints stock levels: company header, bold title, current time, then one row per item with its
 * name, unit of measure and quantity on hand, in list order, built in the constructor.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.posservice.models.InventoryStatusInfoData;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PosPrintInventoryStatus extends PosPrintBaseEx
{
	private List<InventoryStatusInfoData> data;

	public PosPrintInventoryStatus(int lineWidth, Company record, Location location, List<InventoryStatusInfoData> data)
	{
		super(lineWidth, record, location);
		this.data = data;
		generate();
	}

	@Override
	protected void generate()
	{
		writeHeader();

		seqBold(true);
		writeLine("Stanje zaliha");
		seqBold(false);

		writeLine("Vrijeme: " + (new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale)).format(new Date()));

		writeSeparator();

		AddColumn("Artikl", Integer.MIN_VALUE, 0);
		AddColumn("Jmj", 6, 0);
		AddColumn("Stanje", 12, 1);
		writeColumnHeaders();

		writeSeparator();

		for (InventoryStatusInfoData item: data)
		{
			// An empty or null unit is printed as a single space. Quantities are scaled to four
			// decimals half-even and printed without exponent notation, so 2.5 prints "2.5000" and
			// 1.23456 prints "1.2346".
			writeColumns(item.ItemName, StringUtils.isNotEmpty(item.UnitOfMeasure) ? item.UnitOfMeasure : " ",
				item.ItemsTotal.setScale(4, RoundingMode.HALF_EVEN).toPlainString());
		}

		writeSeparator();

		writeFooter();
	}
}

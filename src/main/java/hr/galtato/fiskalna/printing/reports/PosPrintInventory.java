/*
 * Prints the item price list: company header, bold title, current time, then one row per item with
 * its name, a tax description and its retail price, in list order. The report is built entirely in
 * the constructor.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.ItemInfoData;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PosPrintInventory extends PosPrintBaseEx
{

	private List<ItemInfoData> data;

	public PosPrintInventory(int lineWidth, Company record, Location location, List<ItemInfoData> data)
	{
		super(lineWidth, record, location);
		// Must be set before generate(), which iterates it during construction.
		this.data = data;
		generate();
	}

	@Override
	protected void generate()
	{
		writeHeader();

		seqBold(true);
		writeLine("Lista artikala");
		seqBold(false);

		writeLine("Vrijeme: " + (new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale)).format(new Date()));

		writeSeparator();

		AddColumn("Artikl", Integer.MIN_VALUE, 0);
		AddColumn("Porez %", 13, 1);
		AddColumn("Cijena", 8, 1);
		writeColumnHeaders();

		writeSeparator();

		BigDecimal taxPercent;
		String dash;
		for (ItemInfoData item: data)
		{
			taxPercent = item.Tax1Percent;
			dash = "";
			// Tax2 is appended after Tax1 and the result is trimmed, so an item with only Tax2
			// loses the leading space. For example, PDV 25 and PNP 3 give "PDV 25 PNP 3", and an
			// item with no taxes gets an empty column.
			if (taxPercent != null) dash = item.Tax1Type + " " + item.Tax1Percent.toString();
			if (item.Tax2Percent != null) dash = dash + " " + item.Tax2Type + " " + item.Tax2Percent.toString();

			writeColumns(item.Name, dash.trim(), NumberHelpers.ToCurrency(item.RetailPrice));
		}

		writeSeparator();

		writeFooter();
	}
}

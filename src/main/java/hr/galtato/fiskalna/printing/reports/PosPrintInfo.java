/*
 * Prints a cash-register info slip: company header, current time, a double-height title, then the
 * invoice count and the cash, card, other and deposit amounts in two columns, closed by a
 * double-height grand total and the footer. The constructor builds the whole report, so each
 * instance holds one finished printout.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.printing.PosPrintBaseEx;
import hr.galtato.fiskalna.viewmodels.InfoViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PosPrintInfo extends PosPrintBaseEx
{
	private InfoViewModel info;

	public PosPrintInfo(int lineWidth, Company record, Location location, InfoViewModel info)
	{
		super(lineWidth, record, location);
		// Assigned before generate() because generate reads it while the constructor is still
		// running.
		this.info = info;
		generate();
	}

	@Override
	protected void generate()
	{
		super.Clear();

		writeHeader();

		writeLine("Vrijeme: " + (new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale)).format(new Date()));

		writeEmptyLine();

		seqDoubleHigh(true);
		writeLine("Info blagajne");
		seqDoubleHigh(false);
		writeEmptyLine();

		writeSeparator();
		AddColumn("Stavka", 12, 0);
		AddColumn("Iznos", Integer.MIN_VALUE, 1);
		writeColumns("Broj računa", String.valueOf(info.getInvoiceCount()));
		writeSeparator();

		writeColumns("Gotovina", NumberHelpers.ToCurrency(info.getCashAmount(), true));
		writeColumns("Kartice", NumberHelpers.ToCurrency(info.getCardAmount(), true));
		writeColumns("Ostalo", NumberHelpers.ToCurrency(info.getOtherAmount(), true));
		seqBold(true);
		writeColumns("Polog", NumberHelpers.ToCurrency(info.getDeposit(), true));
		seqBold(false);

		writeSeparator();
		seqDoubleHigh(true);
		// The total is read from the view model, not summed from the rows printed above, so it can
		// differ from their sum.
		writeColumns("UKUPNO", NumberHelpers.ToCurrency(info.getTotalAmount(), true));
		seqDoubleHigh(false);

		writeSeparator();

		writeFooter();

	}
}

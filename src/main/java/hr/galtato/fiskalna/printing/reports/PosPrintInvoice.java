/*
 * Renders a fiscal invoice as receipt text and lets that text be stored and restored. generate()
 * writes the header, invoice number and dates, buyer block, item rows with discounts and
 * tax-exemption notes, totals, payment method, tax summary and a JIR line holding a placeholder.
 * Compile() swaps the placeholder for the current JIR only when text is produced, so setJIR may be
 * called after the report was built. getRawData() and FromRaw() serialize and rebuild the line
 * width, JIR and report text without an Invoice.
 */
package hr.galtato.fiskalna.printing.reports;

import hr.galtato.fiskalna.common.InvoiceTypes;
import hr.galtato.fiskalna.common.PaymentMethod;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceDetail;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.viewmodels.TaxSummary;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.util.EncodingUtils;

public class PosPrintInvoice extends PosPrintBase
{
    private Invoice invoice;
    /**
     * Marker written into the report text; it is only substituted in the string returned by
     * Compile(), and the stored report keeps it.
     */
    private static String JIRConst = "{JIR}";
    private String jir;
    private boolean fromDesk;

    public void setJIR(String jir)
    {
        // Instances restored by FromRaw have no invoice, so only the local copy is updated for
        // them.
        if(invoice != null)
            invoice.setJIR(jir);
        this.jir = jir;
    }

    private void setReport(java.lang.StringBuilder report)
    {
        this.report = report;
    }

    /**
     * Only FromRaw uses this; it fills lineWidth, jir and report directly and leaves invoice null.
     */
    private PosPrintInvoice() { }

    public PosPrintInvoice(int lineWidth, Invoice record)
    {
        super(lineWidth);
        invoice = record;
        jir = invoice.getJIR();
        generate();
    }

    public static PosPrintInvoice FromRaw(byte[] raw)
    {
        // Reads the layout written by getRawData: line width on the first line, JIR (or "-") on
        // the second, then the report lines, rejoined with "\r\n". A stored "-" prints the same as
        // an empty JIR, because injectJir substitutes "-" for empty.
        String xml = EncodingUtils.getString(raw, "UTF-8");
        BufferedReader reader = new BufferedReader(new StringReader(xml));
        StringBuilder report = new StringBuilder();
        PosPrintInvoice obj = new PosPrintInvoice();
        String line;
        try {
            obj.lineWidth = Integer.parseInt(reader.readLine());
            obj.jir = reader.readLine();
            while ((line = reader.readLine()) != null)
            {
                report.append(line);
                report.append("\r\n");
            }
            obj.setReport(report);
        } catch(java.io.IOException ex) { ex.printStackTrace(); }
        return obj;
    }

    @Override
    protected void generate()
    {
        super.Clear();

        seqLogo();

        writeHeader(invoice.getCompanyName(), invoice.getInvoiceHeader());

        writeEmptyLine();
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", locale);

        String invoiceType = invoice.getInvoiceType() == null ? "" : invoice.getInvoiceType().trim();

        // invoiceType is null-safe and trimmed, so a null or unknown type falls through to the
        // plain "Račun br:" line.
        if (invoiceType.equals(InvoiceTypes.R1.Name))
        {
            writeLine("R1 račun br: " + invoice.getInvoiceNumberFormated());
        }
        else if (invoiceType.equals(InvoiceTypes.R2.Name))
        {
            writeLine("R2 račun br: " + invoice.getInvoiceNumberFormated());
        }
        else
            writeLine("Račun br: " + invoice.getInvoiceNumberFormated());

        // On a 32-character printer the space is dropped: the label is 15 characters and the
        // formatted time 17, which gives exactly 32.
        writeLine("Vrijeme računa:" + (lineWidth != 32 ? " " : "") + (new SimpleDateFormat("dd.MM.yyyy. HH:mm", locale))
                .format(invoice.getInsertTime()));
        // Each date prints only when set, not the epoch-zero value, and different from the invoice
        // time.
        if (invoice.getDeliveryDate() != null && invoice.getDeliveryDate().getTime() != 0 && !invoice.getDeliveryDate().equals(invoice.getInsertTime()))
            writeLine("Datum isporuke".concat(": ").concat(df.format(invoice.getDeliveryDate())));
        if (invoice.getPaymentDueDate() != null && invoice.getPaymentDueDate().getTime() != 0 && !invoice.getPaymentDueDate().equals(invoice.getInsertTime()))
            writeLine("Datum dospijeća".concat(": ").concat(df.format(invoice.getPaymentDueDate())));
        writeLine("Oznaka blagajnika: " + invoice.getUserCode());
        writeEmptyLine();

        if (!StringUtils.isEmpty(invoice.getCustomerName()))
        {
            writeLine(invoice.getUserDefinedBuyersName());
            if (!StringUtils.isEmpty(invoice.getCustomerName()))
                writeLine(invoice.getCustomerName());
            if (!StringUtils.isEmpty(invoice.getCustomerAddress()))
                writeLine(invoice.getCustomerAddress());
            // Null parts join as empty strings and trim removes the spacer, so zip 10000 with city
            // Zagreb gives "10000 Zagreb", and a missing zip gives just "Zagreb".
            if (!StringUtils.isEmpty(invoice.getCustomerCity()) || !StringUtils.isEmpty(invoice.getCustomerZipCode()))
                writeLine(StringUtils.trim(StringUtils.join(new String[]{invoice.getCustomerZipCode(), " ", invoice.getCustomerCity()})));
            if (!StringUtils.isEmpty(invoice.getCustomerOIB()))
                writeLine("OIB: " + invoice.getCustomerOIB());
            writeEmptyLine();
        }

        AddColumn("Artikl", Integer.MIN_VALUE, 0);
        AddColumn("Kol.", 4, 1);
        AddColumn("Cijena", 10, 1);
        AddColumn("Iznos", 10, 1);
        writeColumnHeaders();
        writeSeparator();

        // Mutable flags let writeTaxExemptInlineInfo report whether any margin-scheme or
        // tax-exempt item appeared. After the loop they decide the summary lines and the legal
        // note.
        MutableBoolean MarginTax = new MutableBoolean(false);
        MutableBoolean TaxExempt = new MutableBoolean(false);
        BigDecimal TotalDiscount = BigDecimal.ZERO;
        for (InvoiceDetail detail: invoice.getDetails())
        {
            BigDecimal qty = detail.getQuantity().setScale(10, RoundingMode.HALF_UP);
            // The amount uses the unrounded quantity; only the displayed quantity is rescaled
            // before formatting.
            BigDecimal amount = detail.getPrice().multiply(detail.getQuantity());
            // non-standard POS invoices print the item name on its own line
            if (invoice.getPosInvoiceType() != null && invoice.getPosInvoiceType().intValue() != 0)
            {
                writeLine(detail.getItemName());
                writeTaxExemptInlineInfo(detail, MarginTax, TaxExempt);
                writeColumns(detail.getUnitOfMeasureName(), NumberHelpers.ToQuantity(qty, true),
                        NumberHelpers.ToCurrency(detail.getPrice()), NumberHelpers.ToCurrency(amount));
            }
            else
            {
                writeColumns(detail.getItemName(), NumberHelpers.ToQuantity(qty, true),
                        NumberHelpers.ToCurrency(detail.getPrice()), NumberHelpers.ToCurrency(amount));
                writeTaxExemptInlineInfo(detail, MarginTax, TaxExempt);
            }
            writeDiscount(detail);

            TotalDiscount = TotalDiscount.add(detail.getDiscountAmount());
        }
        writeSeparator();

        // compareTo ignores scale, so a sum of 0.00 suppresses the POPUST line just as zero does.
        if (TotalDiscount.compareTo(BigDecimal.ZERO) != 0)
        {
            writeLine("POPUST", NumberHelpers.ToCurrency(TotalDiscount, true));
            writeSeparator();
        }

        if(MarginTax.isTrue()) writeLine("Pos.post.opor.marže ", NumberHelpers.ToCurrency(getTaxTypeSum(invoice, "PPOM")));
        if(TaxExempt.isTrue()) writeLine("Oslobođeno PDV-a ", NumberHelpers.ToCurrency(getTaxTypeSum(invoice, "OSLPDV")));

        seqDoubleHigh(true);
        writeLine("UKUPNO ", NumberHelpers.ToCurrency(invoice.getTotalAmount(), true));
        seqDoubleHigh(false);
        writeSeparator();

        writeLine("Način plaćanja: " + invoice.getPaymentMethodString());

        // Checking isEmpty on the trimmed type first keeps the second getInvoiceType() call from
        // being reached when the type is null.
        if (!StringUtils.isEmpty(invoiceType) && "R2".equals(invoice.getInvoiceType().trim())
                && invoice.getIsTaxPayer())
            writeLine("Obračun prema naplaćenoj naknadi");

        if(MarginTax.isTrue())
        {
            writeEmptyLine();
            writeLine("Račun je izdan prema posebnom postupku oporezivanja marže, sukladno čl. 95 Zakona o PDV-u");
        }
        writeSeparator();

        // The item columns are cleared so the tax table defines its own four. Nothing, not even a
        // header, is printed when there are no tax groups.
        ClearColumns();
        List<TaxSummary> taxSummary = TaxSummary.GetTaxSummary(invoice);
        if(taxSummary.size() > 0)
        {
            AddColumn("Porez", Integer.MIN_VALUE, 0);
            AddColumn("%", 3, 1);
            AddColumn("Osnovica", 11, 1);
            AddColumn("Iznos", 11, 1);
            writeColumnHeaders();
            writeSeparator();

            for(TaxSummary group: taxSummary)
            {
                writeColumns(group.TaxType, group.TaxPercent.toString(),
                        NumberHelpers.ToCurrency(group.BaseAmount), NumberHelpers.ToCurrency(group.TaxAmount));
            }
            writeSeparator();
        }
        writeDemoCustom();
        // A transaction account payment writes no JIR line, so Compile() finds no placeholder
        // and returns the text unchanged.
        if (invoice.getPaymentMethodID() != PaymentMethod.TransakcijskiRacun.ID)
        {
            writeEmptyLine();
            // placeholder, replaced with the actual JIR in Compile()
            writeLine("JIR:" + JIRConst);
            writeLine("ZKI:".concat(StringUtils.isEmpty(invoice.getProtectionCode()) ? "-" : invoice.getProtectionCode()));
        }

        String comment = invoice.getComment();
        if (StringUtils.isNotEmpty(comment))
        {
            writeEmptyLine();
            writeLine(comment);
        }
        writeFooter(invoice.getInvoiceFooter());
        seqOpenDrawer();
    }

    private BigDecimal getTaxTypeSum(Invoice i, String taxType)
    {
        // Only Tax1Type is matched, so a detail carrying the code solely in Tax2 adds nothing to
        // the sum.
        BigDecimal amount = BigDecimal.ZERO;
        for (InvoiceDetail d : i.getDetails())
        {
            if (d.getTax1Type() != null && d.getTax1Type().equals(taxType))
            {
                amount = amount.add(d.getTotalAmount());
            }
        }
        return amount;
    }

    private void writeTaxExemptInlineInfo(InvoiceDetail detail, MutableBoolean MarginTax, MutableBoolean TaxExempt)
    {
        String taxType = detail.getTax1Type();
        if (taxType == null)
            return;

        if (taxType.equals("PPOM"))
        {
            writeLine("posebni postupak oporez. marže");
            MarginTax.setTrue();
        }
        else if (taxType.equals("OSLPDV"))
        {
            writeLine("oslobođeno PDV-a");
            TaxExempt.setTrue();
        }
    }

    private void writeDemoCustom()
    {
        if (invoice.getCompanyIsDemo() && !invoice.getIsFiscal())
        {
            writeEmptyLine();
            seqBold(true);
            seqDoubleHigh(true);
            // Printed only for demo companies on non-fiscal invoices. The text is wrapped to
            // lineWidth with "\r" breaks, and long words are split.
            writeLine(WordUtils.wrap("DEMO TVRTKA - isključivo za testiranje. Ovaj račun nije prijavljen u Poreznu upravu, niti je zakonski valjan.", lineWidth, "\r", true));
            seqDoubleHigh(false);
            seqBold(false);
        }
    }

    private void writeDiscount(InvoiceDetail detail)
    {
        if (detail.getDiscountAmount().doubleValue() != 0)
        {
            // The item and quantity columns are left blank, and the percent and amount are negated
            // so the discount appears as negative values under price and amount.
            writeColumns(" ", " ", NumberHelpers.ToPercent(detail.getDiscount().negate(), true), NumberHelpers.ToCurrency(detail.getDiscountAmount().negate(), false));
        }
    }

    @Override
    public String Compile()
    {
        return injectJir(report.toString());
    }

    private String injectJir(String str)
    {
        int jirPos = str.indexOf(JIRConst);
        if (jirPos == -1) return str;
        StringBuilder sb = new StringBuilder(str);
        // An empty or null JIR is printed as "-".
        String iJir = StringUtils.isEmpty(jir) ? "-" : jir;
        // nlPos is the line break that ends the JIR line.
        int nlPos = str.indexOf("\r\n", jirPos);
        // walk back until the line break preceding the JIR line is found
        int nlPos2;
        // Each step back searches forward again from searchPos. The result stays nlPos until
        // searchPos reaches the previous "\r\n", which ends the loop.
        for (int searchPos = nlPos - 1; (nlPos2 = str.indexOf("\r\n", searchPos)) == nlPos; searchPos--);
        // The start of the JIR line: just past the previous break, or 0 when no break was found.
        int rowStart = nlPos2 == -1 ? 0 : nlPos2 + 2;
        // The line length after substitution. For example, "JIR:{JIR}" is 9 characters, and a
        // 36-character JIR gives 9 - 5 + 36 = 40.
        int lineSize = (nlPos - rowStart) - JIRConst.length() + iJir.length();

        sb.delete(jirPos, jirPos + JIRConst.length());
        sb.insert(jirPos, iJir);
        // A single break is inserted lineWidth characters past the row start, so at width 32 the
        // 40-character line splits into 32 and 8.
        if(lineSize > lineWidth) sb.insert(rowStart + lineWidth, "\r\n");
        return sb.toString();
    }

    public byte[] getRawData()
    {
        StringWriter xml = new StringWriter();
        PrintWriter stream = new PrintWriter(xml, true);
        stream.println(lineWidth);
        // Writes the layout FromRaw expects: width, JIR with "-" for empty, then the uncompiled
        // report, encoded as UTF-8.
        stream.println(StringUtils.isEmpty(jir) ? "-" : jir);
        stream.println(report.toString());
        stream.flush();

        return  EncodingUtils.getBytes(xml.getBuffer().toString(), "UTF-8");
    }
}

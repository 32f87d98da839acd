/*
 * Collapses an invoice's tax detail lines into one row per distinct tax type and percentage,
 * adding up base and tax amounts. GetTaxSummary walks the lines and uses findTaxSummary to find a
 * matching row in the list it is building, creating one on first sight, so rows keep the order in
 * which each group first appears.
 */
package hr.galtato.fiskalna.viewmodels;

import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceTax;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TaxSummary {

    public String TaxType;
    /**
     * Amounts start at zero so the first line added to a new row needs no special case.
     */
    public BigDecimal TaxPercent = new BigDecimal(0);
    public BigDecimal BaseAmount = new BigDecimal(0);
    public BigDecimal TaxAmount = new BigDecimal(0);

    public static List<TaxSummary> GetTaxSummary(Invoice invoice) {
        List<TaxSummary> result = new ArrayList<>();

        for (InvoiceTax it : invoice.getTaxDetails()) {
            // do not collect PPOM or OSLPDV in tax report
            if (it.getTaxType() != null && (it.getTaxType().equals("PPOM") || it.getTaxType().equals("OSLPDV"))) {
                continue;
            }

            // Two lines of the same type at 25 with bases 100 and 40 and taxes 25 and 10 end up in
            // one row with base 140 and tax 35.
            TaxSummary tax = findTaxSummary(result, it.getTaxType(), it.getTaxPercent());
            if (tax == null) {
                tax = new TaxSummary();
                tax.TaxType = it.getTaxType();
                tax.TaxPercent = it.getTaxPercent();
                result.add(tax);
            }

            tax.BaseAmount = tax.BaseAmount.add(it.getBaseAmount());
            tax.TaxAmount = tax.TaxAmount.add(it.getTaxAmount());
        }

        return result;
    }

    public static TaxSummary findTaxSummary(List<TaxSummary> list, String taxType, BigDecimal taxPercent) {
        for (TaxSummary tax : list) {
            // StringUtils.equals treats two null types as equal, but BigDecimal.equals also
            // compares scale, so 25 and 25.00 form separate rows.
            if (StringUtils.equals(taxType, tax.TaxType) && taxPercent.equals(tax.TaxPercent)) {
                return tax;
            }
        }

        return null;
    }
}

/*
 * A serializable closure summary: invoice count and number range, closure time, totals by payment
 * kind, and item, tax and user breakdown lists whose elements each define their own sort order.
 */
package hr.galtato.fiskalna.posservice.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TerminalClosureSummaryData implements Serializable {

    public int InvoiceCount;
    public int FirstInvoiceNumber;
    public int LastInvoiceNumber;
    public DateTimeOffset ClosureTime;
    public BigDecimal TransactionAmount;
    public BigDecimal TotalAmount;
    public BigDecimal CashAmount;
    public BigDecimal CardAmount;
    public BigDecimal CheckAmount;
    public BigDecimal OtherAmount;

    public List<TerminalClosureItemSummaryData> ItemSummaries;
    public List<TerminalClosureTaxSummaryData> TaxSummaries;
    public List<TerminalClosureUserSummaryData> UserSummaries;
}

/*
 * A per-tax line of a closure summary that can be serialized and sorted by rate.
 */
package hr.galtato.fiskalna.posservice.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class TerminalClosureTaxSummaryData implements Serializable, Comparable<TerminalClosureTaxSummaryData> {
    public String TaxType;
    public BigDecimal TaxPercent;
    public BigDecimal TaxBase;
    public BigDecimal Total;

    @Override
    public int compareTo(TerminalClosureTaxSummaryData o) {
        if(TaxPercent == null && o.TaxPercent == null)
            return 0;
        if(TaxPercent == null & o.TaxPercent != null)
            return -1;
        if(TaxPercent != null & o.TaxPercent == null)
            return 1;

        return o.TaxPercent.compareTo(TaxPercent);
    }
}

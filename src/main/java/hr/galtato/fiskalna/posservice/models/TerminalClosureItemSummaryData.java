/*
 * A per-item line of a closure summary that can be serialized and sorted by item name.
 */
package hr.galtato.fiskalna.posservice.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class TerminalClosureItemSummaryData implements Serializable, Comparable<TerminalClosureItemSummaryData> {
    public int ItemID;
    public String ItemName;
    public BigDecimal Quantity;
    public BigDecimal Total;

    @Override
    public int compareTo(TerminalClosureItemSummaryData o) {
        if(ItemName == null && o.ItemName == null)
            return 0;
        if(ItemName == null & o.ItemName != null)
            return -1;
        if(ItemName != null & o.ItemName == null)
            return 1;

        return ItemName.compareToIgnoreCase(o.ItemName);
    }
}

/*
 * A per-user total of a closure summary that can be serialized and sorted by user name.
 */
package hr.galtato.fiskalna.posservice.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class TerminalClosureUserSummaryData implements Serializable, Comparable<TerminalClosureUserSummaryData> {
    public int UserID;
    public String UserName;
    public BigDecimal Total;

    @Override
    public int compareTo(TerminalClosureUserSummaryData o) {
        if(UserName == null && o.UserName == null)
            return 0;
        if(UserName == null & o.UserName != null)
            return -1;
        if(UserName != null & o.UserName == null)
            return 1;

        return o.UserName.compareToIgnoreCase(UserName);
    }
}

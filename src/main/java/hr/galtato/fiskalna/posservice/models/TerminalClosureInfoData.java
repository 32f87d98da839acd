/*
 * A plain record of one terminal closure: where it happened (company, location, terminal), who
 * closed it, the gross, net and tax totals, and the closure time. UserID is an Integer and may be
 * null.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;
import java.util.Date;

public class TerminalClosureInfoData {
    public int ID;

    public int CompanyID;

    public int LocationID;

    public int TerminalID;

    public int ClosureUserID;

    public Integer UserID;

    public String CompanyName;

    public String LocationName;

    public String TerminalName;

    public String UserName;

    public String UserOIB;
    
    public String UserUserName;

    public BigDecimal TotalAmount;

    public BigDecimal NetAmount;

    public BigDecimal TaxAmount;

    public Date ClosureTime;
}

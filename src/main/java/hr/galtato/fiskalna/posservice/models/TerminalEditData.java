/*
 * Editable terminal settings whose toString gives a "Name (Code)" label.
 */
package hr.galtato.fiskalna.posservice.models;

import org.apache.commons.lang3.StringUtils;

public class TerminalEditData {
    public int CompanyID;

    public int LocationID;

    public int ID;

    public long Code;

    public String Name;

    public String InvoicePrefix;

    public boolean IsNew;

    public boolean IsOnline;

    public boolean SupportsOffline;

    public boolean IsEnabled;

    public boolean IsEnabledOverriden;

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        if(StringUtils.isNotEmpty(Name)) builder.append(Name);

        builder.append(" (" + Code + ")");

        return builder.toString().trim();
    }
}

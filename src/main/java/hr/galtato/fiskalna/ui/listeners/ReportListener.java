/*
 * Callback for a chosen report type; ReportListFragment calls it with the tapped ReportTypes
 * entry.
 */
package hr.galtato.fiskalna.ui.listeners;

import hr.galtato.fiskalna.common.ReportTypes;

public interface ReportListener {
    public void onReportSelected(ReportTypes reportType);
}

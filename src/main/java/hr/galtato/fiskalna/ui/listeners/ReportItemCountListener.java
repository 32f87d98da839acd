package hr.galtato.fiskalna.ui.listeners;

/**
 * Reports the new number of items in a report.
 */
public interface ReportItemCountListener {
    /**
     * Promjena broja itema u reportu
     */
    public void onReportItemCountChanged(int itemCount);
}

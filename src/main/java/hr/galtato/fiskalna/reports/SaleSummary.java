/*
 * Sales-by-item report: for the current interval it asks the POS service for per-item totals,
 * shows them through a list adapter and prints the whole list as one PosPrintSaleSummaryByItems
 * printout. Rows have no single printout, and tapping one does nothing.
 */
package hr.galtato.fiskalna.reports;

import android.widget.BaseAdapter;

import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.models.SaleSummaryByItemsInfoData;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintSaleSummaryByItems;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewListener;
import hr.galtato.fiskalna.ui.lists.adapters.SaleSummaryByItemsReportAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SaleSummary extends ReportBase<SaleSummaryByItemsInfoData> {

    PaginationHelper pager;
    private ReportPreviewListener reportPreviewListener;
    private List<SaleSummaryByItemsInfoData> printPreviewReportItems = new ArrayList<>();

    protected SaleSummary(ReportManager manager, String headerText) {
        super(manager, 0, headerText, false, true, false);
    }

    @Override
    public void Action(SaleSummaryByItemsInfoData item, int position) {
    }

    @Override
    protected List<SaleSummaryByItemsInfoData> loadData() throws IOException {
        // The session ID comes from the application session and the bounds come from the inherited
        // lastInterval, which has to be set before loadData runs.
        List<SaleSummaryByItemsInfoData> items = posClient.GetSaleSummaryByItems(
                ApplicationSession.getApplicationSession().getSessionID(),
                lastInterval.getDateFrom(),
                lastInterval.getDateTo()
        );
        // A null result is raised as a CancellationException rather than returned as an empty
        // list, so an empty report and a failed call take different paths.
        if(items == null) {
            throw new CancellationException();
        }
        return items;
    }

    @Override
    protected PosPrintBase getPrintoutForSingle(SaleSummaryByItemsInfoData item) throws CancellationException, IOException {
        return null;
    }

    @Override
    protected PosPrintBase getPrintoutForList(List<SaleSummaryByItemsInfoData> items) {
        // The printout uses the manager's line width, company and location, plus the same interval
        // bounds that were used to load the data.
        return new PosPrintSaleSummaryByItems(
                manager.printerSetting.getLineWidth(),
                manager.company,
                manager.location,
                items,
                lastInterval.getDateFrom(),
                lastInterval.getDateTo()
        );
    }

    @Override
    protected BaseAdapter getDataAdapter(List<SaleSummaryByItemsInfoData> items) {
        return new SaleSummaryByItemsReportAdapter(
                manager.context,
                items
        );
    }
}

/*
 * Sales-by-day counterpart of the per-item summary: it loads daily totals for the current interval
 * from the POS service, lists them through SaleSummaryByDaysReportAdapter and prints them together
 * as one PosPrintSaleSummaryByDays. There is no per-row printout and no row action.
 */
package hr.galtato.fiskalna.reports;

import android.widget.BaseAdapter;

import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.models.SaleSummaryByDaysInfoData;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintSaleSummaryByDays;
import hr.galtato.fiskalna.ui.lists.adapters.SaleSummaryByDaysReportAdapter;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SaleSummaryByDays extends ReportBase<SaleSummaryByDaysInfoData> {

    protected SaleSummaryByDays(ReportManager manager, String headerText) {
        super(manager, 0, headerText, false, true, false);
    }

    @Override
    public void Action(SaleSummaryByDaysInfoData item, int position) {
    }

    @Override
    protected List<SaleSummaryByDaysInfoData> loadData() throws IOException {
        List<SaleSummaryByDaysInfoData> items = posClient.GetSaleSummaryByDays(
                ApplicationSession.getApplicationSession().getSessionID(),
                lastInterval.getDateFrom(),
                lastInterval.getDateTo()
        );
        // A null service result becomes a CancellationException; an empty list is passed on as a
        // normal, empty report.
        if(items == null) {
            throw new CancellationException();
        }
        return items;
    }

    @Override
    protected PosPrintBase getPrintoutForSingle(SaleSummaryByDaysInfoData item) throws CancellationException, IOException {
        // Returns null because this report prints only as a whole list.
        return null;
    }

    @Override
    protected PosPrintBase getPrintoutForList(List<SaleSummaryByDaysInfoData> items) {
        // Printing needs only the rows already loaded; the company, location and line width are
        // read from the manager at print time.
        return new PosPrintSaleSummaryByDays(
                manager.printerSetting.getLineWidth(),
                manager.company,
                manager.location,
                items,
                lastInterval.getDateFrom(),
                lastInterval.getDateTo()
        );
    }

    @Override
    protected BaseAdapter getDataAdapter(List<SaleSummaryByDaysInfoData> items) {
        return new SaleSummaryByDaysReportAdapter(
                manager.context,
                items
        );
    }
}

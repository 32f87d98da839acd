/*
 * Lists terminal closures for the current interval in pages and prints one closure at a time.
 * loadData fetches the first page, stores the total on a fresh PaginationHelper and creates the
 * listener that copies the adapter's item count into reportItemCount. getDataAdapter passes both
 * to an endless adapter, so it must run after loadData. Printing a row fetches that closure's
 * summary from the server; there is no list printout.
 */
package hr.galtato.fiskalna.reports;

import android.widget.BaseAdapter;

import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;
import hr.galtato.fiskalna.posservice.models.TerminalClosureInfoData;
import hr.galtato.fiskalna.posservice.models.TerminalClosureSummaryData;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintTerminalClosure;
import hr.galtato.fiskalna.ui.listeners.ReportItemCountListener;
import hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters.TerminalClosureReportEndlessAdapter;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CancellationException;

public class TerminalClosures extends ReportBase<TerminalClosureInfoData> {

    private PaginationHelper pager;
    private ReportItemCountListener reportItemCountListener;

    private static Comparator<TerminalClosureInfoData> comparatorClosureTime = new Comparator<TerminalClosureInfoData>() {
        @Override
        public int compare(TerminalClosureInfoData lhs, TerminalClosureInfoData rhs) {
            return (DateHelper.compareTo(lhs.ClosureTime, rhs.ClosureTime, false));
        }
    };

    protected TerminalClosures(ReportManager manager, String headerText) {
        super(manager, 1, headerText, true, true, false);
    }

    @Override
    public void Action(TerminalClosureInfoData item, int position) {
    }

    @Override
    protected List<TerminalClosureInfoData> loadData() throws IOException {
        // A new pager per load, so loading a changed interval starts again from the pager's
        // initial page.
        pager = new PaginationHelper();
        PaginationResultWrapper dataFromServer = posClient.GetTerminalClosuresListPaged(
                ApplicationSession.getApplicationSession().getSessionID(),
                lastInterval.getDateFrom(),
                lastInterval.getDateTo(),
                pager.getPageNumber(),
                pager.getPageSize()
                );
        // A null wrapper cancels the load; otherwise the rows come from its Data field and the
        // total from its Total field.
        if(dataFromServer == null) {
            throw new CancellationException();
        }
        pager.setTotal(dataFromServer.Total);
        reportItemCountListener = new ReportItemCountListener()
        {
            public void onReportItemCountChanged(int itemCount)
            {
                TerminalClosures.this.reportItemCount = itemCount;
            }
        };
        return dataFromServer.Data;
    }

    @Override
    protected PosPrintBase getPrintoutForSingle(TerminalClosureInfoData item) throws IOException {
        // Fetches the full summary by closure ID, with null as the last argument; the printout is
        // dated from the summary's own ClosureTime, not from the list row.
        TerminalClosureSummaryData closureData = posClient.GetTerminalClosureSummary(
                ApplicationSession.getApplicationSession().getSessionID(),
                item.ID,
                null
        );
        return new PosPrintTerminalClosure(
                manager.printerSetting.getLineWidth(),
                manager.company,
                manager.location,
                closureData,
                closureData.ClosureTime.getDate());
    }

    @Override
    protected PosPrintBase getPrintoutForList(List<TerminalClosureInfoData> items) {
        // Returns null because closures print only one at a time.
        return null;
    }

    @Override
    protected BaseAdapter getDataAdapter(List<TerminalClosureInfoData> items) {
        // Unlike the server invoices adapter, this adapter is not given the report itself.
        return new TerminalClosureReportEndlessAdapter(
                manager.context,
                items,
                lastInterval,
                pager,
                reportItemCountListener
        );
    }
}

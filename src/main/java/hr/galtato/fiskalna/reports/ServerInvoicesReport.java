/*
 * Lists invoices stored on the server for the current interval, one page at a time. loadData
 * fetches the first page, records the total on a fresh PaginationHelper and prepares a count
 * listener. getDataAdapter hands the pager and listener, together with this report, to an endless
 * adapter. getStornableInvoice, required by InvoiceReportBase, rebuilds a full invoice from server
 * data, and single invoices print from server-rendered raw data; there is no list printout.
 */
package hr.galtato.fiskalna.reports;

import android.widget.BaseAdapter;

import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.common.PrintFormatTypes;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.posservice.models.InvoiceEditData;
import hr.galtato.fiskalna.posservice.models.InvoiceListData;
import hr.galtato.fiskalna.posservice.models.PrintableInvoiceData;
import hr.galtato.fiskalna.posservice.models.ServerPagedInvoiceListData;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;
import hr.galtato.fiskalna.ui.listeners.ReportItemCountListener;
import hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters.ServerInvoicesReportEndlessAdapter;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CancellationException;

public class ServerInvoicesReport extends InvoiceReportBase<InvoiceListData> {

    private PaginationHelper pager;
    private ReportItemCountListener reportItemCountListener;

    private static Comparator<InvoiceListData> comparatorInsertTime = new Comparator<InvoiceListData>() {
        @Override
        public int compare(InvoiceListData lhs, InvoiceListData rhs) {
            return (DateHelper.compareTo(lhs.InsertTime, rhs.InsertTime, false));
        }
    };

    protected ServerInvoicesReport (ReportManager manager, String headerText) {
        super(manager, headerText,true, false);
    }

    @Override
    protected PosPrintBase getPrintoutForList(List<InvoiceListData> items) {
        return null;
    }

    @Override
    protected List<InvoiceListData> loadData() throws IOException {
        // A new pager on each load restarts paging from its initial page and drops the total from
        // any earlier interval.
        pager = new PaginationHelper();
        ServerPagedInvoiceListData pagedData = posClient.GetInvoicesByPage(
                ApplicationSession.getApplicationSession().getSessionID(),
                lastInterval.getDateFrom(),
                lastInterval.getDateTo(),
                "",
                pager.getPageNumber(),
                pager.getPageSize());
        if (pagedData == null) {
            throw new CancellationException();
        }
        // Stored on the pager that getDataAdapter passes to the endless adapter.
        pager.setTotal(pagedData.Total);

        // The adapter reports how many rows it holds through this listener, which writes the
        // number into the inherited reportItemCount.
        reportItemCountListener = new ReportItemCountListener() {
            @Override
            public void onReportItemCountChanged(int itemCount) {
                ServerInvoicesReport.this.reportItemCount = itemCount;
            }
        };

        return pagedData.InvoiceListData;
    }

    @Override
    protected BaseAdapter getDataAdapter(List<InvoiceListData> items) {
        // Depends on loadData having run first, because pager and reportItemCountListener are only
        // assigned there.
        return new ServerInvoicesReportEndlessAdapter(
                manager.context,
                this,
                items,
                lastInterval,
                pager,
                reportItemCountListener
        );
    }

    @Override
    protected Invoice getStornableInvoice(InvoiceListData data) throws IOException {
        // Makes two service calls: the full invoice data by list ID, then its POS-format printable
        // text at the printer's line width, sending 0 when compact print is on and 1 otherwise.
        InvoiceEditData serviceInvoiceEditData = posClient.GetInvoice(
                ApplicationSession.getApplicationSession().getSessionID(),
                data.ID
        );
        PrintableInvoiceData printableData = posClient.GetInvoicePrintable(
                ApplicationSession.getApplicationSession().getSessionID(),
                serviceInvoiceEditData.ID,
                PrintFormatTypes.Pos.ID,
                manager.printerSetting.getLineWidth(),
                manager.printerSetting.getCompactPrint() ? 0 : 1
        );

        // The mapped table invoice is returned with the server's printable text attached as its
        // raw print data.
        Invoice tableInvoice = DataMapper.InvoiceEditDataServiceToInvoiceTable(serviceInvoiceEditData);
        tableInvoice.setPrintableRaw(printableData.Data);
        return tableInvoice;
    }

    @Override
    protected PosPrintBase getPrintoutForSingle(InvoiceListData item) throws IOException {
        // The printable text is requested by the list row's ID and turned straight into a printout
        // by PosPrintInvoice.FromRaw.
        PrintableInvoiceData invoiceData = posClient.GetInvoicePrintable(
                ApplicationSession.getApplicationSession().getSessionID(),
                item.ID,
                1,
                manager.printerSetting.getLineWidth(),
                manager.printerSetting.getCompactPrint() ? 0 : 1
        );
        return PosPrintInvoice.FromRaw(invoiceData.Data);
    }
}

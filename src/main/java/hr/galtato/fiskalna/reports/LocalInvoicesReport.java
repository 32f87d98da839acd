/*
 * Lists invoices from the local database page by page and lets one be previewed, printed or
 * cancelled. loadData creates a fresh PaginationHelper, fetches the page it reports together with
 * the total, and builds a listener that copies the adapter's item count into reportItemCount,
 * which SelectAll loops over. getDataAdapter hands both pager and listener to the endless adapter,
 * so loadData must run before it, as Refresh does.
 */
package hr.galtato.fiskalna.reports;

import android.app.Activity;
import android.widget.BaseAdapter;

import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;
import hr.galtato.fiskalna.ui.listeners.ReportItemCountListener;
import hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters.LocalInvoicesReportEndlessAdapter;

import java.io.IOException;
import java.util.List;

/**
 * Ispis liste lokalnih invoiceva
 * 
 */
public class LocalInvoicesReport extends InvoiceReportBase<Invoice> {

	PaginationHelper pager;
	DatabaseHelper db;
	private int _lineWidth;
	private ReportItemCountListener reportItemCountListener;
	
	
	@Override
	protected PosPrintBase getPrintoutForSingle(Invoice item) {
		// Without a cached printout the invoice is rendered at the configured line width, its raw
		// data stored and saved, so later previews rebuild it from raw.
		if (item.getPrintableRaw() == null){
			PosPrintInvoice pc = new PosPrintInvoice(_lineWidth, item);
			item.setPrintableRaw(pc.getRawData());
			db.getInvoices().Update(item);
			return pc;
		}
		return PosPrintInvoice.FromRaw(item.getPrintableRaw());
	}

	@Override
	protected PosPrintBase getPrintoutForList(List<Invoice> data) {
		// Single-choice mode keeps instantPreview false, so Refresh never calls this.
		return null;
	}

	@Override
	protected BaseAdapter getDataAdapter(List<Invoice> data) {
		return new LocalInvoicesReportEndlessAdapter(manager.context, this, data, pager, reportItemCountListener);
	}


	/**
	 * Konstruktor
	 * @param manager
	 * @param lineWidth
	 * @param activity
	 */
	protected LocalInvoicesReport(ReportManager manager, String localizedName, int lineWidth, Activity activity) {
		// needsInterval false skips the date picker; isLocal true means no wait dialog and
		// immediate click handling.
		super(manager, localizedName, false, true);
		_lineWidth = lineWidth;
		// Used only to save printouts; loading goes through manager.db.
		db = DatabaseHelper.GetHelper(activity);
	}

	@Override
	protected List<Invoice> loadData() throws IOException {
		pager = new PaginationHelper();
		PaginationResultWrapper<Invoice> data = manager.db.getInvoices().GetLocalInvoicesPaged(pager.getPageSize(), pager.getPageNumber());
		pager.setTotal(data.Total);

		reportItemCountListener = new ReportItemCountListener() {
			@Override
			public void onReportItemCountChanged(int count) {
				LocalInvoicesReport.this.reportItemCount = count;
			}
		};
		
		return data.Data;
	}

	@Override
	protected Invoice getStornableInvoice(Invoice raw) throws IOException {
		// Local rows are already invoice records, so the row is returned as is.
		return raw;
	}
}

/*
 * Builds an inventory status report that fetches status rows from the POS service one page at a
 * time and shows them in an endless list adapter. The loaded rows print as an inventory status
 * slip; single rows have no printout, and tapping does nothing. loadData assigns the pager and the
 * preview listener that getDataAdapter hands to the adapter. It must therefore run before the
 * adapter is requested, or both fields are still null.
 */
package hr.galtato.fiskalna.reports;

import android.widget.BaseAdapter;

import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.models.InventoryStatusInfoData;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintInventoryStatus;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewListener;
import hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters.InventoryStatusReportEndlessAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class InventoryStatusReport extends ReportBase<InventoryStatusInfoData> {   

	private PaginationHelper pager;
	
	private ReportPreviewListener reportPreviewListener;
	
	protected InventoryStatusReport(ReportManager reportManager, String reportTitle) {	
		super(reportManager, 0, reportTitle, false, false, false);
	}
	
	private List<InventoryStatusInfoData> printPreviewReportItems = new ArrayList<InventoryStatusInfoData>();
	
	@Override
	protected List<InventoryStatusInfoData> loadData() throws IOException {
		// Each load creates a new pager, so paging starts again from the pager's initial page.
		pager = new PaginationHelper();
		PaginationResultWrapper wrapper = posClient.GetInventoryStatusPaged(ApplicationSession.getApplicationSession().getSessionID(), pager.getPageNumber(), pager.getPageSize());
		// A null response is reported as a CancellationException.
		if (wrapper == null) 
			throw new CancellationException();
		
		// The server's total goes into the pager shared with the adapter.
		pager.setTotal(wrapper.Total);
		// The preview list is emptied first so a reload does not keep rows from the previous load,
		// then it is seeded with the first page.
		printPreviewReportItems.clear();
		printPreviewReportItems.addAll(wrapper.Data);
		
		// A new listener is created on every load and writes into this report's preview list.
		reportPreviewListener = new ReportPreviewListener() {
		
			@SuppressWarnings("rawtypes")
			@Override
			public void onReportItemCountChangeSetPreview(List list) {		
				// Rows from each later page are appended, and the preview is redrawn with all rows
				// loaded so far.
				printPreviewReportItems.addAll(list);
				showPreviewPaged(printPreviewReportItems);
			}
		};
		return wrapper.Data; 
	}

	@Override
	public void Action(InventoryStatusInfoData data, int position) {
		// prazna akcija
	}

	@Override
	protected PosPrintBase getPrintoutForSingle(InventoryStatusInfoData data) throws CancellationException, IOException {
		// No single-row printout exists here, so null is returned.
		return null;
	}

	@Override
	protected PosPrintBase getPrintoutForList(List<InventoryStatusInfoData> loadedData) {
		// Prints the given list at the configured printer line width, with the manager's company
		// and location.
		return new PosPrintInventoryStatus(manager.printerSetting.getLineWidth(), manager.company, manager.location, loadedData);
	}

	@Override
	protected BaseAdapter getDataAdapter(List<InventoryStatusInfoData> loadedData) {
		return new InventoryStatusReportEndlessAdapter(this.manager.context, loadedData, pager, reportPreviewListener);
	}
}

/*
 * Builds an inventory report that loads items page by page from the POS service and shows them in
 * an endless list adapter. The loaded items print as an inventory slip; single items have no
 * printout, and tapping a row does nothing. loadData creates the pager and the preview listener
 * that getDataAdapter passes to the adapter. It must therefore run first, or both are still null.
 */
package hr.galtato.fiskalna.reports;

import android.widget.BaseAdapter;

import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.models.ItemInfoData;
import hr.galtato.fiskalna.posservice.models.PaginationResultWrapper;
import hr.galtato.fiskalna.printing.PosPrintBase;
import hr.galtato.fiskalna.printing.reports.PosPrintInventory;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewListener;
import hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters.InventoryReportEndlessAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class InventoryReport extends ReportBase<ItemInfoData> {
             
	PaginationHelper pager;
	private ReportPreviewListener reportPreviewListener;

	protected InventoryReport(ReportManager reportManager, String reportTitle) {			
		super(reportManager, 0, reportTitle, false, false, false);
	}
	
	private List<ItemInfoData> printPreviewReportItems = new ArrayList<ItemInfoData>();
	
	@Override
	protected List<ItemInfoData> loadData() throws IOException, CancellationException {
		
		// A new pager on every load restarts paging from the pager's starting page and discards
		// any earlier paging state.
		pager = new PaginationHelper();
		PaginationResultWrapper wrapper = posClient.GetItemsPaged(ApplicationSession.getApplicationSession().getSessionID(), pager.getPageNumber(), pager.getPageSize());
		// A null response becomes a CancellationException, which is unchecked.
		if (wrapper == null)
			throw new CancellationException();
		
		// The total from the response is stored in the same pager the adapter receives.
		pager.setTotal(wrapper.Total);
		
		// Clearing before refilling keeps a reload from keeping items of an earlier load in the
		// preview.
		printPreviewReportItems.clear();
		printPreviewReportItems.addAll(wrapper.Data);
		
		// The listener is rebuilt on each load and captures this report's preview list.
		reportPreviewListener = new ReportPreviewListener() {
			
			@SuppressWarnings("rawtypes")
			@Override
			public void onReportItemCountChangeSetPreview(List list) {		
				// Items from each newly loaded page are appended, and the preview is redrawn with
				// everything loaded so far.
				printPreviewReportItems.addAll(list);
				showPreviewPaged(printPreviewReportItems);
			}
		};
		
		return wrapper.Data;
	}
	
	@Override
	public void Action(ItemInfoData data, int position) {
		// prazna akcija
	}

	@Override
	protected PosPrintBase getPrintoutForSingle(ItemInfoData data)	throws IOException {
		// No single-item printout exists for this report, so null is returned.
		return null;
	}

	@Override
	protected PosPrintBase getPrintoutForList(List<ItemInfoData> itemList) {
		// Prints whatever list is passed in at the configured printer line width, with the
		// manager's company and location.
		return new PosPrintInventory(manager.printerSetting.getLineWidth(), manager.company, manager.location, itemList);
	}

	@Override
	protected BaseAdapter getDataAdapter(List<ItemInfoData> loadedData) {
		return new InventoryReportEndlessAdapter(this.manager.context, loadedData, pager, reportPreviewListener);
	}	
}

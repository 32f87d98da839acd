package hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.reports.ReportBase;
import hr.galtato.fiskalna.ui.listeners.ReportItemCountListener;
import hr.galtato.fiskalna.ui.lists.adapters.LocalInvoicesReportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages locally stored invoices into a LocalInvoicesReportAdapter and reports the running invoice
 * count to the listener.
 */
public class LocalInvoicesReportEndlessAdapter extends EndlessAdapter
{
	private PaginationHelper pager;
	private DatabaseHelper db;	
	
	private List<Invoice> tempStorageList;
	private int numberOfItemsAddedToTempStorageList;
	
	ReportItemCountListener reportItemCountListener;

	public LocalInvoicesReportEndlessAdapter(Context context, ReportBase reportBase, List<Invoice> invoiceList,
			PaginationHelper pager, ReportItemCountListener reportItemCountListener)
	{
		super(new LocalInvoicesReportAdapter(context, reportBase, invoiceList));
		this.pager = pager;
		this.db = new DatabaseHelper(context);
		this.tempStorageList = new ArrayList<Invoice>(pager.getPageSize());
		// With 30 invoices passed in, the listener is told 30 at once, then 50 after a page of 20.
		this.numberOfItemsAddedToTempStorageList = getWrappedAdapter().getCount();
		
		this.reportItemCountListener = reportItemCountListener;		
		//whenever new adapter is created, immediatelly set report next preview number,
		//but first item count value is number of items aquired through previous adapter(s)
		this.reportItemCountListener.onReportItemCountChanged(this.numberOfItemsAddedToTempStorageList);				
	}	
	
	/**
	 * Runs on a background thread, so the count listener below is invoked off the UI thread and
	 * before the page is appended.
	 */
	@Override
	protected boolean cacheInBackground() throws Exception 
	{
		// In background, R.layout.list_view_progress (big progress bar) will be shown	
		
			// go to the local db, fetch a page of invoices
			
			List<Invoice> pagedInvoices = db.getInvoices()
					.GetLocalInvoicesPaged(pager.getPageSize(), pager.getPageNumber()).Data;			

			tempStorageList = pagedInvoices;							
														
			// tempStorageList holds only this page, so the sum grows by one page per call.
			numberOfItemsAddedToTempStorageList += tempStorageList.size();
			
			//reportItemPreviewCount:
			reportItemCountListener.onReportItemCountChanged(numberOfItemsAddedToTempStorageList);
														
			//we have to check if required number of items are added into tempStorage list,
			//and return false if they are (=we have to stop downloading them)
			//if we dont, endless adapter will keep making new requests,
			//when there are no more items to load
			if(numberOfItemsAddedToTempStorageList<pager.getTotal())	return true;	//fewer items loaded than the total, so there are more items to load						
				
		return false;	//all items are loaded
	}
	

	@SuppressWarnings("unchecked")
	@Override
	protected void appendCachedData()
	{
		ArrayAdapter<Invoice> itemsAdapter=(ArrayAdapter<Invoice>)getWrappedAdapter();		
		// Adds only the latest page, because tempStorageList is replaced on every fetch.
		itemsAdapter.addAll(tempStorageList);
	}
	

	protected View getPendingView(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_progress, null);			
	}
}

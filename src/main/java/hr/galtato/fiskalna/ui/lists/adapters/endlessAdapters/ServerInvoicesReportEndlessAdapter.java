package hr.galtato.fiskalna.ui.lists.adapters.endlessAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.PaginationHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;
import hr.galtato.fiskalna.posservice.models.InvoiceListData;
import hr.galtato.fiskalna.reports.ReportBase;
import hr.galtato.fiskalna.ui.listeners.ReportItemCountListener;
import hr.galtato.fiskalna.ui.lists.adapters.ServerInvoicesReportAdapter;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages server invoices for dateInterval from the POS service and reports the running invoice
 * count to the listener.
 */
public class ServerInvoicesReportEndlessAdapter extends EndlessAdapter
{
	private PaginationHelper pager;
	private PosServiceJsonClient jsonClient;
	private DateIntervalModel dateInterval;
	
	private List<InvoiceListData> tempStorageList;
	/**
	 * This field is public, so outside code can read or change the running count, and a change
	 * shifts when loading stops against pager.getTotal().
	 */
	public int numberOfItemsAddedToTempStorageList;
	
	ReportItemCountListener reportItemCountListener;

	public ServerInvoicesReportEndlessAdapter(Context context, ReportBase reportBase, List<InvoiceListData> invoiceList, 
			DateIntervalModel dateInterval, PaginationHelper pager, ReportItemCountListener reportItemCountListener)
	{
		super(new ServerInvoicesReportAdapter(context, reportBase, invoiceList));
		this.pager = pager;
		this.jsonClient = new PosServiceJsonClient();
		this.dateInterval = dateInterval;
		this.tempStorageList = new ArrayList<InvoiceListData>(pager.getPageSize());
		// Starts at the wrapped adapter's row count, so invoices passed in count toward the total
		// and are reported by the constructor.
		this.numberOfItemsAddedToTempStorageList = getWrappedAdapter().getCount();
		
		this.reportItemCountListener = reportItemCountListener;
		//whenever new adapter is created only one time, immediatelly set report next preview number,
		//but count value is number of items aquired through previous adapter(s)
		this.reportItemCountListener.onReportItemCountChanged(this.numberOfItemsAddedToTempStorageList);
	}

	
	/**
	 * Runs on a background thread, so the count listener here is called off the UI thread and
	 * before the rows appear.
	 */
	@Override
	protected boolean cacheInBackground() throws Exception
	{
		// go to the remote service, fetch a page of results,
		// parse it, convert to a list <InvoiceListData>				
		
		tempStorageList = jsonClient.GetInvoicesByPage(
				ApplicationSession.getApplicationSession().getSessionID(),
				dateInterval.getDateFrom(), dateInterval.getDateTo(),
				"", pager.getPageNumber(), pager.getPageSize()).InvoiceListData;									
															
		// The page is read from InvoiceListData, not Data, and only its size is added, because
		// tempStorageList is replaced per fetch.
		numberOfItemsAddedToTempStorageList += tempStorageList.size();
														
		//Report item preview count:
		this.reportItemCountListener.onReportItemCountChanged(this.numberOfItemsAddedToTempStorageList);
		
		//we have to check if required number of items are added into tempStorage list,
		//and return false if they are (=we have to stop downloading them)
		//if we dont, endless adapter will keep making new service requests,
		//when there are no more items to download
		if(numberOfItemsAddedToTempStorageList<pager.getTotal())	return true;	//fewer items loaded than the total, so there are more items on server						
				
		return false;	//all items are loaded
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void appendCachedData()
	{	
		// Here we are on the UI thread and since we know our cache is full
		// we append it to the ListView
		
		//NOTE: "wrapped" adapter? - wrapped is report type adapter (to which we have given list of objects which came from service)
		ArrayAdapter<InvoiceListData> itemsAdapter = (ArrayAdapter<InvoiceListData>)getWrappedAdapter();		
		// Adds only the latest page; earlier pages are already in the wrapped adapter.
		itemsAdapter.addAll(tempStorageList);
	}
	
	protected View getPendingView(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_progress, null);			
	}

}

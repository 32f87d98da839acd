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
import hr.galtato.fiskalna.posservice.models.SaleSummaryByItemsInfoData;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewListener;
import hr.galtato.fiskalna.ui.lists.adapters.SaleSummaryByItemsReportAdapter;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the per-item sales summary for dateInterval from the POS service and passes each appended
 * page to the preview listener.
 */
public class SaleSummaryByItemsReportEndlessAdapter extends EndlessAdapter
{
	private PaginationHelper pager;
	/**
	 * The date range is set once, so every page request uses the same from and to dates.
	 */
	private DateIntervalModel dateInterval;
	private PosServiceJsonClient jsonClient;
	
	private List<SaleSummaryByItemsInfoData> tempStorageList;
	private int numberOfItemsAddedToTempStorageList;
	
	private ReportPreviewListener reportPreviewListener;

	public SaleSummaryByItemsReportEndlessAdapter(Context context, List<SaleSummaryByItemsInfoData> items,
			DateIntervalModel dateInterval, PaginationHelper pager, ReportPreviewListener reportPreviewListener)
	{
		super(new SaleSummaryByItemsReportAdapter(context, items));
		this.pager = pager;
		this.dateInterval = dateInterval;
		this.jsonClient = new PosServiceJsonClient();
		this.tempStorageList = new ArrayList<SaleSummaryByItemsInfoData>(pager.getPageSize());
		// Rows already in the wrapped adapter count toward pager.getTotal(), so a prefilled list
		// loads only the remaining items.
		this.numberOfItemsAddedToTempStorageList = getWrappedAdapter().getCount();
		this.reportPreviewListener = reportPreviewListener;
	}
	
	/**
	 * Runs off the UI thread. A true result makes the library fetch another page, and false ends
	 * loading.
	 */
	@Override
	protected boolean cacheInBackground() throws Exception
	{
			// go to the remote service, fetch a page of results,
			// parse it, convert to a list <SaleSummaryByItemsInfoData>
			
			tempStorageList = jsonClient.GetSaleSummaryByItemsPaged(ApplicationSession.getApplicationSession().getSessionID(), dateInterval.getDateFrom(), dateInterval.getDateTo(), pager.getPageNumber(), pager.getPageSize()).Data;
														
			// With 0 rows given, page size 50 and total 120, the count goes 50, 100, 120, and the
			// third call returns false.
			numberOfItemsAddedToTempStorageList += tempStorageList.size();
														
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
		
		ArrayAdapter<SaleSummaryByItemsInfoData> itemsAdapter=(ArrayAdapter<SaleSummaryByItemsInfoData>)getWrappedAdapter();		
		// The listener gets only this page's rows, after they are in the list.
		itemsAdapter.addAll(tempStorageList);
		
		//... also set report preview values data
		reportPreviewListener.onReportItemCountChangeSetPreview(tempStorageList);
	}
	

	protected View getPendingView(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_progress, null);			
	}	
}

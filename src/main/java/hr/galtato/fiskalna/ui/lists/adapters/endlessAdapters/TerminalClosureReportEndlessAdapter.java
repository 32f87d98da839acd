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
import hr.galtato.fiskalna.posservice.models.TerminalClosureInfoData;
import hr.galtato.fiskalna.ui.listeners.ReportItemCountListener;
import hr.galtato.fiskalna.ui.lists.adapters.TerminalClosureReportAdapter;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages terminal closures for dateInterval from the POS service and reports the running count to
 * the listener.
 */
public class TerminalClosureReportEndlessAdapter extends EndlessAdapter
{

	private PaginationHelper pager;
	/**
	 * The date range is set once, so every page request uses the same from and to dates.
	 */
	private DateIntervalModel dateInterval;
	private PosServiceJsonClient jsonClient;
	
	private List<TerminalClosureInfoData> tempStorageList;
	private int numberOfItemsAddedToTempStorageList;
	
	ReportItemCountListener reportItemCountListener;

	public TerminalClosureReportEndlessAdapter(Context context, List<TerminalClosureInfoData> terminalClosureList,
			DateIntervalModel dateInterval, PaginationHelper pager, ReportItemCountListener reportItemCountListener)
	{
		super(new TerminalClosureReportAdapter(context, terminalClosureList));
		this.pager = pager;
		this.dateInterval = dateInterval;
		this.jsonClient = new PosServiceJsonClient();
		this.tempStorageList = new ArrayList<TerminalClosureInfoData>(pager.getPageSize());
		// Starts at the wrapped adapter's row count. With 25 closures passed in, the listener is
		// told 25 at once and 50 after a page of 25.
		this.numberOfItemsAddedToTempStorageList = getWrappedAdapter().getCount();
		
		this.reportItemCountListener = reportItemCountListener;
		//whenever new adapter is created only one time, immediatelly set report next preview number,
		//but count value is number of items aquired through previous adapter(s)
		this.reportItemCountListener.onReportItemCountChanged(this.numberOfItemsAddedToTempStorageList);		
	}
	
	/**
	 * Runs on a background thread, so the listener is called off the UI thread, before the page is
	 * appended.
	 */
	@Override
	protected boolean cacheInBackground() throws Exception
	{
			// go to the remote service, fetch a page of results,
			// parse it, convert to a list <TerminalClosureInfoData>
			
			tempStorageList = jsonClient.GetTerminalClosuresListPaged(ApplicationSession.getApplicationSession().getSessionID(), dateInterval.getDateFrom(), dateInterval.getDateTo(), pager.getPageNumber(), pager.getPageSize()).Data;
														
			// Adds only this page's size, because tempStorageList is replaced on every fetch.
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
		
		ArrayAdapter<TerminalClosureInfoData> itemsAdapter=(ArrayAdapter<TerminalClosureInfoData>)getWrappedAdapter();		
		// Adds only the latest page; earlier pages are already in the wrapped adapter.
		itemsAdapter.addAll(tempStorageList);
	}
	

	protected View getPendingView(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_progress, null);			
	}	
}

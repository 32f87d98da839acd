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
import hr.galtato.fiskalna.posservice.models.ItemInfoData;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewListener;
import hr.galtato.fiskalna.ui.lists.adapters.InventoryReportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages inventory items from the POS service into an InventoryReportAdapter and hands each
 * appended page to the preview listener.
 */
public class InventoryReportEndlessAdapter extends EndlessAdapter
{
	private PaginationHelper pager;
	private PosServiceJsonClient jsonClient;
	private List<ItemInfoData> tempStorageList;
	private int numberOfItemsAddedToTempStorageList;
	
	private ReportPreviewListener reportPreviewListener;

	public InventoryReportEndlessAdapter(Context context, List<ItemInfoData> itemList, PaginationHelper pager, 
			ReportPreviewListener reportPreviewListener)
	{
		super(new InventoryReportAdapter(context, itemList));
		this.pager = pager;
		this.jsonClient = new PosServiceJsonClient();
		this.tempStorageList = new ArrayList<ItemInfoData>(pager.getPageSize());
		// Counting starts from the rows already in the wrapped adapter, so a list passed in
		// prefilled counts toward pager.getTotal().
		this.numberOfItemsAddedToTempStorageList = getWrappedAdapter().getCount();
		this.reportPreviewListener = reportPreviewListener;			
	}

	/**
	 * Runs on a background thread. Returning true makes the library call again for another page,
	 * and false ends loading.
	 */
	@Override
	protected boolean cacheInBackground() throws Exception 
	{
			// go to the remote service, fetch a page of results,
			// parse it, convert to a list <ItemInfoData>	
			
			tempStorageList = jsonClient.GetItemsPaged(ApplicationSession.getApplicationSession().getSessionID(), pager.getPageNumber(), pager.getPageSize()).Data;
			// tempStorageList is replaced on every fetch, not extended, so this adds only the
			// latest page's size.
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
		
		ArrayAdapter<ItemInfoData> itemsAdapter=(ArrayAdapter<ItemInfoData>)getWrappedAdapter();		
		// Adds only the page fetched last; earlier pages are already in the adapter.
		itemsAdapter.addAll(tempStorageList);
		
		//... also set report preview values data
		reportPreviewListener.onReportItemCountChangeSetPreview(tempStorageList);
	}
	

	protected View getPendingView(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_progress, null);			
	}
}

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
import hr.galtato.fiskalna.posservice.models.InventoryStatusInfoData;
import hr.galtato.fiskalna.ui.listeners.ReportPreviewListener;
import hr.galtato.fiskalna.ui.lists.adapters.InventoryStatusReportAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages inventory status rows from the POS service into an InventoryStatusReportAdapter and passes
 * each page to the preview listener.
 */
public class InventoryStatusReportEndlessAdapter extends EndlessAdapter
{
	private PaginationHelper pager;
	private PosServiceJsonClient jsonClient;
	
	private List<InventoryStatusInfoData> tempStorageList;
	private int numberOfItemsAddedToTempStorageList;
	
	private ReportPreviewListener reportPreviewListener;

	public InventoryStatusReportEndlessAdapter(Context context, List<InventoryStatusInfoData> itemList, PaginationHelper pager, 
			ReportPreviewListener reportPreviewListener)
	{
		super(new InventoryStatusReportAdapter(context, itemList));
		this.pager = pager;
		this.jsonClient = new PosServiceJsonClient();
		this.tempStorageList = new ArrayList<InventoryStatusInfoData>(pager.getPageSize());
		// Rows already in the wrapped adapter count toward pager.getTotal(), so a prefilled list
		// loads only the rest.
		this.numberOfItemsAddedToTempStorageList = getWrappedAdapter().getCount();
		this.reportPreviewListener = reportPreviewListener;
	}

	/**
	 * Runs off the UI thread. A true result makes the library request another page, and false
	 * stops it.
	 */
	@Override
	protected boolean cacheInBackground() throws Exception
	{
			// go to the remote service, fetch a page of results,
			// parse it, convert to a list <InventoryStatusInfoData>
			
			tempStorageList = jsonClient.GetInventoryStatusPaged(ApplicationSession.getApplicationSession().getSessionID(), pager.getPageNumber(), pager.getPageSize()).Data;
														
			// With 10 rows passed in, page size 10 and total 25, the count goes to 20 and then 25,
			// and loading stops at 25.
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
		
		ArrayAdapter<InventoryStatusInfoData> itemsAdapter=(ArrayAdapter<InventoryStatusInfoData>)getWrappedAdapter();		
		// The listener receives only this newly appended page, not the whole list.
		itemsAdapter.addAll(tempStorageList);
		
		//... also set report preview values data
		reportPreviewListener.onReportItemCountChangeSetPreview(tempStorageList);
	}
	

	protected View getPendingView(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_progress, null);			
	}	
}

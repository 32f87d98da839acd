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
import hr.galtato.fiskalna.helpers.DataMapper;
import hr.galtato.fiskalna.ui.lists.adapters.ItemsAdapter;
import hr.galtato.fiskalna.viewmodels.ItemModel;
import hr.galtato.fiskalna.viewmodels.SpecialOffers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads pages of items from local storage.
 */

public class ItemsEndlessAdapter extends EndlessAdapter
{
	private PaginationHelper pager;
	private DatabaseHelper db;	
	
	private List<ItemModel> tempStorageList;
	private int numberOfItemsAddedToTempStorageList;
	
	private String query;
	private Integer categoryID;
	private String sortField;
	SpecialOffers specialOffers;

	/**
	 * query, categoryID and sortField are fixed for the life of this adapter, so a different
	 * search needs a new adapter.
	 */
	public ItemsEndlessAdapter(Context context, List<ItemModel> itemList, PaginationHelper pager,
			String query , Integer categoryID, String sortField, SpecialOffers specialOffers) 
	{
		super(new ItemsAdapter(context, itemList));
		this.pager = pager;
		this.db = new DatabaseHelper(context);		
		this.tempStorageList = new ArrayList<ItemModel>(pager.getPageSize());
		// Rows already in the wrapped adapter count toward pager.getTotal(), so a prefilled list
		// loads only the remaining items.
		this.numberOfItemsAddedToTempStorageList = getWrappedAdapter().getCount();
		this.query = query;
		this.categoryID = categoryID;
		this.sortField = sortField;
		this.specialOffers = specialOffers;
	}	
	
	/**
	 * Runs on a background thread, so the database read and the DataMapper conversion both happen
	 * off the UI thread.
	 */
	@Override
	protected boolean cacheInBackground() throws Exception 
	{
		// go to the local db, fetch a page of results,
		// convert to a list <ItemModel>		
		
				tempStorageList = DataMapper.ItemTableToItemModelList(
				db.getItems().GetItemsForSearchQuery(query, categoryID, sortField,
						true, pager.getPageSize(), pager.getPageNumber()).Data, this.getContext());
									
		numberOfItemsAddedToTempStorageList += tempStorageList.size();
		
		//we have to check if required number of items are added into tempStorage list,
		//and return false if they are (=we have to stop downloading them)
		//if we dont, endless adapter will keep making new requests,
		//when there are no more items to load
		if(numberOfItemsAddedToTempStorageList<pager.getTotal()) return true;	//fewer items loaded than the total, so there are more items to load						
				
		return false;		
	}
	

	@SuppressWarnings("unchecked")
	@Override
	protected void appendCachedData()
	{
		ArrayAdapter<ItemModel> itemsAdapter = (ArrayAdapter<ItemModel>) getWrappedAdapter();
		// specialOffers gets its own copy and does not share the list that is handed to the
		// adapter.
		specialOffers.setItemList(new ArrayList<ItemModel>(tempStorageList));
		specialOffers.ItemsInSpecialOffers();
		// Rows are added only after ItemsInSpecialOffers has run for this page.
		itemsAdapter.addAll(tempStorageList);
	}
	

	protected View getPendingView(ViewGroup parent)
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_progress, null);			
	}
}

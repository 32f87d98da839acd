/*
 * Base for lists that load data in pages and always show one extra footer row after the loaded
 * items. getCount, getItemViewType, getItem and getItemId all treat any position at or past
 * dataList.size() as that footer, which has no item, reports id -1 and cannot be selected.
 * Subclasses supply the data rows, and getFooterView chooses between an end marker and a progress
 * indicator by comparing the position with the total the server reported.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;

import java.util.List;

public abstract class GenericAdapter<T> extends ArrayAdapter<T>
{

	protected List<T> dataList;
	/**
	 * Total item count on the server, as passed to the constructor; a value of zero or below never
	 * triggers the end marker.
	 */
	private long serverItemCount = -1;

	public static final int VIEW_TYPE_LOADING = 0;
	public static final int VIEW_TYPE_ACTIVITY = 1;

	public GenericAdapter(Context context, int resources, List<T> dataList, long itemCount)
	{
		super(context, resources, dataList);
		this.serverItemCount = itemCount;
		this.dataList = dataList;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// disable viewtype_loading
		return getItemViewType(position) == VIEW_TYPE_ACTIVITY;
	}

	@Override
	public int getCount()
	{
		// one extra row for the footer (loading indicator or end marker)
		return dataList.size() + 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		// positions past the data are the footer row
		return position >= dataList.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_ACTIVITY;
	}

	@Override
	public T getItem(int position)
	{
		return getItemViewType(position) == VIEW_TYPE_ACTIVITY ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return getItemViewType(position) == VIEW_TYPE_ACTIVITY ? position : -1;
	}

	public View getFooterView(int position, View convertView, ViewGroup parent)
	{
		// With 20 items on the server and 20 loaded, the footer sits at position 20, so "Kraj" is
		// shown; with 10 loaded it sits at 10 and the progress row appears instead.
		if (position >= serverItemCount && serverItemCount > 0)
		{
			TextView txvEnd = new TextView(parent.getContext());

			txvEnd.setHint("Kraj");
			txvEnd.setPadding(5, 10, 5, 10);
			txvEnd.setGravity(Gravity.CENTER);

			return txvEnd;
		}

		if (convertView == null)
		{
			convertView = ((LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_view_progress, parent, false);
		}
		return convertView;

	}

	// Overridden to provide the actual number of view types
	@Override
	public int getViewTypeCount()
	{
		// Two types, loading and item, so the list recycles footer rows and data rows separately.
		return 2;
	}

}

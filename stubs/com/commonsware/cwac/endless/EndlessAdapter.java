// Stand-in for the CWAC EndlessAdapter library (not served by any Maven registry): a list adapter
// that wraps another and, while more rows may come, shows a pending row at the end; showing that
// row loads the next page off the UI thread and appends it. Written from this project's callers.
package com.commonsware.cwac.endless;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter
{
	private final ListAdapter wrapped;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean keepOnAppending = true;
	private boolean loading = false;
	private View pendingView;
	private Context context;

	public EndlessAdapter(ListAdapter wrapped)
	{
		this.wrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated()
			{
				notifyDataSetInvalidated();
			}
		});
	}

	/** Runs off the UI thread: fetches the next page. Returns whether more may follow. */
	protected abstract boolean cacheInBackground() throws Exception;

	/** Runs on the UI thread after cacheInBackground: adds the fetched page to the wrapped adapter. */
	protected abstract void appendCachedData();

	/** The row shown at the end while the next page loads. */
	protected abstract View getPendingView(ViewGroup parent);

	protected ListAdapter getWrappedAdapter()
	{
		return wrapped;
	}

	/** The context of the list this adapter is shown in. */
	protected Context getContext()
	{
		return context;
	}

	@Override
	public int getCount()
	{
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position)
	{
		return position < wrapped.getCount() ? wrapped.getItem(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
	}

	@Override
	public boolean hasStableIds()
	{
		return wrapped.hasStableIds();
	}

	@Override
	public int getViewTypeCount()
	{
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position)
	{
		// the pending row is never recycled into a data row
		return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return position < wrapped.getCount() && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		context = parent.getContext();
		if (position < wrapped.getCount())
			return wrapped.getView(position, convertView, parent);

		if (pendingView == null)
			pendingView = getPendingView(parent);
		startLoading();
		return pendingView;
	}

	private void startLoading()
	{
		if (loading)
			return;
		loading = true;

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean more = false;
				Exception error = null;
				try
				{
					more = cacheInBackground();
				}
				catch (Exception e)
				{
					error = e;
				}

				final boolean keepGoing = more;
				final Exception failure = error;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						loading = false;
						if (failure == null)
							appendCachedData();
						else
							Log.e("EndlessAdapter", "Loading the next page failed", failure);
						// a failed page ends appending, so the pending row goes away
						keepOnAppending = keepGoing;
						pendingView = null;
						notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}

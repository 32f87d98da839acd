/*
 * Generic AsyncTask taking integer arguments; as written here, doInBackground returns null
 * regardless of its arguments.
 */
package hr.galtato.fiskalna.common;

import android.os.AsyncTask;

import java.util.List;

public class LoadMoreDataAsync<T> extends AsyncTask<Integer, Void, List<T>>{
	
	@Override
	protected List<T> doInBackground(Integer... params)
	{
		return null;
	}
}

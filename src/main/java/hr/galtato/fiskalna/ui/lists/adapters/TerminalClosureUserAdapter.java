/*
 * Shows each user's total from a terminal closure in a list, one row per user, with the user name
 * and the total formatted as currency. As in the tax summary adapter, a row is inflated only when
 * no recycled view is offered. Its two text views are cached in a ViewHolder set as the row's tag,
 * and each call then only rebinds the text.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.TerminalClosureUserSummaryData;

import java.util.ArrayList;

public class TerminalClosureUserAdapter extends ArrayAdapter<TerminalClosureUserSummaryData>
{

	public TerminalClosureUserAdapter(Context context, ArrayList<TerminalClosureUserSummaryData> users)
	{
		super(context, R.layout.list_terminal_closure_users, users);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		//Dobavljanje trenutnog user-a iz ArrayList-e
		TerminalClosureUserSummaryData user = getItem(position);
    	
    	ViewHolder viewHolder;

        // Inflation and view lookups happen only here; recycled rows skip them and go straight to
        // rebinding.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();            
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_terminal_closure_users,  null);
            viewHolder.txvUser = (TextView) convertView.findViewById(R.id.list_terminal_closure_users_txvUser);            
            viewHolder.txvUsersTotal = (TextView) convertView.findViewById(R.id.list_terminal_closure_users_txvUsersTotal);
            convertView.setTag(viewHolder);                   
        }
        else
        {
        	// The holder is read back from the tag set when the row was first built, so every
        	// recycled row must have come from this adapter.
        	viewHolder = (ViewHolder) convertView.getTag();        	
        }
        
        viewHolder.txvUser.setText(user.UserName);
        // The total goes through the same currency formatter used by the tax summary rows.
        viewHolder.txvUsersTotal.setText(NumberHelpers.ToCurrency(user.Total,true));
        
        return convertView;
	}
	
	static class ViewHolder
	{
		TextView txvUser;
		TextView txvUsersTotal;
	}

}

/*
 * Shows a list of per-tax summary entries from a terminal closure, one row each, with the tax
 * type, its percent, its base and its total. getView builds a row layout only when the list offers
 * no recycled row. It caches that row's four text views in a ViewHolder stored as the row's tag.
 * Recycled rows reuse the cached views and only get new text.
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
import hr.galtato.fiskalna.posservice.models.TerminalClosureTaxSummaryData;

import java.util.ArrayList;

public class TerminalClosureTaxAdapter extends ArrayAdapter<TerminalClosureTaxSummaryData> 
{
	public TerminalClosureTaxAdapter(Context context, ArrayList<TerminalClosureTaxSummaryData> terminalClosureTaxSummary)
    {
    	// The layout given to the base class is the same one getView inflates, but the base
    	// class's own row building is never used because getView is overridden.
    	super(context,R.layout.list_terminal_closure_tax_summary, terminalClosureTaxSummary);       
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
		TerminalClosureTaxSummaryData tcts = getItem(position);
    	
    	ViewHolder viewHolder;

        // A null convertView means the list has no row to recycle, so this is the only branch that
        // pays for inflation and the findViewById lookups.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();            
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_terminal_closure_tax_summary,  null);
            viewHolder.txvPorezNaziv = (TextView) convertView.findViewById(R.id.list_terminal_closure_tax_summary_txtTaxType);
            viewHolder.txvPorezPostotak = (TextView) convertView.findViewById(R.id.list_terminal_closure_tax_summary_txtTaxPercent);
            viewHolder.txvPorezOsnovica = (TextView) convertView.findViewById(R.id.list_terminal_closure_tax_summary_txvTaxBase);
            viewHolder.txvPorezIznos = (TextView) convertView.findViewById(R.id.list_terminal_closure_tax_summary_txvTotal);
            
            convertView.setTag(viewHolder);                   
        }
        else
        {        	
        	// The cast holds because every row this adapter returns gets its holder tag in the
        	// branch above.
        	viewHolder = (ViewHolder) convertView.getTag();        	
        }
        
        viewHolder.txvPorezNaziv.setText(tcts.TaxType);
        // Percent, base and total are formatted through NumberHelpers, with the same flag passed
        // to each call, instead of being set as raw numbers.
        viewHolder.txvPorezPostotak.setText(NumberHelpers.ToTaxPercent(tcts.TaxPercent, true));        
        viewHolder.txvPorezOsnovica.setText(NumberHelpers.ToCurrency(tcts.TaxBase,true));        
        viewHolder.txvPorezIznos.setText(NumberHelpers.ToCurrency(tcts.Total,true));

        return convertView;
	}
	
	/**
	 * Because the class is static, a holder keeps no reference to the adapter; it only caches the
	 * views of one row.
	 */
	static class ViewHolder
	{
		TextView txvPorezNaziv;
		TextView txvPorezPostotak;
		TextView txvPorezOsnovica;
		TextView txvPorezIznos;
	}
}

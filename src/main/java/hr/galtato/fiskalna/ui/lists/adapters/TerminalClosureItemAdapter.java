/*
 * Binds terminal closure item summaries to rows that show the item name, the quantity and the
 * total price, and reuses inflated rows through a ViewHolder kept in the view tag. The quantity
 * goes through NumberHelpers.ToQuantity and the total through NumberHelpers.ToCurrency, both with
 * their flag set to true.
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
import hr.galtato.fiskalna.posservice.models.TerminalClosureItemSummaryData;

import java.util.ArrayList;

public class TerminalClosureItemAdapter extends ArrayAdapter<TerminalClosureItemSummaryData>{
    /**
     * Caches the name, count and total TextViews of a row.
     */
    static class ViewHolder {
        TextView txvArtikl;
        TextView txvBrojArtikala;
        TextView txvCijenaArtiklaUkupno;
    }

    public TerminalClosureItemAdapter(Context context, ArrayList<TerminalClosureItemSummaryData> closureInfoItems) {
        super(context, R.layout.list_terminal_closure_item_summary, closureInfoItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TerminalClosureItemSummaryData closureItemsDataSet = getItem(position);

        ViewHolder viewHolder;
        // A new row is inflated once; later binds of a recycled view read the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_terminal_closure_item_summary, null);
            viewHolder.txvArtikl = (TextView)convertView.findViewById(R.id.list_terminal_closure_item_summary_txvItem);
            viewHolder.txvBrojArtikala = (TextView)convertView.findViewById(R.id.list_terminal_closure_item_summary_txvItemCount);
            viewHolder.txvCijenaArtiklaUkupno = (TextView)convertView.findViewById(R.id.list_terminal_closure_item_summary_txvItemPriceTotal);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Each text is set on every call, so a recycled row holds only this item's values.
        viewHolder.txvArtikl.setText(closureItemsDataSet.ItemName);
        // Passes true to ToQuantity, while the per-item sale summary passes false.
        viewHolder.txvBrojArtikala.setText(NumberHelpers.ToQuantity(closureItemsDataSet.Quantity, true));
        // The total is formatted first and then set, with the same currency flag as the other
        // report rows.
        String currency = NumberHelpers.ToCurrency(closureItemsDataSet.Total,true);
        viewHolder.txvCijenaArtiklaUkupno.setText(currency);

        return convertView;
    }
}

/*
 * Binds per-item sale summaries to rows that show the item code, the name, the total quantity and
 * the total amount, and reuses inflated rows through a ViewHolder kept in the view tag. Code and
 * name are shown as they are. The quantity goes through NumberHelpers.ToQuantity with false and
 * the amount through NumberHelpers.ToCurrency with true.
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
import hr.galtato.fiskalna.posservice.models.SaleSummaryByItemsInfoData;

import java.util.List;

public class SaleSummaryByItemsReportAdapter extends ArrayAdapter<SaleSummaryByItemsInfoData> {
    public SaleSummaryByItemsReportAdapter(Context context, List<SaleSummaryByItemsInfoData> artikli) {
        super(context, R.layout.list_sale_summary_by_items, artikli);
    }

    /**
     * Caches the four row TextViews so recycled rows skip the findViewById calls.
     */
    static class ViewHolder {
        TextView txvItemCode;
        TextView txvItemName;
        TextView txvTotalQuantity;
        TextView txvItemTotal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleSummaryByItemsInfoData svakiArtikl = getItem(position);
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; a reused row gets its holder
        // from the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_sale_summary_by_items, null);
            viewHolder.txvItemCode = (TextView)convertView.findViewById(R.id.list_sale_summary_by_items_txvItemCode);
            viewHolder.txvItemName = (TextView)convertView.findViewById(R.id.list_sale_summary_by_items_txvItemName);
            viewHolder.txvTotalQuantity = (TextView)convertView.findViewById(R.id.list_sale_summary_by_items_txvTotalQuantity);
            viewHolder.txvItemTotal = (TextView)convertView.findViewById(R.id.list_sale_summary_by_items_txvItemTotalAmount);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Each field is set on every bind, so a recycled row shows only this item's data.
        viewHolder.txvItemCode.setText(svakiArtikl.Code);
        viewHolder.txvItemName.setText(svakiArtikl.Name);
        // The quantity passes false to ToQuantity, while the terminal closure item rows pass true
        // for their quantity.
        viewHolder.txvTotalQuantity.setText(NumberHelpers.ToQuantity(svakiArtikl.TotalQuantity, false));
        viewHolder.txvItemTotal.setText(NumberHelpers.ToCurrency(svakiArtikl.TotalAmount, true));
        return convertView;
    }
}

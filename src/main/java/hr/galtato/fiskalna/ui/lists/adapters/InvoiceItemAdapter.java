/*
 * Lists the items on an invoice, each with name, total amount and quantity. On top of the usual
 * ViewHolder recycling, it colours the total when the item's special offer is active and tints the
 * row background for items flagged as recently added.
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
import hr.galtato.fiskalna.viewmodels.InvoiceItem;

import java.util.ArrayList;

public class InvoiceItemAdapter extends ArrayAdapter<InvoiceItem>
{
	public InvoiceItemAdapter(Context context, ArrayList<InvoiceItem> items)
	{
		super(context, R.layout.list_invoice_items, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		InvoiceItem item = getItem(position);

		ViewHolder vh;
		if (convertView == null)
		{
			vh = new ViewHolder();

			LayoutInflater li = LayoutInflater.from(getContext());
			convertView = li.inflate(R.layout.list_invoice_items, null);

			vh.txvImeStavke = (TextView) convertView.findViewById(R.id.list_invoice_items_txvItemName);
			vh.txvItemTotal = (TextView) convertView.findViewById(R.id.list_invoice_items_txvItemTotal);
			vh.txvKolicina = (TextView) convertView.findViewById(R.id.list_invoice_items_txvQuantity);

			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		vh.txvImeStavke.setText(item.getName());
		vh.txvItemTotal.setText(NumberHelpers.ToCurrency(item.getTotalAmount(), true));
		vh.txvKolicina.setText(NumberHelpers.ToQuantity(item.getQuantity(), false));

		// Both colours are set on every pass, not only the highlighted one, because a recycled row
		// would otherwise keep the colour of the item it showed before.
		if (item.getSpecialOffer().isActive)
			vh.txvItemTotal.setTextColor(getContext().getResources().getColor(R.color.Goldenrod));
		else
			vh.txvItemTotal.setTextColor(getContext().getResources().getColor(R.color.ArtikliTekst));

		// The background is likewise always reset: the darker shade marks a recently added item
		// and the plain shade every other item.
		if (item.isRecentlyAdded())
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.AliceBlueDarker));
		else
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.AliceBlue));

		return convertView;
	}

	private static class ViewHolder
	{
		TextView txvImeStavke, txvItemTotal, txvKolicina;
	}
}

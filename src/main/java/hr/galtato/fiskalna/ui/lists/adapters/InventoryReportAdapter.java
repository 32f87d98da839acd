/*
 * Lists stock items with code, name, up to two tax lines and retail price. Each row is inflated
 * from list_inventory once and its TextViews are cached in a ViewHolder tag. Every call then
 * rewrites all five fields from the ItemInfoData at that position, so recycled rows never keep
 * another item's text. Number formatting is left to NumberHelpers.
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
import hr.galtato.fiskalna.posservice.models.ItemInfoData;

import java.text.DecimalFormat;
import java.util.List;

public class InventoryReportAdapter extends ArrayAdapter<ItemInfoData>
{
	public InventoryReportAdapter(Context context, List<ItemInfoData> invoices)
	{
		super(context, R.layout.list_inventory, invoices);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ItemInfoData itemInfoData = getItem(position);

		DecimalFormat df = new DecimalFormat("#0.00");

		ViewHolder vh;

		if (convertView == null)
		{
			vh = new ViewHolder();

			LayoutInflater li = LayoutInflater.from(getContext());
			convertView = li.inflate(R.layout.list_inventory, null);

			vh.txvItemCode = (TextView) convertView.findViewById(R.id.list_inventory_txvItemCode);
			vh.txvItemName = (TextView) convertView.findViewById(R.id.list_inventory_txvItemName);
			vh.txvTax1 = (TextView) convertView.findViewById(R.id.list_inventory_txvTax1);
			vh.txvTax2 = (TextView) convertView.findViewById(R.id.list_inventory_txvTax2);

			vh.txvItemTotal = (TextView) convertView.findViewById(R.id.list_inventory_txvTotal);

			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		vh.txvItemCode.setText(itemInfoData.Code);
		vh.txvItemName.setText(itemInfoData.Name);

		String taxInfo;
		// A tax line reads as the tax type, a space and the percentage from ToTaxPercent; when the
		// type is null the line is blanked rather than left with a recycled value.
		taxInfo = (itemInfoData.Tax1Type == null ? "" : itemInfoData.Tax1Type + (" " + NumberHelpers.ToTaxPercent(itemInfoData.Tax1Percent, true)));
		vh.txvTax1.setText(taxInfo);

		taxInfo = (itemInfoData.Tax2Type == null ? "" : itemInfoData.Tax2Type + (" " + NumberHelpers.ToTaxPercent(itemInfoData.Tax2Percent, true)));
		vh.txvTax2.setText(taxInfo);

		// A missing retail price shows as an empty string instead of being passed to ToCurrency.
		String priceWithDebt = itemInfoData.RetailPrice == null ? "" : NumberHelpers.ToCurrency(itemInfoData.RetailPrice, true);
		vh.txvItemTotal.setText(priceWithDebt);

		return convertView;
	}

	static class ViewHolder
	{
		TextView txvItemCode, txvItemName;
		TextView txvTax1, txvTax2;
		TextView txvItemTotal;
	}
}

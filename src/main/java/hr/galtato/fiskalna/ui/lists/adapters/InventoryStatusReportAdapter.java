/*
 * Lists current stock levels: item code, name, unit of measure and total quantity. Rows are
 * inflated from list_inventory_status only when none can be reused, and the four TextViews are
 * kept in a ViewHolder on the row's tag. Each call overwrites all four from the
 * InventoryStatusInfoData at that position.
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
import hr.galtato.fiskalna.posservice.models.InventoryStatusInfoData;

import java.util.List;

public class InventoryStatusReportAdapter extends ArrayAdapter<InventoryStatusInfoData>
{
	public InventoryStatusReportAdapter(Context context, List<InventoryStatusInfoData> invoices)
	{
		super(context, R.layout.list_inventory_status, invoices);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final InventoryStatusInfoData itemInfoData = getItem(position);

		ViewHolder vh;

		if (convertView == null)
		{
			vh = new ViewHolder();

			LayoutInflater li = LayoutInflater.from(getContext());
			convertView = li.inflate(R.layout.list_inventory_status, null);

			vh.txvItemCode = (TextView) convertView.findViewById(R.id.list_inventory_status_txvItemCode);
			vh.txvItemName = (TextView) convertView.findViewById(R.id.list_inventory_status_txvItemName);
			vh.txvUnitOfMeasure = (TextView) convertView.findViewById(R.id.list_inventory_status_txvUnitOfMeasure);

			vh.txvItemsTotal = (TextView) convertView.findViewById(R.id.list_inventory_status_txvItemsTotal);

			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		vh.txvItemCode.setText(itemInfoData.ItemCode);
		vh.txvItemName.setText(itemInfoData.ItemName);
		vh.txvUnitOfMeasure.setText(itemInfoData.UnitOfMeasure);

		// The quantity is turned into text by NumberHelpers.ToQuantity with its flag set to false,
		// the same call the invoice item list uses for its quantities.
		vh.txvItemsTotal.setText(NumberHelpers.ToQuantity(itemInfoData.ItemsTotal, false));

		return convertView;
	}

	/**
	 * Cached lookups for one row; its fields are set only when the row is first inflated.
	 */
	static class ViewHolder
	{
		TextView txvItemCode, txvItemName;
		TextView txvUnitOfMeasure;
		TextView txvItemsTotal;
	}
}

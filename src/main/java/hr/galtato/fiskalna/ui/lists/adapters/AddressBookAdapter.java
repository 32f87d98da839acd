/*
 * Shows a list of customers, one row per CustomerInfoData, with name, OIB and full address.
 * getView inflates list_address_book only when the list has no recycled row to offer, caches the
 * row's three TextViews in a ViewHolder stored as the view tag, and then fills them from the item
 * at that position.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.posservice.models.CustomerInfoData;

import java.util.ArrayList;

public class AddressBookAdapter extends ArrayAdapter<CustomerInfoData>
{
    public AddressBookAdapter(Context context, ArrayList<CustomerInfoData> customerInfoArr)
    {
        super(context, R.layout.list_address_book, customerInfoArr);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CustomerInfoData customerInfoData = getItem(position);

        ViewHolder vh;

        // A null convertView means the list has no row to reuse, so the layout is inflated and its
        // views are looked up once; reused rows get their holder back from the tag instead.
        if (convertView == null)
        {
            vh = new ViewHolder();

            LayoutInflater li = LayoutInflater.from(getContext());
            convertView = li.inflate(R.layout.list_address_book, null);

            vh.txvName = convertView.findViewById(R.id.list_address_book_txvName);
            vh.txvOib = convertView.findViewById(R.id.list_address_book_txvOib);
            vh.txvAddress = convertView.findViewById(R.id.list_address_book_txvAddress);

            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.txvName.setText(customerInfoData.Name);
        vh.txvOib.setText(customerInfoData.OIB);
        vh.txvAddress.setText(customerInfoData.getFullAddress());

        return convertView;
    }

    /**
     * Holds the looked-up TextViews so that recycled rows skip findViewById.
     */
    private static class ViewHolder
    {
        TextView txvName, txvOib, txvAddress;
    }
}

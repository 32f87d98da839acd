/*
 * Lists desks with their number, how many items each holds and its running total. Rows follow the
 * same recycle-and-tag pattern: list_desks is inflated once, the three TextViews are kept in a
 * ViewHolder, and all three texts are rewritten on every call so a reused row never shows an
 * earlier desk.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.viewmodels.DeskModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DesksAdapter extends ArrayAdapter<DeskModel>
{
    public DesksAdapter(Context context, ArrayList<DeskModel> desks)
    {
        super(context, R.layout.list_desks, desks);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        DeskModel deskModel = getItem(position);

        // Formats with at most three decimals and drops trailing zeros, using the default locale's
        // separator: a total of 12.5 shows as "12.5 kn", 3.14159 as "3.142 kn" and 40.0 as "40
        // kn".
        DecimalFormat df = new DecimalFormat("#.###");

        ViewHolder vh;

        if (convertView == null)
        {
            vh = new ViewHolder();

            LayoutInflater li = LayoutInflater.from(getContext());
            convertView = li.inflate(R.layout.list_desks, null);

            vh.txvDeskNumber = (TextView) convertView.findViewById(R.id.list_desks_txvDeskNumber);
            vh.txvDeskItemNumber = (TextView) convertView.findViewById(R.id.list_desks_txvDeskItemNumber);
            vh.txvDeskTotal = (TextView) convertView.findViewById(R.id.list_desks_txvDeskTotal);

            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        // Prepending an empty string turns the numbers into text; passing a bare int to setText
        // would be taken as a string resource id.
        vh.txvDeskNumber.setText("" + deskModel.getDeskNumber());
        vh.txvDeskItemNumber.setText("" + deskModel.numOfItems());
        vh.txvDeskTotal.setText( df.format(deskModel.getTotal()) + " kn");

        return convertView;
    }

    private static class ViewHolder
    {
        TextView txvDeskNumber, txvDeskItemNumber, txvDeskTotal;
    }
}

/*
 * Array adapter that turns each report type into a list_common row with its Name field, recycling
 * rows through a ViewHolder held in the row's tag.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.ReportTypes;

import java.util.List;

/**
 * Lists report types by Name, using the shared list_common row layout.
 */
public class ReportAdapter extends ArrayAdapter<ReportTypes> {

    /**
     * Holds the row's name view between uses of the same row.
     */
    static class ViewHolder {
        TextView txvNaziv;
    }

    public ReportAdapter(Context context, List<ReportTypes> reports) {
        super(context, R.layout.list_common, reports);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportTypes report = getItem(position);

        ViewHolder viewHolder;
        // Inflates only when no recycled row is given. A recycled row must carry the ViewHolder
        // tag set here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_common, null);
            viewHolder.txvNaziv = (TextView) convertView.findViewById(R.id.list_common_txvListItemName);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Name is read as a public field. Setting it on every call overwrites the text left by the
        // row's last item.
        viewHolder.txvNaziv.setText(report.Name);

        return convertView;
    }
}

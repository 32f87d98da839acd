/*
 * Shows terminal closure options by name, one per row, in the generic list_common layout. Rows are
 * reused through a ViewHolder kept in the view tag.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.common.TerminalClosureOptions;

import java.util.ArrayList;

public class TerminalClosureOptionsAdapter extends ArrayAdapter<TerminalClosureOptions> {

    /**
     * Holds the single name TextView of the shared layout.
     */
    static class ViewHolder {
        TextView txvImeOpcije;
    }

    public TerminalClosureOptionsAdapter(Context context, ArrayList<TerminalClosureOptions> closureOptions) {
        super(context, R.layout.list_common, closureOptions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TerminalClosureOptions closureOptionInfo = getItem(position);

        ViewHolder viewHolder;
        // Only a new row is inflated; a recycled one returns its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_common, null);
            viewHolder.txvImeOpcije = (TextView) convertView.findViewById(R.id.list_common_txvListItemName);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // The name is set on every bind, so a reused row shows only this option.
        viewHolder.txvImeOpcije.setText(closureOptionInfo.Name);

        return convertView;
    }
}

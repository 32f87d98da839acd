/*
 * Binds terminal closure records to rows that show the closure time, the user name and the total
 * amount, and reuses inflated rows through a ViewHolder kept in the view tag. The time is
 * formatted by DateHelper.ToDefaultString and the total by NumberHelpers.ToCurrency with its flag
 * set to true.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.TerminalClosureInfoData;

import java.util.List;

public class TerminalClosureReportAdapter extends ArrayAdapter<TerminalClosureInfoData> {

    public TerminalClosureReportAdapter(Context context, List<TerminalClosureInfoData> closures) {
        super(context, R.layout.list_report_terminal_closure, closures);
    }

    /**
     * Caches the date, user and total TextViews of a closure row.
     */
    static class ViewHolder {
        TextView txvDate;
        TextView txvUser;
        TextView txvTerminalClosureTotal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TerminalClosureInfoData closure = getItem(position);
        ViewHolder viewHolder;
        // Only a new row is inflated and looked up; a recycled row reads its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_report_terminal_closure, null);
            viewHolder.txvDate = (TextView)convertView.findViewById(R.id.list_report_terminal_closure_txvDate);
            viewHolder.txvUser = (TextView)convertView.findViewById(R.id.list_report_terminal_closure_txvUser);
            viewHolder.txvTerminalClosureTotal = (TextView)convertView.findViewById(R.id.list_report_terminal_closure_txvTerminalClosureTotal);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // All three texts are rewritten on each call, so a recycled row shows only this closure.
        viewHolder.txvDate.setText(DateHelper.ToDefaultString(closure.ClosureTime));
        viewHolder.txvUser.setText(closure.UserName);
        viewHolder.txvTerminalClosureTotal.setText(NumberHelpers.ToCurrency(closure.TotalAmount,true));

        return convertView;
    }
}

/*
 * Binds per-day sale summaries to rows that show the date, the tax amount and the gross total, and
 * reuses inflated rows through a ViewHolder kept in the view tag. The day is formatted with
 * DateHelper.ToDate, and both amounts go through NumberHelpers.ToCurrency with its flag set to
 * true.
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
import hr.galtato.fiskalna.posservice.models.SaleSummaryByDaysInfoData;

import java.util.List;

public class SaleSummaryByDaysReportAdapter extends ArrayAdapter<SaleSummaryByDaysInfoData> {

    public SaleSummaryByDaysReportAdapter(Context context, List<SaleSummaryByDaysInfoData> dana) {
        super(context, R.layout.list_sale_summary_by_days, dana);
    }

    /**
     * Caches the row's date, tax and gross TextViews so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView txvDatum;
        TextView txvPDVPNP;
        TextView txvBruto;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleSummaryByDaysInfoData svakiDan = getItem(position);
        ViewHolder viewHolder;
        // Only a new row is inflated; a recycled row takes its holder from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_sale_summary_by_days, null);
            viewHolder.txvDatum = (TextView) convertView.findViewById(R.id.list_sale_summary_by_days_txtDatum);
            viewHolder.txvPDVPNP = (TextView) convertView.findViewById(R.id.list_sale_summary_by_days_txtPDVPNP);
            viewHolder.txvBruto = (TextView) convertView.findViewById(R.id.list_sale_summary_by_days_txtBruto);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // All three texts are set on every call, so a recycled row never keeps values from another
        // day.
        viewHolder.txvDatum.setText(DateHelper.ToDate(svakiDan.Day));
        viewHolder.txvPDVPNP.setText(NumberHelpers.ToCurrency(svakiDan.TaxAmount, true));
        viewHolder.txvBruto.setText(NumberHelpers.ToCurrency(svakiDan.TotalAmount, true));
        return convertView;
    }
}

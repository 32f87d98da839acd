/*
 * Lists server invoices with their insert time, formatted number, total and a storno cell whose
 * look and behaviour depend on invoice.Storno. When Storno is null, the cell becomes a red
 * clickable button. After a yes/no confirmation it hands the invoice to the report given at
 * construction with ReportBase.ACTION_STORNO_SERVER. When Storno is 1 or 0, the cell is a
 * transparent, non-clickable label in black or in red. Rows are reused through a ViewHolder kept
 * in the view tag.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.models.InvoiceListData;
import hr.galtato.fiskalna.reports.ReportBase;

import java.util.List;

public class ServerInvoicesReportAdapter extends ArrayAdapter<InvoiceListData> {
    /**
     * Receives the storno action for the invoice whose button was confirmed.
     */
    private ReportBase report;

    public ServerInvoicesReportAdapter(Context context, ReportBase report, List<InvoiceListData> invoicesList) {
        super(context, R.layout.list_report_localandserver_invoices, invoicesList);
        this.report=report;
    }

    /**
     * Caches the date, number, total and storno TextViews of a row.
     */
    static class ViewHolder {
        TextView txvDate;
        TextView txvNumberFormatted;
        TextView txvInvoiceTotal;
        TextView txvStorno;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InvoiceListData invoice = getItem(position);
        ViewHolder viewHolder;
        // Only a new row is inflated; a recycled row takes its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_report_localandserver_invoices, null);
            viewHolder.txvDate = (TextView)convertView.findViewById(R.id.list_report_local_invoices_txvDate);
            viewHolder.txvNumberFormatted = (TextView)convertView.findViewById(R.id.list_report_local_invoices_txvNumberFormatted);
            viewHolder.txvInvoiceTotal = (TextView)convertView.findViewById(R.id.list_report_local_invoices_txvInvoiceTotal);
            viewHolder.txvStorno = (TextView)convertView.findViewById(R.id.list_report_local_invoices_txvStorno);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txvDate.setText(DateHelper.ToDefaultString(invoice.InsertTime));
        viewHolder.txvNumberFormatted.setText(invoice.InvoiceNumberFormatted);
        viewHolder.txvInvoiceTotal.setText(NumberHelpers.ToCurrency(invoice.TotalAmount,true));

        // Only the null case attaches a click listener; the other two states show a status label.
        if (invoice.Storno == null) {
            // Below API 16 (Jelly Bean) setBackground does not exist, so the older
            // setBackgroundDrawable is used there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.txvStorno.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.FireBrick));
            } else {
                viewHolder.txvStorno.setBackground(getContext().getResources().getDrawable(R.color.FireBrick));
            }
            viewHolder.txvStorno.setText("STORNIRAJ");
            viewHolder.txvStorno.setTextColor(getContext().getResources().getColor(R.color.WhiteSmoke));
            viewHolder.txvStorno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns at once while a dialog is already shown, so repeated taps do not
                    // stack confirmation prompts.
                    if (DialogHelper.isDialogShown()) return;
                    // The action runs only when ShowYesNo returns true. The second text is the
                    // storno caption with the invoice's formatted number appended.
                    if (DialogHelper.ShowYesNo(
                            getContext().getString(R.string.code_repoa_ZeliteStorniratiRacun),
                            getContext().getString(R.string.code_repoa_StornoRacuna) + invoice.InvoiceNumberFormatted,
                            getContext())) {
                        report.Action(invoice, ReportBase.ACTION_STORNO_SERVER);
                    }
                }
            });
        } else if(invoice.Storno == 1){
            // The background and the clickable state are reset, because a recycled view may come
            // from a row where this cell was the red storno button.
            viewHolder.txvStorno.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.txvStorno.setClickable(false);
            viewHolder.txvStorno.setText("STORNO");
            viewHolder.txvStorno.setTextColor(getContext().getResources().getColor(R.color.Black));
        } else if (invoice.Storno == 0) {
            viewHolder.txvStorno.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.txvStorno.setClickable(false);
            viewHolder.txvStorno.setText("STORNIRAN");
            viewHolder.txvStorno.setTextColor(getContext().getResources().getColor(R.color.FireBrick));
        }

        return convertView;
    }
}

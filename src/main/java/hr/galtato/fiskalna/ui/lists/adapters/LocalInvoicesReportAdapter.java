/*
 * Lists locally stored invoices with date, formatted number, total and a cancellation cell whose
 * look depends on the invoice's storno value. When the user confirms a cancellation, the
 * ReportBase given to the constructor receives the action, so the adapter only shows state while
 * the report does the work.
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
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.reports.ReportBase;

import java.util.List;

public class LocalInvoicesReportAdapter extends ArrayAdapter<Invoice>
{
	/**
	 * Report that handles actions started from rows; only ACTION_STORNO is sent from here.
	 */
	private final ReportBase report;

	public LocalInvoicesReportAdapter(Context context, ReportBase report, List<Invoice> invoices)
	{
		super(context, R.layout.list_report_localandserver_invoices, invoices);
		this.report = report;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final Invoice invoice = getItem(position);

		ViewHolder vh;

		if (convertView == null)
		{
			vh = new ViewHolder();

			LayoutInflater li = LayoutInflater.from(getContext());
			convertView = li.inflate(R.layout.list_report_localandserver_invoices, null);

			vh.txvDate = (TextView) convertView.findViewById(R.id.list_report_local_invoices_txvDate);
			vh.txvNumberFormatted = (TextView) convertView.findViewById(R.id.list_report_local_invoices_txvNumberFormatted);
			vh.txvInvoiceTotal = (TextView) convertView.findViewById(R.id.list_report_local_invoices_txvInvoiceTotal);
			vh.txvStorno = (TextView) convertView.findViewById(R.id.list_report_local_invoices_txvStorno);

			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		vh.txvDate.setText(DateHelper.ToDefaultString(invoice.getInsertTime()));
		vh.txvNumberFormatted.setText(invoice.getInvoiceNumberFormated());
		vh.txvInvoiceTotal.setText(NumberHelpers.ToCurrency(invoice.getTotalAmount(), true));

		// Storno states: null shows a red "STORNIRAJ" button, 1 shows a plain black "STORNO" label
		// and 0 shows a red "STORNIRAN" label; the last two also make the cell non-clickable.
		if (invoice.getStorno() == null)
		{
			// setBackground exists only from API 16 (Jelly Bean), so older devices go through
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				vh.txvStorno.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.FireBrick));
			else
				vh.txvStorno.setBackground(getContext().getResources().getDrawable(R.color.FireBrick));

			vh.txvStorno.setText("STORNIRAJ");
			vh.txvStorno.setTextColor(getContext().getResources().getColor(R.color.WhiteSmoke));

			vh.txvStorno.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A tap while another dialog is up is ignored, so repeated taps do not stack
					// confirmation prompts.
					if (DialogHelper.isDialogShown())
						return;

					// The yes/no prompt names the invoice by its formatted number, and only a yes
					// answer reaches the report.
					boolean stornoResponse = DialogHelper.ShowYesNo(
							getContext().getString(R.string.code_repoa_ZeliteStorniratiRacun),
							getContext().getString(R.string.code_repoa_StornoRacuna) + invoice.getInvoiceNumberFormated(),
							getContext());

					if (stornoResponse)
					{
						LocalInvoicesReportAdapter.this.report.Action(invoice, ReportBase.ACTION_STORNO);
					}
				}
			});
		}
		else if (invoice.getStorno() == 1)
		{
			// Clearing the background and clickability matters for recycled rows that earlier
			// showed the red button.
			vh.txvStorno.setBackgroundColor(Color.TRANSPARENT);
			vh.txvStorno.setClickable(false);
			vh.txvStorno.setText("STORNO");
			vh.txvStorno.setTextColor(getContext().getResources().getColor(R.color.Black));
		}
		else if (invoice.getStorno() == 0)
		{
			vh.txvStorno.setBackgroundColor(Color.TRANSPARENT);
			vh.txvStorno.setClickable(false);
			vh.txvStorno.setText("STORNIRAN");
			vh.txvStorno.setTextColor(getContext().getResources().getColor(R.color.FireBrick));
		}

		return convertView;
	}

	static class ViewHolder
	{
		TextView txvDate, txvNumberFormatted, txvInvoiceTotal, txvStorno;
	}
}

/*
 * Binds tax recapitulation entries to rows that show the tax label, the tax amount and the tax
 * base, and reuses inflated rows through a ViewHolder kept in the view tag. The label comes from
 * GetTaxTypeFormatted on the entry, and both amounts are formatted by NumberHelpers.ToCurrency
 * with its flag set to true.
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
import hr.galtato.fiskalna.posservice.models.SimplifiedTaxRecapitulationInfoData;

import java.text.DecimalFormat;
import java.util.List;

public class TaxRecapitulationAdapter extends ArrayAdapter<SimplifiedTaxRecapitulationInfoData> {

    public TaxRecapitulationAdapter(Context context, List<SimplifiedTaxRecapitulationInfoData> recapitulations) {
        super(context, R.layout.list_tax_recapitulation, recapitulations);
    }

    /**
     * Caches the tax label, amount and base TextViews of a row.
     */
    static class ViewHolder {
        TextView txvTax;
        TextView txvTaxAmount;
        TextView txvTaxBase;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SimplifiedTaxRecapitulationInfoData recapitulation = getItem(position);
        DecimalFormat df = new DecimalFormat("#0.00");

        ViewHolder viewHolder;
        // Only a new row is inflated and looked up; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_tax_recapitulation, null);
            viewHolder.txvTax = (TextView) convertView.findViewById(R.id.list_tax_recapitulation_txvTax);
            viewHolder.txvTaxAmount = (TextView) convertView.findViewById(R.id.list_tax_recapitulation_txvTaxAmount);
            viewHolder.txvTaxBase = (TextView) convertView.findViewById(R.id.list_tax_recapitulation_txvTaxBase);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // All three fields are rewritten on each bind, so a reused row never shows another rate's
        // totals.
        viewHolder.txvTax.setText(recapitulation.GetTaxTypeFormatted());
        viewHolder.txvTaxAmount.setText(NumberHelpers.ToCurrency(recapitulation.TaxAmount,true));
        viewHolder.txvTaxBase.setText(NumberHelpers.ToCurrency(recapitulation.TaxBase,true));

        return convertView;
    }
}

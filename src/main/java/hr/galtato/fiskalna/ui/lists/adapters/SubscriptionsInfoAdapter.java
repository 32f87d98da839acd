/*
 * Shows each subscription as one multi-line text. The same text is used for the closed view and
 * for the drop-down list, because getView and getDropDownView both call customView. The lines give
 * the uppercased payment number, the validity range, the used and included terminal counts, the
 * subscription length and the status. Rows are reused through a ViewHolder kept in the view tag.
 */
package hr.galtato.fiskalna.ui.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.posservice.models.SubscriptionNewBaseData;

import java.util.ArrayList;

public class SubscriptionsInfoAdapter extends ArrayAdapter<SubscriptionNewBaseData> {

    /**
     * Holds the single TextView that carries the whole subscription text.
     */
    static class ViewHolder {
        TextView txvSubscription;
    }

    public SubscriptionsInfoAdapter(Context context, ArrayList<SubscriptionNewBaseData> subscriptions) {
        super(context, R.layout.list_subscriptions, subscriptions);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Routed through customView so the selected view and the drop-down rows look the same.
        return customView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return customView(position, convertView, parent);
    }

    private View customView(int position, View convertView, ViewGroup parent) {
        SubscriptionNewBaseData subscription = getItem(position);
        ViewHolder viewHolder;
        // Inflation happens only for a new view; a reused one returns its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_subscriptions, null);
            viewHolder.txvSubscription = (TextView) convertView.findViewById(R.id.list_subscriptions_txvSubscription);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String paymentNumber = subscription.PaymentNumber;
        String validFrom = subscription.ValidFromDateString;
        String validTo = subscription.ValidToDateString;
        int maxTerminals = subscription.IncludedTerminals;
        int usedTerminals = subscription.UsedTerminalSlots;
        int subscriptionLength = subscription.SubscriptionLength;
        String subscriptionStatus = subscription.SubscriptionStatus;
        // The used count comes first, in parentheses; for example, 2 used of 5 included gives "Br.
        // terminala: (2) 5". The length is printed as a bare number with no unit.
        String text = paymentNumber.toUpperCase()
                + "\n" + "Aktivna od " + validFrom +  " do " + validTo
                + "\n" + "Br. terminala: " + "(" + usedTerminals + ") " + maxTerminals
                + "\n" + "Trajanje: " + subscriptionLength
                +"\n"+ "Status - " + subscriptionStatus;

        viewHolder.txvSubscription.setText(text);

        return convertView;
    }
}

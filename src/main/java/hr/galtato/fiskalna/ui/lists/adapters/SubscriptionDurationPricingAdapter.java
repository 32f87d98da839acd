/*
 * Spinner adapter for subscription pricing items. getView and getDropDownView both go through
 * customView, so the closed spinner and its open list show the same text. That text is built from
 * the item's duration and its price formatted as currency. Rows use list_subscriptions and are
 * recycled through a ViewHolder kept in the row tag.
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
import hr.galtato.fiskalna.posservice.models.SubscriptionPricingItemData;

import java.util.ArrayList;

/**
 * Shows subscription durations with their prices in both the closed spinner and its dropdown, with
 * the list_subscriptions row layout.
 */
public class SubscriptionDurationPricingAdapter extends ArrayAdapter<SubscriptionPricingItemData> {

    static class ViewHolder {
        TextView txvSubscription;
    }

    public SubscriptionDurationPricingAdapter(Context context, ArrayList<SubscriptionPricingItemData> pricings) {
        super(context, R.layout.list_subscriptions, pricings);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return customView(position, convertView, parent);
    }

    /**
     * Without this override, the dropdown rows would use the base ArrayAdapter's own rendering
     * instead of the duration and price line.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return customView(position, convertView, parent);
    }

    private View customView(int position, View convertView, ViewGroup parent) {
        SubscriptionPricingItemData pricing = getItem(position);
        ViewHolder viewHolder;
        // The closed view and the dropdown rows share this inflate-or-reuse path and the same
        // holder type, so a row made for one can be reused for the other.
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

        // For a Duration of 12, the text is "Trajanje: 12 - " followed by the Price as ToCurrency
        // formats it with the flag set.
        viewHolder.txvSubscription.setText("Trajanje: " + pricing.Duration + " - " + NumberHelpers.ToCurrency(pricing.Price, true));

        return convertView;
    }
}

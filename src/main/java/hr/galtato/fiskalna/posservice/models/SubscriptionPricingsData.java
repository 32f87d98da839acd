/*
 * Wrapper around the list of price options for a subscription.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.List;

public class SubscriptionPricingsData {
    public List<SubscriptionPricingItemData> Pricings;
}

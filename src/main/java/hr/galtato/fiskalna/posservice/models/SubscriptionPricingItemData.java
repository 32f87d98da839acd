/*
 * One price option for a subscription: a duration and its price.
 */
package hr.galtato.fiskalna.posservice.models;

import java.math.BigDecimal;

public class SubscriptionPricingItemData {
    public int Duration;
    public BigDecimal Price;
}

/*
 * Wraps the expiration message for a single subscription.
 */
package hr.galtato.fiskalna.posservice.models;

public class SubscriptionsExpirationItemInfoData {
    public String SubscriptionExpirationMessage;
}

/*
 * A plain record of a subscription's validity and expiry state, with counts of affected terminals.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.Date;

public class SubscriptionExpiryInfoData {
    public boolean SubscriptionValid;
    public boolean SubscriptionExpiring;
    public int ExpiryInDays;
    public Date Timestamp;
    public int TotalTerminals;
    public int ExpiringTerminals;
}

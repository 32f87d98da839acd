/*
 * A flag for whether any subscriptions have expired or will soon, with one message for each group.
 */
package hr.galtato.fiskalna.posservice.models;

public class SubscriptionsExpirationInfoData {
    public boolean HasExpiredOrSoonToBeExpiredSubscriptions;
    public String ExpiredSubscriptionsMessage;
    public String SoonToBeExpiredSubscriptionsMessage;
}

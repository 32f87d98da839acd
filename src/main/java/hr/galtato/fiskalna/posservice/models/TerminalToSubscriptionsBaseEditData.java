/*
 * Holds a list of terminal rows and a list of subscription summaries together.
 */
package hr.galtato.fiskalna.posservice.models;

import java.util.List;

public class TerminalToSubscriptionsBaseEditData {
    public List<TerminalToSubscriptionsItemEditData> TerminalItemData;
    public List<SubscriptionNewBaseData> Subscriptions;
}

/*
 * A plain subscription summary with terminal slot usage, validity dates as strings, payment
 * number, status and length.
 */
package hr.galtato.fiskalna.posservice.models;

public class SubscriptionNewBaseData {
    public int ID;
    public int UsedTerminalSlots;
    public int IncludedTerminals;
    public String ValidFromDateString;
    public String ValidToDateString;
    public String PaymentNumber;
    public String SubscriptionStatus;
    public int SubscriptionLength;
}

/*
 * Plain holder of eight public boolean flags with no methods. Each flag starts false, and callers
 * set and read the fields directly.
 */
package hr.galtato.fiskalna.viewmodels;

public class LocationTerminalSubscriptionModel
{

    public boolean CompanyWithEmptyLocationAndTerminalButWithPreSubscriptions;
    public boolean CompanyWithSubscriptionOnly;
    public boolean CompanyWithLocationOnly;
    public boolean CompanyWithLocationAndPreSubscriptions;
    public boolean CompanyWithFullLocationTerminalSubscription;
    public boolean CompanyWithEmptyLocationTerminalSubscription;
    public boolean CompanyWithEmptyLocationAndTerminalButWithSubscriptionThroughAc;
    public boolean CompanyWithLocationOnlyAndSubscriptionThroughAc;

}

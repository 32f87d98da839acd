package hr.galtato.fiskalna.posservice.models;

/**
 * Adds a free slot count to the subscription summary.
 */
public class SubscriptionNewTerminalSlotInfo extends SubscriptionNewBaseData {
    public int FreeTerminalSlots;
    /**
     * This field hides the base field of the same name, so a reference typed as
     * SubscriptionNewBaseData reads the other field.
     */
    public int UsedTerminalSlots;
}

/*
 * Event that carries an expiry message, set only by the constructor and read back through
 * getExpiryMessage.
 */
package hr.galtato.fiskalna.eventbus.events;

public class SubscriptionExpiryEvent {
    public String getExpiryMessage() {
        return mExpiryMessage;
    }

    private String mExpiryMessage;

    public SubscriptionExpiryEvent(String expiryMessage) {
        this.mExpiryMessage = expiryMessage;
    }
}

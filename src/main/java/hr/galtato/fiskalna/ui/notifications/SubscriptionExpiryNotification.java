/*
 * Fixed-type text notification for SUBSCRIPTION_EXPIRATION, which NotificationManager.create
 * builds with the given message and the MESSAGE type id.
 */
package hr.galtato.fiskalna.ui.notifications;

import hr.galtato.fiskalna.common.PosNotificationType;

public class SubscriptionExpiryNotification extends TextNotification {
	SubscriptionExpiryNotification(String message) {
		super(NotificationType.SUBSCRIPTION_EXPIRATION, PosNotificationType.MESSAGE.getValue(), message);
	}
}

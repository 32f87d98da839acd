/*
 * Fixed-type text notification for UNFISCALIZED_INVOICES_EXIST, which NotificationManager.create
 * builds with the given message and the MESSAGE type id.
 */
package hr.galtato.fiskalna.ui.notifications;

import hr.galtato.fiskalna.common.PosNotificationType;

public class UnfiscalizedInvoicesNotification extends TextNotification {
	UnfiscalizedInvoicesNotification(String message) {
		super(NotificationType.UNFISCALIZED_INVOICES_EXIST, PosNotificationType.MESSAGE.getValue(), message);
	}
}

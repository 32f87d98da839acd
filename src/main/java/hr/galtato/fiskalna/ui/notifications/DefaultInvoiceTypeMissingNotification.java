/*
 * Fixed-type text notification for DEFAULT_INVOICE_TYPE_MISSING, which NotificationManager.create
 * builds with the given message and the MESSAGE type id.
 */
package hr.galtato.fiskalna.ui.notifications;

import hr.galtato.fiskalna.common.PosNotificationType;

public class DefaultInvoiceTypeMissingNotification extends TextNotification {
    DefaultInvoiceTypeMissingNotification(String message) {
        super(NotificationType.DEFAULT_INVOICE_TYPE_MISSING, PosNotificationType.MESSAGE.getValue(), message);
    }
}

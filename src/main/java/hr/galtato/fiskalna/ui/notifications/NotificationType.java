/*
 * Kinds of notification; POSNOTIFICATION tags every entry built from a stored POS record.
 */
package hr.galtato.fiskalna.ui.notifications;

public enum NotificationType {
	SUBSCRIPTION_EXPIRATION,
	LOCAL_TIME_INVALID,
	UPDATE_AVAILABLE,
	INVOICE_COUNTER_INVALID,
	UNFISCALIZED_INVOICES_EXIST,
	TERMINAL_DISABLED,
	POSNOTIFICATION,
	DEFAULT_INVOICE_TYPE_MISSING
}

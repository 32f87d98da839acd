package hr.galtato.fiskalna.ui.notifications;

/**
 * Local notification that offers the user one action; NotificationsAdapter shows its name on a
 * button and runs it on a tap.
 */
public abstract class ActionableNotification extends TextNotification {

	protected ActionableNotification(NotificationType type, int notificationTypeId, String message) {
		super(type, notificationTypeId, message);
	}

	public abstract void action();

	public abstract String getActionName();
}

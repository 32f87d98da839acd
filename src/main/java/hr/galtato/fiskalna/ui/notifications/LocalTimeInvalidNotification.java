/*
 * Actionable notification for a device clock that disagrees with the server. Its action opens the
 * system date settings. Its message ignores the text passed in and is rebuilt on each call from
 * the current time and the session's last known server time.
 */
package hr.galtato.fiskalna.ui.notifications;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import hr.galtato.fiskalna.common.PosNotificationType;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.DateHelper;

import java.util.Date;

public class LocalTimeInvalidNotification extends ActionableNotification {

	public LocalTimeInvalidNotification(String message) {
		super(NotificationType.LOCAL_TIME_INVALID, PosNotificationType.MESSAGE.getValue(), message);
	}

	@Override
	public void action() {
		final Activity mainActivity = NotificationManager.getMainActivity();
		
		if (mainActivity == null)
			return;
	
		// Settings.ACTION_DATE_SETTINGS opens the system date and time screen, where the user can
		// correct the clock.
		mainActivity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
	}

	@Override
	public String getMessage() {
		// The stored message is not used; each call reads the clock again, so the text stays
		// current for as long as the notification is shown.
		return "Trenutno vrijeme " + DateHelper.ToDefaultString(new Date()) + 
				", zadnje poznato točno vrijeme " + 
				DateHelper.ToDefaultString(ApplicationSession.getApplicationSession().getLastKnownServerTime().toDate());
	}

	@Override
	public String getActionName() {
		return "Podesi vrijeme";
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Hashing and equality delegate to TextNotification, which compares only the type.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

}

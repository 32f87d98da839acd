/*
 * Broadcast receiver that, on each delivered broadcast, lines up the Joda default time zone with
 * the Android default and then asks the data sync client to check the server time. Any exception
 * from either step is swallowed.
 */
package hr.galtato.fiskalna.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class TimeChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			verifyCurrentTimeZone();
			
			DataSyncClient client = new DataSyncClient(context, new PosServiceCallableClient());
			client.checkServerTime();
		} catch (Exception ex) {
			
		}
	}

	/**
	 * Static and callable without a broadcast, since it only touches the two process-wide default
	 * zones.
	 */
	public static void verifyCurrentTimeZone() {
		// Korigiraj po potrebi zonu da se poklapa sa android zonom
		TimeZone androidTZ = TimeZone.getDefault();
		DateTimeZone jodaTZ = DateTimeZone.getDefault();
		
		if (!jodaTZ.getID().equals(androidTZ.getOffset(0L))) {
			// forTimeZone converts the Android zone into the matching Joda zone, which then
			// becomes the default for later Joda date handling.
			DateTimeZone correctJodaTZ = DateTimeZone.forTimeZone(androidTZ);
			DateTimeZone.setDefault(correctJodaTZ);
		}
	}
}

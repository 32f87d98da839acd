/*
 * Broadcast receiver that, for any intent, posts a NotificationAlarmIsRinging(true) event to the
 * default EventBus so that subscribers can react to the alarm.
 */
package hr.galtato.fiskalna.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

public class NotificationOnAlarmReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        EventBus.getDefault().post(new NotificationAlarmIsRinging(true));
    }
}

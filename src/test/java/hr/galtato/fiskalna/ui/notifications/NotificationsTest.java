package hr.galtato.fiskalna.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.common.NotificationOnAlarmReceive;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.tables.Notification;
import hr.galtato.fiskalna.ui.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationsTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        TestApp.startServer();
        TestApp.registerTerminal();
        main = TestApp.startMain();
        assertTrue(TestApp.loginWithPin(main, "1234"));
    }

    @After
    public void stop() {
        TestApp.stopServer();
    }

    /** Fires the app's alarm for the receiver, the way the system would at its time. */
    static long fireAlarm(Context context, Class<?> receiver) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                alarms.fireAlarm(alarm);
                TestApp.idle(Duration.ZERO);
                return alarm.triggerAtTime;
            }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    @Test
    public void serverNotificationsRingShowInTheDialogAndAreMarkedRead() throws Exception {
        fireAlarm(main, NotificationOnAlarmReceive.class);

        List<String> kinds = new ArrayList<>();
        for (TextNotification n : NotificationManager.getInstance().toList())
            kinds.add(n.getClass().getSimpleName());
        assertTrue(kinds.toString(), kinds.containsAll(List.of("MessageNotification", "UrgentMessageNotification",
                "AdvertNotification", "UserMessageNotification")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_urgent_notification).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.txvUrgentMessage)).getText().toString().startsWith("Planirano održavanje"));
        TextView alerts = main.findViewById(R.id.activity_main_imgvAlerts);
        assertEquals("4", alerts.getText().toString());

        alerts.performClick();
        TestApp.idle(Duration.ZERO);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("NotificationsDialogFragment");
        ListView list = dialog.getDialog().findViewById(R.id.dialog_notifications_lv);
        list.measure(0, 0);
        list.layout(0, 0, 700, 2000);
        assertEquals(4, list.getCount());
        View row = list.getChildAt(0);
        String message = ((TextView) row.findViewById(R.id.list_notifications_txvText)).getText().toString();
        row.performClick();
        assertEquals("PROČITANO", ((TextView) row.findViewById(R.id.list_notifications_txvIsRead)).getText().toString());
        assertEquals("3", alerts.getText().toString());
        for (Notification n : DatabaseHelper.GetHelper(main).getNotifications().getAllNotifications())
            assertEquals(n.getMessage(), message.equals(n.getMessage()), n.getIsRead());

        dialog.getDialog().findViewById(R.id.dialog_notifications_btnAccept).performClick();
        TestApp.idle(Duration.ZERO);
        assertFalse(dialog.isAdded());
    }
}

/*
 * Exercises MainActivity's notification display for a logged-in terminal. One test fires the
 * scheduled alarm of NotificationOnAlarmReceive to fetch server notifications. It then checks the
 * urgent banner, the unread badge and the notifications dialog, where clicking a row marks that
 * notification read in the database. The other test drives local notifications through clock
 * changes and through a sync that finds a newer downloaded package and a mismatched invoice
 * counter. It also posts subscription expiry events, counting queued message dialogs by reading
 * the main looper's queue.
 */
package hr.galtato.fiskalna.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import de.greenrobot.event.EventBus;

import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.eventbus.events.SubscriptionExpiryEvent;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.joda.time.DateTimeUtils;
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
import java.util.Calendar;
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
        // Only the first alarm whose PendingIntent names the receiver class is fired; the idle
        // runs what the receiver posted before the trigger time is returned, and AssertionError is
        // thrown when none matches.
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
        // The urgent message also shows the banner with its text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_urgent_notification).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.txvUrgentMessage)).getText().toString().startsWith("Planirano održavanje"));
        TextView alerts = main.findViewById(R.id.activity_main_imgvAlerts);
        // The badge counts unread notifications: 4 before any is read, 3 after one row is clicked.
        assertEquals("4", alerts.getText().toString());

        alerts.performClick();
        TestApp.idle(Duration.ZERO);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("NotificationsDialogFragment");
        ListView list = dialog.getDialog().findViewById(R.id.dialog_notifications_lv);
        // ListView creates its row views only during layout, so without measure and layout
        // getChildAt(0) would be null; 2000 px of height leaves room for all four rows.
        list.measure(0, 0);
        list.layout(0, 0, 700, 2000);
        assertEquals(4, list.getCount());
        View row = list.getChildAt(0);
        String message = ((TextView) row.findViewById(R.id.list_notifications_txvText)).getText().toString();
        row.performClick();
        assertEquals("PROČITANO", ((TextView) row.findViewById(R.id.list_notifications_txvIsRead)).getText().toString());
        assertEquals("3", alerts.getText().toString());
        // Each stored notification must be read exactly when its message equals the clicked row's,
        // so only that one was marked.
        for (Notification n : DatabaseHelper.GetHelper(main).getNotifications().getAllNotifications())
            assertEquals(n.getMessage(), message.equals(n.getMessage()), n.getIsRead());

        dialog.getDialog().findViewById(R.id.dialog_notifications_btnAccept).performClick();
        TestApp.idle(Duration.ZERO);
        assertFalse(dialog.isAdded());
    }

    /** Message dialogs waiting on the main looper to be shown (DialogHelper.ShowOkDelayed). */
    private static int pendingMessageDialogs() throws Exception {
        // Walks the pending messages through the private mMessages head and each Message's next
        // link, counting callbacks whose class name starts with DialogHelper's, which covers its
        // nested and anonymous classes.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int n = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(DialogHelper.class.getName()))
                n++;
        return n;
    }

    @Test
    public void localNotificationsFollowClockUpdateAndSubscription() throws Exception {
        NotificationManager notifications = NotificationManager.getInstance();

        // the clock set two hours ahead of the server's, then back
        DateTimeUtils.setCurrentMillisOffset(2 * 3600 * 1000L);
        try {
            main.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            TestApp.waitFor(() -> notifications.hasNotification(NotificationType.LOCAL_TIME_INVALID));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        TestApp.waitFor(() -> !notifications.hasNotification(NotificationType.LOCAL_TIME_INVALID));

        // a downloaded newer release is offered on the next sync,
        File apk = new File(main.getExternalCacheDir(), "update.apk");
        // One byte is enough because the shadow package manager answers for this path with the
        // PackageInfo registered below, whose version the update notice must name.
        Files.write(apk.toPath(), new byte[]{1});
        PackageInfo info = new PackageInfo();
        info.packageName = main.getPackageName();
        info.versionName = "1.2.900";
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
        // and a local invoice counter that differs from the server's is reported until they agree
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // This year's counter at 7 against the server's 1 makes the sync report both numbers;
        // setting it back to 1 and syncing again removes the notice.
        DatabaseHelper.GetHelper(main).getInvoiceCounters().setInvoiceNumber(year, 7);
        DataSyncClient sync = DataSyncClient.createClient(main, new PosServiceCallableClient());
        sync.sync(false);
        TestApp.waitFor(() -> notifications.hasNotification(NotificationType.UPDATE_AVAILABLE)
                && notifications.hasNotification(NotificationType.INVOICE_COUNTER_INVALID));
        assertEquals("Lokalni broj sljedećeg računa (7) se ne podudara s brojem na serveru (1).",
                notifications.get(NotificationType.INVOICE_COUNTER_INVALID).getMessage());
        DatabaseHelper.GetHelper(main).getInvoiceCounters().setInvoiceNumber(year, 1);
        sync.sync(false);
        assertFalse(notifications.hasNotification(NotificationType.INVOICE_COUNTER_INVALID));
        assertTrue(notifications.get(NotificationType.UPDATE_AVAILABLE).getMessage().endsWith("1.2.900"));

        // the subscription expiry message is shown once
        int dialogs = pendingMessageDialogs();
        EventBus.getDefault().post(new SubscriptionExpiryEvent("Pretplata istječe za 10 dana."));
        EventBus.getDefault().post(new SubscriptionExpiryEvent("Pretplata istječe za 9 dana."));
        // The second event neither replaces the first message nor queues a second dialog, so the
        // queue grows by exactly one.
        assertEquals("Pretplata istječe za 10 dana.", notifications.get(NotificationType.SUBSCRIPTION_EXPIRATION).getMessage());
        assertEquals(dialogs + 1, pendingMessageDialogs());
    }
}

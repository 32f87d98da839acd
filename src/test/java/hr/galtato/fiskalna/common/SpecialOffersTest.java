package hr.galtato.fiskalna.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.ui.activities.MainActivity;
import hr.galtato.fiskalna.viewmodels.ItemModel;

import java.time.Duration;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class SpecialOffersTest extends AppTestBase {

    private MainActivity main;

    @After
    public void stop() {
        // setCurrentMillisFixed freezes time for the whole process, so without this reset later
        // tests would run at the fixed offer time.
        DateTimeUtils.setCurrentMillisSystem();
        TestApp.stopServer();
    }

    /** The app's pending alarm for SpecialOfferOnAlarmReceive. */
    private ShadowAlarmManager.ScheduledAlarm offerAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Returns the first alarm whose PendingIntent targets the offer receiver; other alarms the
        // app schedules are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(SpecialOfferOnAlarmReceive.class.getName()))
                return alarm;
        throw new AssertionError("no special offer alarm");
    }

    /** The system delivers the alarm with the clock at the given time. */
    private void ring(ShadowAlarmManager.ScheduledAlarm alarm, long at) {
        // The clock is fixed before firing, so the receiver reads the chosen time; the idle then
        // runs main-looper work queued by the delivery before the test reads the screen.
        DateTimeUtils.setCurrentMillisFixed(at);
        shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        TestApp.idle(Duration.ZERO);
    }

    /** The item's tile in the item grid. */
    private View tile(int itemId) {
        GridView grid = main.findViewById(R.id.gv_items);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) != null && ((ItemModel) adapter.getItem(i)).getID() == itemId)
                return adapter.getView(i, null, grid).findViewById(R.id.tv_itemText);
        throw new AssertionError("item " + itemId + " not shown");
    }

    private String shown(int itemId) {
        return ((TextView) tile(itemId)).getText().toString();
    }

    private String total() {
        return ((TextView) main.findViewById(R.id.activity_main_txvTotal)).getText().toString();
    }

    @Test
    public void offerChangesPricesShownAndChargedInsideItsWindowOnly() throws Exception {
        // a Tuesday; the seed offer takes 20 % off items 11 (3,00) and 12 (4,00) Monday to Friday 16-18
        DateTime day = new DateTime(2026, 12, 15, 0, 0);
        // The clock is fixed at 15:00, an hour before the window, and before the server and app
        // start, so login and the first price reading happen outside the offer.
        DateTimeUtils.setCurrentMillisFixed(day.withHourOfDay(15).getMillis());
        TestApp.startServer();
        TestApp.registerTerminal();
        main = TestApp.startMain();
        assertTrue(TestApp.loginWithPin(main, "1234"));
        assertTrue(shown(11), shown(11).endsWith("3,00 Kn"));

        ShadowAlarmManager.ScheduledAlarm start = offerAlarm();
        // At 15:00 the next alarm is the window's start, 16:00 of the same day.
        assertEquals(day.withHourOfDay(16).getMillis(), start.triggerAtTime);
        // One millisecond past the start puts the clock inside the window: 20 % off 3,00 gives
        // 2,40 and off 4,00 gives 3,20.
        ring(start, start.triggerAtTime + 1);
        assertTrue(shown(11), shown(11).endsWith("2,40 Kn - AKCIJA"));
        assertTrue(shown(12), shown(12).endsWith("3,20 Kn - AKCIJA"));
        // Adding item 11 while the offer runs charges 2,40, so the total is 2,40.
        tile(11).performClick();
        assertTrue(total(), total().endsWith("2,40 Kn"));

        // at its end time the offer is over
        ShadowAlarmManager.ScheduledAlarm end = offerAlarm();
        assertEquals(day.withHourOfDay(18).getMillis(), end.triggerAtTime);
        // Firing exactly at 18:00 shows the end is not part of the window. Item 12 is then added
        // at 4,00, taking the total from 2,40 to 6,40, so the line added earlier keeps its offer
        // price.
        ring(end, end.triggerAtTime);
        assertTrue(shown(12), shown(12).endsWith("4,00 Kn"));
        tile(12).performClick();
        assertTrue(total(), total().endsWith("6,40 Kn"));
        // Once the window has ended, the next alarm is set for midnight at the start of the
        // following day.
        assertEquals(day.plusDays(1).getMillis(), offerAlarm().triggerAtTime);
    }
}

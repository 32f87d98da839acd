/*
 * Runs a special-offer refresh at each date from SpecialOffers. The dates are consumed one at a
 * time, earliest first, through a Handler. Each scheduleAlarm call takes one date and posts this
 * Runnable once. run itself does not reschedule, so the next date is only used when
 * reScheduleAlarm is called again.
 */
package hr.galtato.fiskalna.common;

import android.os.Handler;

import de.greenrobot.event.EventBus;

import hr.galtato.fiskalna.viewmodels.SpecialOffers;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

public class SpecialOffersAlarm implements Runnable {
    private long timeOfExecution;
    private SpecialOffers specialOffers;
    private Handler handler;
    ArrayList<DateTime> dates;

    public SpecialOffersAlarm(SpecialOffers specialOffers, Handler handler) {
        this.specialOffers = specialOffers;
        this.handler = handler;
        // The date list is fetched once here. Later scheduling only removes entries from it.
        dates = specialOffers.getSequentialDateTimeIntervals(); //refresh dates
        scheduleAlarm();
    }

    /**
     * Returns the time left rather than the stored absolute time: a stored time 5000 ms past now
     * returns 5000.
     */
    public long getTimeOfExecution() {
        return timeOfExecution - System.currentTimeMillis();
    }

    public void setTimeOfExecution(long timeOfExecution) {
        this.timeOfExecution = timeOfExecution;
    }

    /**
     * With no dates left, nothing is posted. A date already in the past gives a negative delay, so
     * the handler runs the refresh without waiting.
     */
    public void scheduleAlarm() {
        DateTime dt = getNextDate();
        if (dt == null)
            return;
        setTimeOfExecution(dt.getMillis());


        setHandlerCallback(getTimeOfExecution());
    }

    @Override
    public void run() {
        // The active offers are refreshed before the event is posted, so subscribers see the
        // updated state.
        specialOffers.setActiveSpecialOffers();
        specialOffers.ItemsInSpecialOffers();
        EventBus.getDefault().post(new SpecialOfferAlarmIsRinging(true));
    }

    /**
     * Sorting each time keeps index 0 the earliest date. Removing that entry means no date fires
     * twice.
     */
    private DateTime getNextDate() {
        DateTime date = null;
        if (dates.isEmpty())
            return null;
        Collections.sort(dates);  //Make sure the dates are in chronological order
        date = dates.get(0);
        dates.remove(0);
        return date;
    }

    private void setHandlerCallback(long delay) {
        handler.postDelayed(this, delay);
    }

    private void removeHandlerCallBack() {
        handler.removeCallbacks(this);
    }

    public void reScheduleAlarm() {
        scheduleAlarm();
    }
}

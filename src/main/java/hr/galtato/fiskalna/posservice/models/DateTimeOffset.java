/*
 * Pairs a java.util.Date with a whole-hour UTC offset and prints them together; the pair is
 * Serializable.
 */
package hr.galtato.fiskalna.posservice.models;

import hr.galtato.fiskalna.helpers.DateHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class DateTimeOffset implements Serializable {
	
	public DateTimeOffset(Date dt, int hours) {
		date = dt;
		hoursOffset = hours;
	}

	/**
	 * The offset comes from DateHelper.getCurrentUtcOffsetInHours and does not depend on dt.
	 */
	public DateTimeOffset(Date dt) {
		date = dt;
		
		hoursOffset = DateHelper.getCurrentUtcOffsetInHours();
	}
	
	/**
	 * Re-expresses the instant in the DateHelper.dtzHr zone and keeps that zone's offset at that
	 * instant, truncated to whole hours; for example 7,200,000 ms becomes 2.
	 */
	public DateTimeOffset(DateTime dt) {
		DateTime dt2 = new DateTime(dt.getMillis(), DateHelper.dtzHr);
		
		date = new Date(dt2.getMillis());
		
		hoursOffset = (int)TimeUnit.MILLISECONDS.toHours(dt2.getZone().getOffset(dt2));
	}
	
	public Date getDate() {
		return date;
	}
	
	public int getHoursOffset() {
		return hoursOffset;
	}
	
	/**
	 * Appends the offset to Date.toString, adding "+" only for zero or positive values because
	 * negatives carry their own minus: 2 gives "+2" and -1 gives "-1". A null date gives "".
	 */
	@Override
	public String toString() {
		if (date == null)
			return "";

		return
				  date.toString()
				+ (hoursOffset >= 0 ? "+" : "")
				+ String.valueOf(hoursOffset);
	}
	
	protected Date date;
	protected int hoursOffset = 0;
}

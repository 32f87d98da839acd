package hr.galtato.fiskalna.helpers;

import hr.galtato.fiskalna.posservice.models.DateTimeOffset;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as the shop and the POS service see them: Croatian local time (dtzHr), the WCF
 * DataContractJsonSerializer form "/Date(milliseconds+hhmm)/" and ISO 8601 query values.
 */
public class DateHelper {

    public static final DateTimeZone dtzHr = DateTimeZone.forID("Europe/Zagreb");

    private static final Pattern dataContractDate = Pattern.compile("Date\\((-?\\d+)([+-]\\d{4})?\\)");

    public static int getCurrentUtcOffsetInHours() {
        return (int) TimeUnit.MILLISECONDS.toHours(dtzHr.getOffset(System.currentTimeMillis()));
    }

    /**
     * Reads "/Date(1400000000000+0200)/", also with JSON quotes or escaped slashes around it. The
     * milliseconds are UTC; the offset only tells the sender's zone. Null when it is not such a value.
     */
    public static Date FromDataContractJsonSerializerValue(String value) {
        if (value == null)
            return null;
        Matcher m = dataContractDate.matcher(value);
        return m.find() ? new Date(Long.parseLong(m.group(1))) : null;
    }

    /**
     * Writes "/Date(milliseconds)/", or "/Date(milliseconds+hhmm)/" with the Croatian offset of that
     * instant when withOffset is set.
     */
    public static String ToDataContractJsonSerializerValue(Date date, boolean withOffset) {
        if (!withOffset)
            return "/Date(" + date.getTime() + ")/";
        return toDataContractValue(date.getTime(), dtzHr.getOffset(date.getTime()));
    }

    public static String ToDataContractJsonSerializerValue(DateTimeOffset date) {
        return toDataContractValue(date.getDate().getTime(), (int) TimeUnit.HOURS.toMillis(date.getHoursOffset()));
    }

    private static String toDataContractValue(long millis, int offsetMillis) {
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format("/Date(%d%s%02d%02d)/", millis, offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * "2014-05-13T14:30:00" in Croatian local time, or the UTC instant with its "Z" when utc is set.
     */
    public static String ToISO8601String(Date date, boolean utc) {
        if (utc)
            return ISODateTimeFormat.dateTimeNoMillis().withZoneUTC().print(date.getTime());
        return ISODateTimeFormat.dateHourMinuteSecond().withZone(dtzHr).print(date.getTime());
    }

    /** "13.05.2014. 14:30:00", Croatian local time. */
    public static String ToDefaultString(Date date) {
        return DateTimeFormat.forPattern("dd.MM.yyyy. HH:mm:ss").withZone(dtzHr).print(new DateTime(date));
    }

    /** "13.05.2014.", Croatian local time. */
    public static String ToDate(Date date) {
        return DateTimeFormat.forPattern("dd.MM.yyyy.").withZone(dtzHr).print(new DateTime(date));
    }

    /** Orders earlier first when ascending, later first otherwise; null dates go last. */
    public static int compareTo(Date lhs, Date rhs, boolean ascending) {
        if (lhs == null || rhs == null)
            return lhs == null ? (rhs == null ? 0 : 1) : -1;
        return ascending ? lhs.compareTo(rhs) : rhs.compareTo(lhs);
    }
}

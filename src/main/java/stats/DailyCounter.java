/*
 * Provides the preference key for a fire count and the day string that groups counts by UTC date.
 */
package stats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import prefs.PrefKey;

/**
 * Keys for counting one entry per day.
 */
public final class DailyCounter {
    public static final PrefKey COUNT_KEY = new PrefKey("fire-count");

    private DailyCounter() {
    }

    /**
     * The UTC day of the given time, as yyyy-MM-dd.
     */
    public static String dayKey(long millis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII. In UTC, times just before and just after UTC midnight
        // get different keys, whatever the phone's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}

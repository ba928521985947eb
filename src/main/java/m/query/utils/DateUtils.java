/*
 * Stateless helpers around the system clock, Calendar and SimpleDateFormat. Every method is an
 * instance method, so callers need an object.
 */
package m.query.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    public enum DatePattern {
        ALL_TIME("yyyy-MM-dd HH:mm:ss");

        final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public Calendar now() {
        return Calendar.getInstance();
    }

    public String toString(Calendar calendar, String pattern) {
        // A new formatter is created per call, so no formatter is shared across threads. Pass a
        // pattern such as DatePattern.ALL_TIME.getValue().
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public long timeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * UNIX time in seconds.
     */
    public long time() {
        // Integer division truncates, so 1500 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public Calendar parse(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}

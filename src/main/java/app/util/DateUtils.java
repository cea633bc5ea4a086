/*
 * Formats a Calendar's instant as a fourteen-digit year-month-day-hour-minute-second string with
 * no separators.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class DateUtils {

    public static String formatTimestamp(Calendar calendar) {
        // HH gives a 24-hour clock; the default time zone is used, not the Calendar's own zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(calendar.getTime());
    }

}

/*
 * Holds one F2L case's average and best times in milliseconds and formats them as label texts for
 * the list rows.
 */
package app.allevel;

import android.content.Context;
import android.text.format.DateUtils;

import com.norritec.rensadex.R;

public class SolveStats {
    public int index;
    public double averageTime;
    public double bestTime;

    public SolveStats() {
        // -1 means no case is set yet.
        index = -1;
        averageTime = 0;
        bestTime = 0;
    }

    /***
     * Formats a time in milliseconds as hh:mm:ss.SSS, mm:ss.SSS or s.SSS.
     */
    public String formatTime(double ms) {
        String text;
        // The cast drops fractional milliseconds.
        long msl = (long) ms;
        long hours, minutes, seconds;

        // Example: 3,723,456 ms gives 1 hour, (123,456 / 60,000) = 2 minutes, (23,456 / 1000) = 23
        // seconds and 456 ms, shown as "01:02:23.456".
        hours = msl / DateUtils.HOUR_IN_MILLIS;
        minutes = (msl % DateUtils.HOUR_IN_MILLIS) / 60000;
        seconds = (msl % DateUtils.MINUTE_IN_MILLIS) / 1000;
        long millis = msl % 1000;

        // Zero leading fields are dropped, so 5,230 ms prints "5.230".
        if (hours != 0)
            text = String.format("%02d:%02d:%02d.%03d" , hours, minutes, seconds, millis);
        else if (minutes!=0)
            text = String.format("%02d:%02d.%03d" ,  minutes, seconds,millis );
        else
            text = String.format("%d.%03d", seconds,millis);
        return text;
    }

    public String averageText(Context c) {
        return c.getString(R.string.average) + "\n\n" + formatTime(averageTime);
    }

    public String bestText(Context c) {
        return c.getString(R.string.best) + "\n\n" + formatTime(bestTime);
    }
}

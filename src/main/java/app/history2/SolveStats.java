/*
 * Holds one case's average and best time in milliseconds and formats them for display, each text
 * being a label resource, a blank line, then the time.
 */
package app.history2;

import android.content.Context;

import com.norritec.rensadex.R;

/**
 * This class represents the statistics of a type of OLL
 */
public class SolveStats {
    public int ollIndex = -1;
    public double averageTime = 0.0;
    public double bestTime = 0.0;

    /**
     * Truncates to whole milliseconds and drops leading zero fields: 3723456 gives 01:02:03.456,
     * 83456 gives 01:23.456, and 5007 gives 5.007.
     */
    public String formatTime(double tt) {
        String s;
        long t = (long) tt;
        long hr, min, sec, ms;

        hr = t / (60 * 60 * 1000);
        min = (t % (60 * 60 * 1000)) / (60 * 1000);
        sec = (t % (60 * 1000)) / (1000);
        ms = t % 1000;

        if (hr != 0) {
            s = String.format("%02d:%02d:%02d.%03d", hr, min, sec, ms);
        } else if (min != 0) {
            s = String.format("%02d:%02d.%03d", min, sec, ms);
        } else {
            s = String.format("%d.%03d", sec, ms);
        }
        return s;
    }

    public String averageText(Context c) {
        String s;
        s = c.getString(R.string.average) + "\n\n" + formatTime(averageTime);
        return s;
    }

    public String bestText(Context c) {
        String s;
        s = c.getString(R.string.best) + "\n\n" + formatTime(bestTime);
        return s;
    }
}

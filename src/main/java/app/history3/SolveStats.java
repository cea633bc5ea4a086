/*
 * Holds one PLL case's average and best times in milliseconds and turns them into labelled display
 * text; pllIndex stays -1 until set.
 */
package app.history3;

import android.content.Context;

import com.norritec.rensadex.R;

public class SolveStats {
    public int pllIndex = -1;
    public double average = 0;
    public double best = 0;

    /**
     * Truncates duration to whole milliseconds and drops leading zero units: 5432 gives "5.432",
     * 83456.7 gives "01:23.456" and 3723004 gives "01:02:03.004".
     */
    public String formatTime(double duration) {
        double milliseconds;
        double seconds;
        double minutes;
        double hours;
        milliseconds = (long) duration % 1000;
        seconds = ((long) duration % (60 * 1000)) / 1000;
        minutes = ((long) duration % (60 * 60 * 1000)) / (60 * 1000);
        hours = ((long) duration) / (60 * 60 * 1000);
        if (hours != 0) {
            // The casts back to long are needed because %d rejects a double argument.
            return String.format("%02d:%02d:%02d.%03d", (long) hours, (long) minutes, (long) seconds, (long) milliseconds);
        } else {
            if (minutes != 0) {
                return String.format("%02d:%02d.%03d", (long) minutes, (long) seconds, (long) milliseconds);
            } else {
                return String.format("%d.%03d", (long) seconds, (long) milliseconds);
            }
        }
    }

    public String averageText(Context context) {
        String display;
        display = context.getString(R.string.average)+"\n\n";
        display += formatTime(average);

        return display;
    }

    public String bestText(Context context) {
        String display;
        display = context.getString(R.string.best)+"\n\n";
        display += formatTime(best);
        return display;
    }
}

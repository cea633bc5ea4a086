/*
 * Formats a solve for display. getDateText reads startTimeMs as epoch milliseconds, and
 * getTimeText splits timeMillis into hours, minutes, seconds and hundredths without applying the
 * DNF or plus-two flags.
 */
package app.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * Plain record of one timed solve. timeMillis holds the duration and startTimeMs holds when the
 * solve happened.
 */
public class Solve {
    public long id;
    public int caseIndex;
    public double startTimeMs;
    public int timeMillis;
    public String startTimeText = "";
    public boolean isDnf;
    public boolean isPlusTwo;

    public Solve() {
    }

    public void set(int id, int caseIndex, double startTimeMs, String startTimeText, int timeMs, boolean dnf, boolean plusTwo) {
        this.id = id;
        this.caseIndex = caseIndex;
        this.startTimeMs = startTimeMs;
        timeMillis = timeMs;
        this.startTimeText = startTimeText;
        isDnf = dnf;
        isPlusTwo = plusTwo;
    }


    @SuppressLint("SimpleDateFormat")
    public String getDateText() {

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return fmt.format(startTimeMs);
    }

    @SuppressLint("DefaultLocale")
    public String getTimeText() {
        // Worked example: 3723456 ms gives 3723 seconds, then 1 hour, 2 minutes, 3 seconds and 456
        // ms, which drops to 450 and prints as 1:02:03.45.
        int totalSeconds = (int) (1.0 * timeMillis / 1000);
        int hours = (int) (1.0 * totalSeconds / 3600);
        int seconds = totalSeconds - hours * 3600;

        int minutes = (int) (1.0 * seconds / 60);
        seconds -= minutes * 60;

        int ms = timeMillis - totalSeconds * 1000;
        // This truncates rather than rounds, so 999 ms shows as 99 hundredths.
        ms = ms - (ms % 10);
        int cs = (int) (1.0 * ms / 10);

        // Leading zero units are dropped, so 5300 ms prints as 5.30 and 65300 ms as 01:05.30.
        if (hours == 0) {
            if (minutes == 0) {
                return String.format("%d.%02d", seconds, cs);
            } else {
                return String.format("%02d:%02d.%02d", minutes, seconds, cs);
            }
        } else {
            return String.format("%d:%02d:%02d.%02d", hours, minutes, seconds, cs);
        }
    }
}

package app.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class SolveLog {
    public int id;
    public long cubeId;
    public int patternId;
    public double startTimeMs;
    public String startTimeText = "";
    public int durationMillis;
    public String scramble = "";
    public boolean isDnf;
    public boolean isPlusTwo;

    public void set(int id, long cubeId, int patternId, double startTimeMs, String startTimeText, int duration, String scramble, boolean dnf, boolean plusTwo) {
        this.id = id;
        this.cubeId = cubeId;
        this.patternId = patternId;
        this.startTimeMs = startTimeMs;
        this.startTimeText = startTimeText;
        this.durationMillis = duration;
        this.scramble = scramble;
        this.isDnf = dnf;
        this.isPlusTwo = plusTwo;
    }

    @SuppressLint("SimpleDateFormat")
    public String getDateText() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats startTimeMs (epoch milliseconds), not startTimeText.
        return fmt.format(startTimeMs);
    }

    public String getStartTimeText() {
        return startTimeText;
    }


    /*return solve duration in text format*/
    @SuppressLint("DefaultLocale")
    public String getDurationText() {
        int totalSeconds = (int) (1.0 * durationMillis / 1000);
        int hours = (int) (1.0 * totalSeconds / 3600);
        int seconds = totalSeconds - hours * 3600;

        int minutes = (int) (1.0 * seconds / 60);
        seconds -= minutes * 60;

        int ms = durationMillis - totalSeconds * 1000;
        ms = ms - (ms % 10);
        int cs = (int) (1.0 * ms / 10);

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

    public void setScramble(String s) {
        scramble = s;
    }

    /**
     * Rewrites the scramble field as well as returning it. scramble must not be null, and setScramble accepts
     * any value.
     */
    public String encodeScramble() {
        if (scramble.length() == 0) {
            return scramble;
        }

        scramble = scramble.replace(' ', ',');
        return scramble;    /*replace ' ' by ','*/
    }

    public String decodeScramble() {
        if (scramble.length() == 0) {
            return scramble;
        }

        // Commas that were already in the scramble before encoding also become spaces here, so an
        // encode and decode round trip restores only comma-free scrambles.
        scramble = scramble.replace(',', ' ');
        return scramble;
    }
}

package app.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class SolveLog {
    public int id;
    public long timestamp;
    public int moves;
    public double date;
    public String scramble = "";
    public int durationMillis;
    public String tags = "";
    public boolean isPlusTwo;
    public boolean isDnf;

    public void set(int id, long timestamp, int moves, double date, String s, int duration, String t, boolean isPlusTwo, boolean bDnf) {
        this.id = id;
        this.timestamp = timestamp;
        this.moves = moves;
        this.date = date;
        this.scramble = s;
        this.durationMillis = duration;
        this.tags = t;
        this.isPlusTwo = isPlusTwo;
        this.isDnf = bDnf;
    }

    @SuppressLint("SimpleDateFormat")
    public String getDateText() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats date (epoch milliseconds), not timestamp.
        return fmt.format(date);
    }

    public String getScramble() {
        return scramble;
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

    public void setTags(String t) {
        tags = t;
    }

    /**
     * Rewrites the tags field as well as returning it. tags must not be null, and setTags accepts
     * any value.
     */
    public String encodeTags() {
        if (tags.length() == 0) {
            return tags;
        }

        tags = tags.replace(' ', ',');
        return tags;    /*replace ' ' by ','*/
    }

    public String decodeTags() {
        if (tags.length() == 0) {
            return tags;
        }

        // Commas that were already in the tags before encoding also become spaces here, so an
        // encode and decode round trip restores only comma-free tags.
        tags = tags.replace(',', ' ');
        return tags;
    }
}

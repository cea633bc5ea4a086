/*
 * Describes one serializable practice session: its timestamp, OLL and PLL counts, total and
 * success counters, and the Attempt objects it holds. updateName and getDateText format timestamp
 * as epoch milliseconds in the default time zone. getSuccessRate reads the stored counters, while
 * countPassed recounts from attempts, so the two agree only while the counters are kept in step.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Session implements Serializable {

    public long id = -1;
    public long timestamp = 0;
    public String name = "";

    public int ollCount = 0;
    public int pllCount = 0;
    public int total = 0;
    public int successCount = 0;

    public ArrayList<Attempt> attempts = new ArrayList<>();


    public void updateName() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");


        name = fmt.format(timestamp);
    }

    @SuppressLint("SimpleDateFormat")
    public String getDateText() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return fmt.format(timestamp);
    }

    public String getOllPllText() {
        return ollCount + " OLL + " + pllCount + " PLL";
    }

    public String getSuccessRate() {
        // A zero total would divide by zero, so the placeholder is returned instead; 3 successes
        // out of 4 give 75.0%.
        if (total != 0) {
            Locale loc = Locale.getDefault();
            return String.format(loc, "%.1f%%",(successCount * 1.0 / total * 100.0));
        }

        return "---";
    }

    public int countPassed() {
        int c = 0;
        for (int i = 0; i < attempts.size(); i++) {
            if (attempts.get(i).passed) {
                c++;
            }
        }
        return c;
    }
}

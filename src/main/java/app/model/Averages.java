/*
 * Holds summary timing statistics as whole numbers and turns them into display text. setStats
 * fills the average, best, worst and count, while the rolling averages are written directly to
 * their public fields. Indexes 0 to 4 pair each label from getAverageLabel with the matching value
 * from getAverageText, and getRecordText ranks a new time against best, worst and average.
 */
package app.model;

import android.content.Context;

import com.norritec.rensadex.R;
import com.norritec.data.TimeData;

public class Averages {

    public int average = 0;
    public int best = 0;
    public int worst = 0;
    public int average5 = 0;
    public int average10 = 0;
    public int average50 = 0;
    public int average100 = 0;
    public int solveCount = 0;

    public Averages() {
    }

    public static String getAverageLabel(Context context, int i) {
        if (i < 0 || i >= 5) {
            return "";
        }
        String[] s = {context.getString(R.string.AVERAGE_TIME_ALL),
                context.getString(R.string.AVERAGE_TIME_5),
                context.getString(R.string.AVERAGE_TIME_10),
                context.getString(R.string.AVERAGE_TIME_50),
                context.getString(R.string.AVERAGE_TIME_100)};

        return s[i];
    }


    public void setStats(double avg, int min, int max, int count) {
        // The double average is truncated toward zero, so 12345.9 becomes 12345.
        average = (int) (avg);
        best = min;
        worst = max;
        solveCount = count;
    }

    public String getAverageText(int i) {
        if (i < 0 || i >= 5) {
            return "";
        }
        switch (i) {
            case 0:
                return TimeData.formatTime(average);
            case 1:
                return TimeData.formatTime(average5);
            case 2:
                return TimeData.formatTime(average10);
            case 3:
                return TimeData.formatTime(average50);
            case 4:
                return TimeData.formatTime(average100);

            default:
                return "";
        }
    }

    public String getRecordText(Context _mContext, long n) {
        // With solveCount 0 no ranking text is produced, whatever best and worst hold.
        if (solveCount == 0) {
            return "";
        }
        // The checks run in order, so a time equal to best or worst falls through to the average
        // test; with best 10000, worst 20000, average 15000 and n 15000 the result is
        // above_average.
        if (n < best) {
            return _mContext.getString(R.string.personal_best);
        } else if (n > worst) {
            return _mContext.getString(R.string.personal_worst);
        } else if (n <= average) {
            return _mContext.getString(R.string.above_average);
        } else {
            return _mContext.getString(R.string.below_average);
        }
    }
}

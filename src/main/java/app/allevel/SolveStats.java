package app.allevel;

import android.content.Context;
import android.text.format.DateUtils;

import com.norritec.rensadex.R;

public class SolveStats {
    public int index;
    public double averageTime;
    public double bestTime;

    public SolveStats() {
        index = -1;
        averageTime = 0;
        bestTime = 0;
    }

    /***
     * Formats a time in milliseconds as hh:mm:ss.SSS, mm:ss.SSS or s.SSS.
     */
    public String formatTime(double ms) {
        String abc;
        long msl = (long) ms;
        long hd, secd, ms3d;

        hd = (long) (msl / DateUtils.HOUR_IN_MILLIS);
        secd = (msl % DateUtils.HOUR_IN_MILLIS) / 60000;
        ms3d = (msl % DateUtils.MINUTE_IN_MILLIS) / 1000;
        long def = msl % 1000;

        if (hd != 0)
            abc = String.format("%02d:%02d:%02d.%03d" , hd, secd, ms3d, def);
        else if (secd!=0)
            abc = String.format("%02d:%02d.%03d" ,  secd, ms3d,def );
        else
            abc = String.format("%d.%03d", ms3d,def);
        return abc;
    }

    public String averageText(Context c) {
        return c.getString(R.string.average) + "\n\n" + formatTime(averageTime);
    }

    public String bestText(Context c) {
        return c.getString(R.string.best) + "\n\n" + formatTime(bestTime);
    }
}

/*
 * Holds one solve's row id, case index, date, start-time text, time in milliseconds and DNF and +2
 * flags, and formats the date and time for display.
 */
package app.model;

import java.text.SimpleDateFormat;

//solve history entry
public class SolveHistoryEntry {
    public String startTimeText = "";         //start time text
    public int timeMs;                      //time
    public boolean dnf;                              //DNF
    public boolean plusTwo;                          //+2
    public long id;                                //row id
    public int caseIndex;                                //case index
    public double dateMillis;                   //solve date

    /**
     * Set all fields at once.
     */
    public void update(int _id, int _caseIndex, double _dateMillis, String _startTimeText, int _timeMs, boolean _dnf, boolean _plusTwo) {
        // The int argument widens into the long id field.
        id = _id;
        caseIndex = _caseIndex;
        dateMillis = _dateMillis;
        startTimeText = _startTimeText;
        timeMs = _timeMs;
        dnf = _dnf;
        plusTwo = _plusTwo;
    }

    public String getDateText() {
        // A double is a Number, so SimpleDateFormat.format treats it as milliseconds since the
        // epoch and prints it in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String solve_date_txt = sdf.format(dateMillis);
        return solve_date_txt;
    }

    public String getTimeText() {
        String solve_time_txt;
        int minute, second, milli, hour;
        int second_centi;  //0.01 second
        // Centiseconds are truncated, not rounded: 83456 ms is 83 s, which is 1 minute and 23 s,
        // and 456 ms gives 45 centiseconds, printed as "01:23.45"; 9876 ms prints "9.87".
        int total_second = (int) (timeMs / 1000.0);
        hour = (int) (total_second / 3600.0);
        int remain_second = total_second - hour * 3600;
        minute = (int) (remain_second / 60.0);
        second = remain_second - minute * 60;
        milli = timeMs - total_second * 1000;
        second_centi = (int) ((milli - milli % 10) / 10.0);

        if (hour == 0) {
            if (minute == 0) {
                solve_time_txt = String.format("%d.%02d", second, second_centi);
            } else {
                solve_time_txt = String.format("%02d:%02d.%02d", minute, second, second_centi);
            }
        } else {
            solve_time_txt = String.format("%d:%02d:%02d.%02d", hour, minute, second, second_centi);
        }
        return solve_time_txt;
    }
}

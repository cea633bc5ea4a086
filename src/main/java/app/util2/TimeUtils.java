package app.util2;

public abstract class TimeUtils {
    /**
     * Convert time in millisecond to second.
     * @param ms    Time in millisecond.
     * @return       Time in second.
     */
    public static int toSeconds(int ms)
    {
        // -1 passes through unchanged; other values truncate toward zero, e.g. 1999 gives 1.
        if (ms==-1) return -1;
        return ms/1000;
    }

}

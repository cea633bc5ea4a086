package app.model;

public class TimerState {

    /**
     * Starts at -1, the value that means no start time is set.
     */
    public long startTime = -1;

    /**
     * Starts at 0.
     */
    public int penalty = 0;

}

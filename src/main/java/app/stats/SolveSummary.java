package app.stats;

/**
 * Count and average, best and worst solve time (ms) of a set of records; -1 marks "no data".
 */
public class SolveSummary {
    public int count;
    public long avgTime;
    public long minTime;
    public long maxTime;
}

package summary;

import app.stats.SolveSummary;

/**
 * The four summaries the summary screen shows, in row order: today, this month, this year, all
 * time.
 */
public class SummaryData {
    final SolveSummary[] periods = new SolveSummary[4];

    public void setDayStatistics(SolveSummary s) {
        periods[0] = s;
    }

    public void setMonthStatistics(SolveSummary s) {
        periods[1] = s;
    }

    public void setYearStatistics(SolveSummary s) {
        periods[2] = s;
    }

    public void setAllStatistics(SolveSummary s) {
        periods[3] = s;
    }
}

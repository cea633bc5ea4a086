package summary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.data.TimeData;
import com.norritec.rensadex.R;

import app.stats.SolveSummary;

/**
 * One row per period: its name, the solve count, and average, best and worst time.
 */
public class SummaryAdapter extends BaseAdapter {
    static final int[] PERIOD_NAMES = {R.string.today, R.string.this_month, R.string.this_year, R.string.all_time};
    final Context context;
    final Activity activity;
    SummaryData data;

    public SummaryAdapter(Context context, Activity activity, SummaryData data) {
        this.context = context;
        this.activity = activity;
        this.data = data;
    }

    public void setData(SummaryData data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.periods[0] == null ? 0 : data.periods.length;
    }

    @Override
    public Object getItem(int position) {
        return data.periods[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = activity.getLayoutInflater().inflate(R.layout.listadapter_summary, parent, false);
        SolveSummary s = data.periods[position];
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(context.getString(PERIOD_NAMES[position]));
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(context.getString(R.string.count) + " : " + s.count);
        ((TextView) convertView.findViewById(R.id.tv_avg)).setText(context.getString(R.string.average) + " : " + TimeData.formatTime(s.avgTime));
        ((TextView) convertView.findViewById(R.id.tv_best)).setText(context.getString(R.string.best) + " : " + TimeData.formatTime(s.minTime));
        ((TextView) convertView.findViewById(R.id.tv_worst)).setText(context.getString(R.string.worst) + " : " + TimeData.formatTime(s.maxTime));
        return convertView;
    }
}

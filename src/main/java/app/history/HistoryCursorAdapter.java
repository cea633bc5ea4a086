/*
 * Shows solve-history rows by reading its own cursor directly in getView, instead of using
 * CursorAdapter's newView and bindView, which do nothing here. For each position it moves the
 * cursor, reads the columns by name into a SolveLog and fills in the scramble text through
 * SolveDao. It then sets the date, the duration, the scramble and the DNF and +2 markers.
 * showScramble, fixed at construction, decides whether the scramble line takes space.
 */
package app.history;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.norritec.rensadex.R;

import app.model.SolveLog;

import app.db.SolveDao;

public class HistoryCursorAdapter extends CursorAdapter {
    /**
     * Kept apart from the superclass cursor; getCount and getView read only this field, and
     * setCursor replaces only this field.
     */
    private Cursor cursor;
    private LayoutInflater inflater;
    Context context;

    boolean showScramble;

    static class ViewHolder {
        TextView date;
        TextView solveTime;
        TextView scramble;
        TextView plus2;
        TextView dnf;
    }


    public HistoryCursorAdapter(Context context, Cursor c, boolean autoRequery, boolean _showScramble) {
        super(context, c, autoRequery);
        this.context = context;
        this.cursor = c;
        inflater = LayoutInflater.from(context);
        showScramble = _showScramble;
    }

    public void setCursor(Cursor c) {
        cursor = c;
    }

    /**
     * Empty because getView does all the binding; newView likewise returns null.
     */
    @Override
    public void bindView(View arg0, Context arg1, Cursor arg2) {

    }

    @Override
    public int getCount() {
        if (cursor == null) return 0;
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a row object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (convertView == null) {
            v = inflater.inflate(R.layout.cursoradapter_history, null);
            holder = new ViewHolder();
            holder.date = v.findViewById(R.id.tv_date);
            holder.solveTime = v.findViewById(R.id.tv_solvetime);
            holder.scramble = v.findViewById(R.id.tv_scramble);
            holder.plus2 = v.findViewById(R.id.tv_plus2);
            holder.dnf = v.findViewById(R.id.tv_dnf);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        if (cursor == null) return v;

        // If the cursor cannot reach this position, the row view is returned without being bound.
        if (cursor.moveToPosition(position)) {
            SolveLog log = new SolveLog();
            int record_id = cursor.getInt(cursor.getColumnIndex("id"));
            long cube_id = cursor.getInt(cursor.getColumnIndex("CUBE_ID"));
            int pattern_id = cursor.getInt(cursor.getColumnIndex("PATTERN_ID"));
            double start_time_ms = cursor.getDouble(cursor.getColumnIndex("STARTTIME_MS"));
            String date = cursor.getString(cursor.getColumnIndex("STARTTIME"));
            int solve_time = cursor.getInt(cursor.getColumnIndex("SOLVE_TIME_MS"));
            // Only the value 1 counts as true; 0 or any other number reads as false.
            boolean dnf = (cursor.getInt(cursor.getColumnIndex("DNF")) == 1);
            boolean plus2 = (cursor.getInt(cursor.getColumnIndex("PLUS2")) == 1);

            // The scramble is passed as empty here and filled just below by a SolveDao lookup on
            // the row's pattern id.
            log.set(record_id, cube_id, pattern_id, start_time_ms, date, solve_time, "", dnf, plus2);
            holder.date.setText(log.getDateText());
            holder.solveTime.setText(log.getDurationText());
            // Runs a lookup for every bind, including each time a recycled row is rebound while
            // scrolling.
            log.scramble = SolveDao.getPatternText(context, log.patternId);
            holder.scramble.setText(log.decodeScramble());
            if (showScramble) {
                holder.scramble.setVisibility(View.VISIBLE);
            } else {
                holder.scramble.setVisibility(View.GONE);
            }
            // INVISIBLE hides the marker but keeps its space in the layout, whereas the scramble
            // uses GONE and takes no space.
            if (log.isPlusTwo == false) {
                holder.plus2.setVisibility(View.INVISIBLE);
            } else {
                holder.plus2.setVisibility(View.VISIBLE);
            }
            if (log.isDnf == false) {
                holder.dnf.setVisibility(View.INVISIBLE);
            } else {
                holder.dnf.setVisibility(View.VISIBLE);
            }
        }
        return v;
    }

    @Override
    public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
        return null;
    }


}

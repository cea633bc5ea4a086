/*
 * Shows F2L solve history rows from a database cursor in a list. It skips CursorAdapter's
 * newView/bindView pair and does all the work in getView. For each position, getView moves its own
 * cursor there, reads a SolveRecord with F2lDao.readF2l, and fills in the date, time, case name,
 * +2 and DNF markers and the case image. setApp must be called before any row is drawn, because
 * getView asks the app for the case name and item.
 */
package app.allevel;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.db.F2lDao;
import app.f2l.CubeAlgorithm;
import app.model.SolveRecord;

/**
 * Cursor Adapter for listview
 * A cursor wraps an array of rows from a database query ,along with the ability to iterate over the set of rows.
 * This fits into the listview containing a list of rows .
 */
public class F2lHistoryAdapter extends CursorAdapter {

    Context context;
    /**
     * This cursor, not the superclass's, drives getCount and getView. setCursor swaps only this
     * reference, so the superclass keeps whatever cursor it was given.
     */
    private Cursor cursor;
    Myapp app;
    private LayoutInflater inflater;
    boolean showScramble;

    public F2lHistoryAdapter(Context context, Cursor cursor, boolean autorefresh, boolean show_scramble) {
        super(context, cursor, autorefresh);
        this.context = context;
        this.cursor = cursor;
        inflater = LayoutInflater.from(context);
        showScramble = show_scramble;
    }

    /**
     * Replaces only the cursor used for counting and binding, without closing the previous one.
     */
    public void setCursor(Cursor c) {
        this.cursor = c;
    }

    public void setApp(Myapp app) {
        this.app = app;
    }

    static class CursorViewHolder {
        TextView dateView;
        TextView solveTimeView;
        ImageView patternView;
        TextView scrambleView;
        TextView plus2View;
        TextView dnfView;
    }

    /**
     * Left empty because getView binds every row itself.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public int getCount() {
        if (cursor == null) return 0;
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a record. Callers that need the solve must read
        // it from the cursor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        F2lHistoryAdapter.CursorViewHolder holder = null;

        // A row is inflated and its views looked up only once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            row = inflater.inflate(R.layout.listadapter_f2l_history, null);

            holder = new F2lHistoryAdapter.CursorViewHolder();

            holder.dateView = row.findViewById(R.id.tv_date);
            holder.solveTimeView = row.findViewById(R.id.tv_solvetime);
            holder.scrambleView = row.findViewById(R.id.tv_scramble);
            holder.plus2View = row.findViewById(R.id.tv_plus2);
            holder.dnfView = row.findViewById(R.id.tv_dnf);
            holder.patternView = row.findViewById(R.id.iv_oll);
            row.setTag(holder);
        } else {
            holder = (F2lHistoryAdapter.CursorViewHolder) row.getTag();
        }

        // If moveToPosition fails, the row is returned unchanged, so a recycled view keeps its
        // earlier texts.
        if (cursor != null && cursor.moveToPosition(position)) {


            SolveRecord s = F2lDao.readF2l(cursor);

            holder.dateView.setText(s.getDateText());
            holder.solveTimeView.setText(s.getTimeText());

            String name = app.getF2lName(s.caseIndex);
            holder.scrambleView.setText(name);
            // INVISIBLE rather than GONE keeps the marker's space, so the other columns stay in
            // place whether or not the flag is set.
            if (s.plusTwo == false) {
                holder.plus2View.setVisibility(View.INVISIBLE);
            } else {
                holder.plus2View.setVisibility(View.VISIBLE);
            }
            if (s.dnf == false) {
                holder.dnfView.setVisibility(View.INVISIBLE);
            } else {
                holder.dnfView.setVisibility(View.VISIBLE);
            }
            CubeAlgorithm itm = app.getF2lItem(s.caseIndex);
            // With no matching case item the image is not set, and a recycled row keeps its
            // previous picture.
            if (itm != null) {
                holder.patternView.setImageResource(itm.imageRes);
            }
        }

        return row;
    }

    /**
     * getView builds the rows itself and does not call this, so null is never placed in the list.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }
}

/*
 * Binds PLL solves from a database cursor into list rows. getView does the work in place of the
 * CursorAdapter newView/bindView pair: it inflates or reuses a row, moves the adapter's own cursor
 * to the position and decodes the row with PllDb.readRow. It then fills date, time, case name, the
 * +2 and DNF markers, and the case image looked up through app. setApp must be called before any
 * row is shown, because getView uses app without a null check.
 */
package app.history3;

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

import app.model.PllAlgorithm;
import app.model.Solve;

import app.db.PllDb;

public class PllHistoryAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    Context context;
    Myapp app;
    boolean showScramble;

    static class ViewHolder {
        TextView date;
        TextView solveTime;
        TextView scramble;
        TextView plus2;
        TextView dnf;
        ImageView pllImage;
    }

    /**
     * This field is kept apart from the superclass cursor; getCount and getView read only this
     * one, so swapping data needs setCursor.
     */
    private Cursor cursor;

    public PllHistoryAdapter(Context context, Cursor cursor, boolean autoRequery, boolean showScramble) {
        super(context, cursor, autoRequery);
        this.context = context;
        this.cursor = cursor;
        inflater = LayoutInflater.from(context);
        this.showScramble = showScramble;
    }


    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setApp(Myapp app) {
        this.app = app;
    }

    @Override
    public int getCount() {
        // A null cursor gives an empty list rather than an error.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Item and id are the position itself; row data is reached by moving the cursor to that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_pll_history, null);
            viewHolder = new ViewHolder();
            viewHolder.date = convertView.findViewById(R.id.tv_date);
            viewHolder.solveTime = convertView.findViewById(R.id.tv_solvetime);
            viewHolder.scramble = convertView.findViewById(R.id.tv_scramble);
            viewHolder.plus2 = convertView.findViewById(R.id.tv_plus2);
            viewHolder.dnf = convertView.findViewById(R.id.tv_dnf);
            viewHolder.pllImage = convertView.findViewById(R.id.iv_pll);
            // The holder rides on the view's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The row is filled only when the cursor can move to this position.
        if (cursor != null && cursor.moveToPosition(position)) {
            Solve item_cube = PllDb.readRow(cursor);
            viewHolder.date.setText(item_cube.getDateText());
            viewHolder.solveTime.setText(item_cube.getTimeText());
            // The scramble view shows the PLL case name for caseIndex, not a scramble.
            viewHolder.scramble.setText(app.getPllName(item_cube.caseIndex));
            // INVISIBLE keeps the marker's space, so the row layout stays the same whether or not
            // the flag is set.
            if (!item_cube.isPlusTwo) {
                viewHolder.plus2.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.plus2.setVisibility(View.VISIBLE);
            }
            if (!item_cube.isDnf) {
                viewHolder.dnf.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dnf.setVisibility(View.VISIBLE);
            }
            PllAlgorithm item = app.getPllItem(item_cube.caseIndex);
            if (item != null) {
                viewHolder.pllImage.setImageResource(item.imageRes);
            }
        }
        return convertView;
    }
}

/*
 * Lists quiz sessions from a database cursor, one row per cursor row, filling date, success rate
 * and getOllPllText fields from the Session that QuizDao.readSession builds. Rows are built in
 * getView, while newView and bindView are left empty, and the row count and data come from this
 * class's own cursor field, set in the constructor or replaced through setCursor.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.norritec.rensadex.R;

import app.db.QuizDao;
import app.model.Session;

public class QuizHistoryAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    private Cursor cursor;
    Context context;

    public QuizHistoryAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.context = context;
        this.cursor = c;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the cursor read by getCount and getView.
     */
    public void setCursor(Cursor cursor) {
        this.cursor=cursor;
    }

    @Override
    public void bindView(View v, Context c, Cursor b) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        if (cursor == null)     // Cursor is not set
            return 0;

        return cursor.getCount();
    }


    @Override
    public Object getItem(int pos) {
        // The position itself serves as both item and id; no row data is returned here.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuizHistoryAdapter.HistoryViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.listadapter_quiz_history_main, null);

            holder = new QuizHistoryAdapter.HistoryViewHolder();
            holder.dateText = convertView.findViewById(R.id.tv_date);

            holder.percentText = convertView.findViewById(R.id.tv_percent);

            holder.ollPllText = convertView.findViewById(R.id.tv_oll_pll);

            // The tag lets a recycled row reuse its holder and skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (QuizHistoryAdapter.HistoryViewHolder) convertView.getTag();
        }
        if (cursor != null) {
            // If the cursor cannot move to this position, the row keeps whatever text a recycled
            // view last showed.
            if (cursor.moveToPosition(position)) {
                Session rec = QuizDao.readSession(context, cursor);

                holder.dateText.setText(rec.getDateText());
                holder.percentText.setText(rec.getSuccessRate());
                holder.ollPllText.setText(rec.getOllPllText());
            }
        }
        return convertView;
    }

    /**
     * Caches the three TextViews of one row.
     */
    static class HistoryViewHolder {
        TextView dateText;
        TextView percentText;
        TextView ollPllText;
    }


}

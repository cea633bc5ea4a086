package app.history2;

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

import app.db.OllDb;
import app.model.SolveHistoryEntry;
import app.oll.Algorithm;

/**
 * Builds each row directly from its own cursor in getView. The bindView and newView overrides do
 * nothing.
 */
public class OllHistoryAdapter extends CursorAdapter {
    /**
     * This cursor is separate from the one CursorAdapter holds. setCursor changes only this one,
     * and getCount and getView read only this one.
     */
    private Cursor cursor;
    private LayoutInflater inflater;
    Context context;
    Myapp app;
    boolean showScramble;

    public OllHistoryAdapter(Context _context, Cursor _c, boolean _autoReQuery, boolean _showScramble) {
        super(_context, _c, _autoReQuery);

        context = _context;
        cursor = _c;
        inflater = LayoutInflater.from(_context);
        showScramble = _showScramble;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Must be called before any row is shown, because getView uses app without checking for null.
     */
    public void setApp(Myapp a) {
        this.app = a;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public int getCount() {
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    /**
     * Returns the position itself, not row data.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the XML file. You can make use of the convertView to have a good performing adapter.
     * <p>
     * See ArrayAdapter, AlphabetIndexer, CursorAdapter, CursorTreeAdapter, ResourceCursorAdapter, SimpleAdapter, SimpleCursorAdapter and SimpleCursorTreeAdapter for existing implementations of specific types of adapters.
     * View getView(int position, View convertView, ViewGroup parent);
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OllHistoryHolder holder;

        if (convertView == null) {
            // Because no parent is passed, the layout_* attributes on the layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.listadapter_oll_history, null);
            holder = new OllHistoryHolder();
            holder.dateView = convertView.findViewById(R.id.tv_date);
            holder.solveTimeView = convertView.findViewById(R.id.tv_solvetime);
            holder.scrambleView = convertView.findViewById(R.id.tv_scramble);
            holder.plus2View = convertView.findViewById(R.id.tv_plus2);
            holder.dnfView = convertView.findViewById(R.id.tv_dnf);
            holder.pictureView = convertView.findViewById(R.id.iv_oll);

            convertView.setTag(holder);
        } else {
            holder = (OllHistoryHolder) convertView.getTag();
        }

        // If the move fails, a recycled view keeps showing the previous row's text.
        if (cursor != null && cursor.moveToPosition(position)) {
            SolveHistoryEntry e = OllDb.readRow(cursor);

            holder.dateView.setText(e.getDateText());
            holder.solveTimeView.setText(e.getTimeText());
            holder.scrambleView.setText(app.getOllName(e.caseIndex));

            // Both visibility branches are needed because views are recycled. INVISIBLE keeps the
            // space so the columns stay aligned.
            if (e.plusTwo == false) {
                holder.plus2View.setVisibility(View.INVISIBLE);
            } else {
                holder.plus2View.setVisibility(View.VISIBLE);
            }
            if (e.dnf == false) {
                holder.dnfView.setVisibility(View.INVISIBLE);
            } else {
                holder.dnfView.setVisibility(View.VISIBLE);
            }

            Algorithm item = app.getOllItem(e.caseIndex);
            // With no item, the image is not set, so a recycled view keeps its old picture.
            if (item != null) {
                holder.pictureView.setImageResource(item.imageResId);
            }
        }


        return convertView;
    }

    /**
     * Returns null. getView is overridden and does not go through this method.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    static class OllHistoryHolder {
        TextView dateView;
        TextView solveTimeView;
        TextView scrambleView;
        TextView plus2View;
        TextView dnfView;
        ImageView pictureView;
    }
}

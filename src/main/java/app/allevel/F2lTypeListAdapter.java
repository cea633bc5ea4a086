/*
 * Shows one list row per F2L case from a list of SolveStats. Each entry's index is looked up in
 * the app's F2L table to get the case image and name. The entry itself supplies the best and
 * average text.
 */
package app.allevel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;

import app.f2l.CubeAlgorithm;

public class F2lTypeListAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * Holds SolveStats objects; getView casts each entry to that type.
     */
    ArrayList items;
    Myapp app;

    public F2lTypeListAdapter(Context c, Myapp app, ArrayList items) {
        context = c;
        this.app = app;
        inflater = LayoutInflater.from(c);
        this.items = items;
    }

    /**
     * Only swaps the list reference; getCount and getView follow the new list from the next redraw
     * on.
     */
    public void setItems(ArrayList v) {
        items = v;
    }

    static class TypeViewHolder {
        ImageView patternView;
        TextView nameView;
        TextView avgView;
        TextView bestView;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        F2lTypeListAdapter.TypeViewHolder holder = null;

        // The row layout is inflated once and its views cached in the holder; recycled rows reuse
        // the tag.
        if (convertView == null) {
            row = inflater.inflate(R.layout.listadapter_f2l_history_by_type, null);

            holder = new F2lTypeListAdapter.TypeViewHolder();

            holder.patternView = row.findViewById(R.id.iv_pattern);
            holder.nameView = row.findViewById(R.id.tv_name);
            holder.avgView = row.findViewById(R.id.tv_avg);
            holder.bestView = row.findViewById(R.id.tv_best);

            row.setTag(holder);
        } else {
            holder = (F2lTypeListAdapter.TypeViewHolder) row.getTag();
        }

        SolveStats s = (SolveStats) items.get(position);
        CubeAlgorithm itm = app.getF2lItem(s.index);

        // Rows whose index has no case item are left unfilled, so a recycled view shows its old
        // contents.
        if (itm != null) {
            Log.d("RensaDex", "getView: f2l_idx=" + s.index + ", name=" + itm.name);
            holder.patternView.setImageResource(itm.imageRes);
            holder.nameView.setText(itm.name);
            holder.bestView.setText(s.bestText(context));
            holder.avgView.setText(s.averageText(context));
        }

        return row;
    }
}

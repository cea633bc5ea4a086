/*
 * Binds a list of per-case statistics to rows that show the case's picture, name, best time and
 * average time. getView casts each element of items to SolveStats, so the list may hold only
 * SolveStats objects. It looks up the case through app.getOllItem by ollIndex and fills the row
 * only when an item is found. Rows are inflated once and then reused through a holder kept in the
 * view's tag.
 */
package app.history2;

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

import app.oll.Algorithm;

public class OllTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    Myapp app;
    ArrayList items;

    public OllTypeAdapter(Context c, Myapp a, ArrayList items) {
        context = c;
        app = a;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Only swaps the reference; a list already on screen redraws only once notifyDataSetChanged is
     * called.
     */
    public void setItems(ArrayList l) {
        items = l;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_oll_history_by_type, null);
            holder = new TypeHolder();
            holder.patternView = convertView.findViewById(R.id.iv_pattern);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.avgView = convertView.findViewById(R.id.tv_avg);
            holder.bestView = convertView.findViewById(R.id.tv_best);

            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }

        SolveStats stats = (SolveStats) items.get(position);
        Algorithm a = app.getOllItem(stats.ollIndex);
        // When no item matches ollIndex, none of the four views is set, so a reused row keeps the
        // values it last showed.
        if (a != null) {
            Log.d("RensaDex", "getView: oll_idx=" + stats.ollIndex + ", name=" + a.name);
            holder.patternView.setImageResource(a.imageResId);
            holder.nameView.setText(a.name);
            holder.bestView.setText(stats.bestText(context));
            holder.avgView.setText(stats.averageText(context));
        }
        return convertView;
    }

    static class TypeHolder {
        ImageView patternView;
        TextView nameView;
        TextView avgView;
        TextView bestView;
    }

}

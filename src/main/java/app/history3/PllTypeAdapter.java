/*
 * Lists one row per PLL case with its image, name, best time and average time. items holds
 * SolveStats objects. getView casts each one, looks up its PllAlgorithm by pllIndex through app
 * and fills the row; when the lookup returns null it writes nothing. setItems swaps the backing
 * list, which must not be null because getCount reads its size.
 */
package app.history3;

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

import app.model.PllAlgorithm;

public class PllTypeAdapter extends BaseAdapter {
    Context context;
    Myapp app;
    private LayoutInflater inflater;
    /**
     * Raw list; every element must be a SolveStats, or getView throws ClassCastException.
     */
    ArrayList items;

    static class ViewHolder {
        ImageView pattern;
        TextView name;
        TextView avg;
        TextView best;
    }


    /**
     * The list view shows the new items only after the adapter is told to refresh, for example
     * with notifyDataSetChanged.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public PllTypeAdapter(Context context, Myapp app, ArrayList items) {
        this.context = context;
        this.app = app;
        inflater = LayoutInflater.from(context);
        this.items = items;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_pll_history_by_type, null);
            viewHolder = new ViewHolder();
            viewHolder.pattern = convertView.findViewById(R.id.iv_pattern);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            viewHolder.avg = convertView.findViewById(R.id.tv_avg);
            viewHolder.best = convertView.findViewById(R.id.tv_best);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position indexes items directly, matching getItemId.
        SolveStats item = (SolveStats) items.get(position);

        PllAlgorithm alg = app.getPllItem(item.pllIndex);
        if (alg != null) {
            Log.d("RensaDex", "getView: pll_idx=" + item.pllIndex + ", name=" + alg.name);
            viewHolder.pattern.setImageResource(alg.imageRes);
            viewHolder.name.setText(alg.name);
            // Both texts carry a label and a blank line before the formatted time.
            viewHolder.best.setText(item.bestText(context));
            viewHolder.avg.setText(item.averageText(context));
        }
        return convertView;
    }
}

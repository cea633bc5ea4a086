/*
 * Supplies a list view with one row per algorithm entry, each showing a name, a pattern image and
 * the formatted algorithm text. getView inflates the row layout only when no recycled view is
 * offered, and keeps the three child views in a ViewHolder stored as the row's tag, so recycled
 * rows skip the view lookups.
 */
package rensadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

import app.model.PllAlgorithm;

public class AlgorithmAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * Raw list: getView casts every element to PllAlgorithm, so any other element type fails with
     * ClassCastException when its row is drawn.
     */
    ArrayList items;


    public AlgorithmAdapter(Context _context, ArrayList _items) {
        this.context = _context;

        inflater = LayoutInflater.from(_context);
        this.items = _items;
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

    static class ViewHolder {
        TextView nameView;
        ImageView patternView;
        TextView algorithmsView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlgorithmAdapter.ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the layout parameters of the row's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.listadapter_algorithm_pll, null);
            holder = new AlgorithmAdapter.ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.patternView = convertView.findViewById(R.id.iv_pattern);
            holder.algorithmsView = convertView.findViewById(R.id.tv_algoritms);
            convertView.setTag(holder);
        } else {
            holder = (AlgorithmAdapter.ViewHolder) convertView.getTag();
        }

        PllAlgorithm g = (PllAlgorithm) items.get(position);
        holder.nameView.setText(g.getDisplayName());
        holder.patternView.setImageResource(g.imageRes);
        holder.algorithmsView.setText(g.formatAlgorithms());

        return convertView;
    }
}

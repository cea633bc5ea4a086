/*
 * Adapts a raw list of Algorithm objects to list rows. getView inflates the row layout only when
 * no recycled view is given, and caches that view's children in a ViewHolder stored as its tag. It
 * then fills the name, image, steps and optional section header from the item at the given
 * position. Items must be Algorithm instances, because getView casts them.
 */
package app.oll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

public class AlgorithmAdapter extends BaseAdapter {

    Context context;
    ArrayList algorithms;

    private LayoutInflater inflater;

    public AlgorithmAdapter(Context context, ArrayList items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.algorithms = items;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView patternView;
        TextView algorithmsView;
        LinearLayout sectionLayout;
        TextView sectionNameView;
    }

    @Override
    public int getCount() {
        return algorithms.size();
    }

    @Override
    public Object getItem(int position) {
        return algorithms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.listadapter_algorithm_oll, null);
            holder = new ViewHolder();
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.patternView = view.findViewById(R.id.iv_pattern);
            holder.algorithmsView = view.findViewById(R.id.tv_algoritms);
            holder.sectionLayout = view.findViewById(R.id.ll_section);
            holder.sectionNameView = view.findViewById(R.id.tv_sectionname);
            // The stored tag lets a recycled convertView reuse these lookups without calling
            // findViewById again.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Algorithm algorithm = (Algorithm) algorithms.get(position);

        holder.nameView.setText(algorithm.getDisplayName());
        holder.patternView.setImageResource(algorithm.imageResId);
        holder.algorithmsView.setText(algorithm.getSteps());

        if (algorithm.hasSection()) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionNameView.setText(algorithm.sectionName);
        } else {
            // The header must be hidden explicitly, because a recycled row may still show it from
            // an earlier sectioned item.
            holder.sectionLayout.setVisibility(View.GONE);
        }

        return view;
    }

}

/*
 * Supplies list rows for PllAlgorithm items, showing each one's image and name, with a tick for
 * those marked selected. Each row is inflated once and then reused, with its ViewHolder kept in
 * the row's tag so the views are found only on inflation. The given list is read directly, so any
 * edit to it shows only after the list is refreshed.
 */
package app.selection;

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

public class PllSelectionAdapter extends BaseAdapter {
    /**
     * Every element must be a PllAlgorithm, or the cast in getView fails.
     */
    ArrayList items;
    Context context;



    public PllSelectionAdapter(Context ctx, ArrayList list) {
        this.context = ctx;

        inflater = LayoutInflater.from(this.context);

        this.items = list;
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
        // The id is just the position, so it shifts whenever items are inserted or removed.
        return position;
    }

    private LayoutInflater inflater;

    static class ViewHolder {
        ImageView pictureView;
        TextView nameView;
        ImageView checkView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_pll_selection, null);
            holder = new ViewHolder();
            holder.pictureView = convertView.findViewById(R.id.iv_pattern);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.checkView = convertView.findViewById(R.id.iv_check);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PllAlgorithm alg = (PllAlgorithm) items.get(position);

        holder.pictureView.setImageResource(alg.imageRes);
        holder.nameView.setText(alg.name);
        if (alg.selected) {
            holder.checkView.setImageResource(R.drawable.icon_tick);
        } else {
            // The tick is cleared explicitly because a reused row may still carry it from an
            // earlier item.
            holder.checkView.setImageBitmap(null);
        }

        return convertView;
    }
}

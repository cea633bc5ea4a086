package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

import app.f2l.CubeAlgorithm;

/**
 * F2L selection grid: one tile per case with its image, name and a tick when selected.
 */
public class CubeAlgorithmAdapter extends BaseAdapter {
    final LayoutInflater inflater;
    final ArrayList items;

    public CubeAlgorithmAdapter(Context context, ArrayList items) {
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
        if (convertView == null) convertView = inflater.inflate(R.layout.gridviewadapter_oll_selection_ex2, null);
        CubeAlgorithm item = (CubeAlgorithm) items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_pattern)).setImageResource(item.imageRes);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        ImageView check = convertView.findViewById(R.id.iv_check);
        if (item.selected) {
            check.setImageResource(R.drawable.icon_tick);
        } else {
            check.setImageBitmap(null);
        }
        return convertView;
    }
}

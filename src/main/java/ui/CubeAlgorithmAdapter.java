package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

import app.f2l.CubeAlgorithm;

/**
 * F2L selection grid: one tile per case with its image, name and a tick when selected.
 */
public class CubeAlgorithmAdapter extends ArrayAdapter<CubeAlgorithm> {
    public CubeAlgorithmAdapter(Context context, ArrayList items) {
        super(context, R.layout.gridviewadapter_oll_selection_ex2, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridviewadapter_oll_selection_ex2, null);
        CubeAlgorithm item = getItem(position);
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

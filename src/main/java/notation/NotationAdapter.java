package notation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_algorithm.act_notation.NotationItem;
import com.norritec.rensadex.R;

import java.util.ArrayList;

/**
 * One row per move family: its three icons, each above its name part.
 */
public class NotationAdapter extends ArrayAdapter<NotationItem> {
    static final int[] ICON_IDS = {R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3};
    static final int[] NAME_IDS = {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3};

    public NotationAdapter(Context context, ArrayList<NotationItem> items) {
        super(context, R.layout.listadapter_notation_learn, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_notation_learn, parent, false);
        NotationItem item = getItem(position);
        for (int i = 0; i < 3; i++) {
            ((ImageView) convertView.findViewById(ICON_IDS[i])).setImageResource(item.getIcon(i));
            ((TextView) convertView.findViewById(NAME_IDS[i])).setText(item.getNamePart(i).trim());
        }
        return convertView;
    }
}

package mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

/**
 * The main menu's tiles: icon above title.
 */
public class MenuAdapter extends BaseAdapter {
    final ArrayList items;
    final LayoutInflater inflater;

    public MenuAdapter(Context context, ArrayList items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        if (convertView == null) convertView = inflater.inflate(R.layout.gridview_menu_item, parent, false);
        MenuEntry entry = (MenuEntry) items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(entry.iconRes);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entry.title);
        return convertView;
    }
}

package mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

/**
 * The main menu's tiles: icon above title.
 */
public class MenuAdapter extends ArrayAdapter<MenuEntry> {
    public MenuAdapter(Context context, ArrayList items) {
        super(context, R.layout.gridview_menu_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_menu_item, parent, false);
        MenuEntry entry = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(entry.iconRes);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entry.title);
        return convertView;
    }
}

package language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_lang.LangEntry;
import com.norritec.rensadex.R;

import java.util.ArrayList;

/**
 * One row per language: its label, and a tick on the selected row.
 */
public class LangAdapter extends BaseAdapter {
    final ArrayList<LangEntry> items;
    final LayoutInflater inflater;

    public LangAdapter(Context context, ArrayList<LangEntry> items) {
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
        if (convertView == null) convertView = inflater.inflate(R.layout.listadapter_lang, parent, false);
        LangEntry entry = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entry.label);
        ((ImageView) convertView.findViewById(R.id.iv_check)).setVisibility(entry.selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}

package language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.act_lang.LangEntry;
import com.norritec.rensadex.R;

import java.util.ArrayList;

/**
 * One row per language: its label, and a tick on the selected row.
 */
public class LangAdapter extends ArrayAdapter<LangEntry> {
    public LangAdapter(Context context, ArrayList<LangEntry> items) {
        super(context, R.layout.listadapter_lang, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_lang, parent, false);
        LangEntry entry = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(entry.label);
        ((ImageView) convertView.findViewById(R.id.iv_check)).setVisibility(entry.selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}

package faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

/**
 * One row per question, showing its title.
 */
public class FaqAdapter extends ArrayAdapter<FaqItem> {
    public FaqAdapter(Context context, ArrayList<FaqItem> items) {
        super(context, R.layout.listadapter_about_main, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listadapter_about_main, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).title);
        return convertView;
    }
}

/*
 * Adapts a list of IdLabel entries into rows that each show only the entry's label text. Rows are
 * inflated once from the about-list layout and then recycled: the ViewHolder stored in each row's
 * tag keeps the title view, so later calls only rebind the text.
 */
package app.backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

public class AboutListAdapter extends ArrayAdapter<IdLabel> {
    ArrayList<IdLabel> items;
    Context context;
    final String logTag = "RensaDex";

    public AboutListAdapter(Context ctx, int resourceResId, ArrayList<IdLabel> items) {
        super(ctx, R.layout.listadapter_about_main, items);
        this.context = ctx;
        this.items = items;

        // The inflater is created here so getView can use it for the first row it builds.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AboutListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_about_main, null);
            holder = new AboutListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AboutListAdapter.ViewHolder) convertView.getTag();
        }

        // The position indexes straight into the list passed to the constructor, so it must be
        // below items.size().
        IdLabel idl = items.get(position);
        holder.titleView.setText(idl.label);
        return convertView;
    }

    private LayoutInflater inflater;

    static class ViewHolder {
        TextView titleView;

        public ViewHolder(View convertView) {
            titleView = convertView.findViewById(R.id.tv_title);
        }
    }
}

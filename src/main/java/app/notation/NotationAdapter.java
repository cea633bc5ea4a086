/*
 * Feeds a list view with notation groups: each row shows a localized group label, numbered from 1,
 * and the notation text of the Tbl_NotationData at that position. Rows are inflated once and then
 * reused, and a ViewHolder stored in the row's tag caches the two TextViews.
 */
package app.notation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norritec.rensadex.R;
import com.norritec.db.Tbl_NotationData;

import java.util.ArrayList;

public class NotationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    ArrayList items = new ArrayList();
    Context context;

    public NotationAdapter(Context context, ArrayList array_notation) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The constructor replaces the initial list with the caller's list, so the adapter shows
        // that list itself and not a copy; getView casts every element to Tbl_NotationData.
        this.items = array_notation;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_notation, null);
            vh = new ViewHolder();
            vh.tv_group = convertView.findViewById(R.id.tv_group);
            vh.tv_notation = convertView.findViewById(R.id.tv_notation);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // display
        Tbl_NotationData data = (Tbl_NotationData) items.get(position);
        // Positions start at zero, so position 0 is labeled as group 1 and position 4 as group 5.
        int group_no = position + 1;
        vh.tv_group.setText(context.getString(R.string.GROUP) + " " + group_no);
        vh.tv_notation.setText(data.notation);

        return convertView;
    }

    static class ViewHolder {
        TextView tv_group;
        TextView tv_notation;
    }
}

/*
 * Feeds a list of cheat sheet entries to a ListView, one row per entry showing its name, a check
 * mark and a lock icon. The Myapp instance taken from the activity supplies the unlock state,
 * which is read again each time rows 1 to 3 are bound. Rows are recycled through a tagged
 * ViewHolder, so the three child views are looked up only when a row view is first inflated.
 */
package app.cheatsheet;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;

public class CheatSheetAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getView casts to CheatSheetItem; it is stored as passed, so the
     * caller and the adapter share one list.
     */
    ArrayList items;                       //cheat sheet item
    Context context;
    Myapp app;                         //application variables
    private LayoutInflater inflater;

    /**
     * CheatSheet list adapter
     *
     * @param _context context
     * @param a        activity
     * @param _items   cheatsheet array
     */
    public CheatSheetAdapter(Context _context, Activity a, ArrayList _items) {
        context = _context;
        inflater = LayoutInflater.from(_context);
        items = _items;

        // The activity's application must be a Myapp, or this cast throws ClassCastException.
        app = (Myapp) a.getApplication();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Return list view
     *
     * @param i           index
     * @param convertView listview
     * @param parent      parent view
     * @return this view
     */
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row can be reused, so a new one is inflated and its child
        // views are cached in a ViewHolder kept as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listadapter_cheatsheet, null);

            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.checkIcon = convertView.findViewById(R.id.iv_check);
            holder.lockIcon = convertView.findViewById(R.id.iv_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Check and lock visibility are set in both branches because a recycled row still carries
        // the state of the entry it last showed.
        CheatSheetItem item = (CheatSheetItem) items.get(i);
        holder.name.setText(item.name);
        if (item.checked == true) {   // this item checked
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        if (i == 0) {                                  //first item has no lock
            holder.lockIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
        }

        //set lock icon depends on unlock/lock
        int drawable_lock = R.drawable.icon_lock128;
        int drawable_unlock = R.drawable.icon_unlock128;
        // Rows 1, 2 and 3 map to unlock keys 6, 7 and 8; for example, row 2 shows the open lock
        // when app.isUnlocked(7) is true and the closed lock otherwise.
        if (i == 1) {
            boolean bUnlock_val = app.isUnlocked(6);
            holder.lockIcon.setImageResource(bUnlock_val ? drawable_unlock : drawable_lock);
        }
        else if (i==2) {
            boolean bUnlock_val = app.isUnlocked(7);
            holder.lockIcon.setImageResource(bUnlock_val ? drawable_unlock : drawable_lock);
        }
        else if (i==3) {
            boolean bUnlock_val = app.isUnlocked(8);
            holder.lockIcon.setImageResource(bUnlock_val ? drawable_unlock : drawable_lock);
        }
        return convertView;
    }

    /**
     * ViewHolder for this class
     */
    static class ViewHolder {
        TextView name;
        ImageView checkIcon;
        ImageView lockIcon;
    }
}

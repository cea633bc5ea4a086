/*
 * Binds a list of DemoData entries to rows of the in-app purchase list, showing each entry's
 * description, its price and a lock or unlock icon. getView inflates the row layout only when the
 * list hands it no view to reuse, and caches the row's three child views in a ViewHolder kept as
 * the view's tag. A recycled row keeps the cached views, so every visual property getView sets in
 * one branch must also be reset in the other. The row count is read straight from the list given
 * to the constructor.
 */
package app.inapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.R;
import com.norritec.inapp.DemoData;

import java.util.ArrayList;

public class InAppAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Raw list: getView casts each element to DemoData, so any other element type throws
     * ClassCastException when its row is drawn.
     */
    ArrayList items;

    static class ViewHolder {
        TextView nameView, priceView;
        ImageView lockIcon;
    }

    public InAppAdapter(Context context, ArrayList input) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = input;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are only stable while the list order is
        // unchanged.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row is available for reuse; otherwise the holder stored by an
        // earlier call is taken from the tag.
        if (view == null) {
            // Inflated with a null parent, so the row is not attached here; the ListView adds the
            // returned view itself.
            view = inflater.inflate(R.layout.listadapter_inapp, null);
            holder = new ViewHolder();
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.priceView = view.findViewById(R.id.tv_price);
            holder.lockIcon = view.findViewById(R.id.iv_lock);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        DemoData data = (DemoData) items.get(position);
        holder.nameView.setText(data.description);
        // If data.iapData.price is empty, "---" is shown in its place.
        if (data.iapData.price.length() != 0) {
            holder.priceView.setText(data.iapData.price);
        } else {
            holder.priceView.setText("---");
        }

        // When data.iapData.purchased is set, the price is cleared and hidden. The else branch must make it
        // visible again, because a recycled row can still carry GONE.
        if (data.iapData.purchased) {
            holder.lockIcon.setImageResource(R.drawable.icon_unlock128);
            holder.priceView.setText("");
            holder.priceView.setVisibility(View.GONE);
        } else {
            holder.lockIcon.setImageResource(R.drawable.icon_lock128);
            holder.priceView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}

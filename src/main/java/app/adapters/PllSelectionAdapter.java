/*
 * Binds a list of PllAlgorithm items to grid cells that show a pattern image, a name and a tick
 * for selected items. When a recycled convertView is passed in, getView takes its child views from
 * the PllViewHolder kept in the view's tag instead of looking them up again. Only newly inflated
 * cells pay for the findViewById calls.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.PllAlgorithm;

import com.norritec.rensadex.R;

import java.util.ArrayList;

public class PllSelectionAdapter extends BaseAdapter {
  Context context;
  private LayoutInflater inflater;
  /**
   * Raw list: every element is cast to PllAlgorithm in getView, and any other type throws
   * ClassCastException when that cell is drawn.
   */
  ArrayList items;

  public PllSelectionAdapter(Context context, ArrayList items) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = items;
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
    // The id is just the position, so it does not follow an item that moves in the list.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PllViewHolder holder;
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.gridviewadapter_pll_section_ex2, null);

      holder = new PllViewHolder();

      holder.patternImage = convertView.findViewById(R.id.iv_pattern);
      holder.nameText = convertView.findViewById(R.id.tv_name);
      holder.checkImage = convertView.findViewById(R.id.iv_check);

      convertView.setTag(holder);
    } else {
      // A recycled view always carries the holder set when it was inflated, so the cast holds for
      // views made by this adapter.
      holder = (PllViewHolder) convertView.getTag();
    }

    PllAlgorithm item = (PllAlgorithm) this.items.get(position);

    holder.patternImage.setImageResource(item.imageRes);
    holder.nameText.setText(item.name);
    if (item.selected) {
      holder.checkImage.setImageResource(R.drawable.icon_tick);
    } else {
      // Needed for recycled cells, which could otherwise keep the tick of an earlier selected
      // item.
      holder.checkImage.setImageBitmap(null);
    }
    return convertView;

  }

  static class PllViewHolder {
    TextView nameText;
    ImageView patternImage;
    ImageView checkImage;
  }
}

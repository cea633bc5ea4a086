/*
 * Adapts a list of FileItem objects to list rows. getView recycles row views through a ViewHolder
 * kept on each row's tag. Directories show an item count, a size and a folder icon. Files show a
 * date and size, and get an icon picked by extension. jpg and png files are handed to the
 * ImageLoader. Each row's checkbox has its position stored as its tag, so the one shared click
 * listener can route a click back to onItemCheckChanged, which updates that item's checked flag
 * and redraws the list.
 */
package app.filebrowser;

import app.res.ImageDefaults;
import app.res.Layouts;
import app.res.ViewIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.fm_saf.FileItem;

import java.util.ArrayList;

import app.image.ImageLoader;

/**
 * Adapter to show the file entries
 */
public class FileListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Untyped list whose elements getView and onItemCheckChanged cast to FileItem; any other
     * element type fails with ClassCastException when bound or clicked.
     */
    ArrayList items;
    /**
     * Created once per adapter and used only for jpg and png rows, where it sets the icon from the
     * item's URI.
     */
    public ImageLoader imageLoader;
    Context context;


    /**
     * Caches a row's child views on the row's tag so a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView detailView;
        CheckBox checkBox;
    }

    /**
     * On item checkbox changed
     */
    public void onItemCheckChanged(View v) {
        // The tag holds the position set by getView at the last bind, so it matches the list index
        // even after the row view has been recycled.
        CheckBox cb = (CheckBox) v;
        int pos = (int) v.getTag();

        FileItem item = (FileItem) (items.get(pos));
        item.setChecked(cb.isChecked());
        // Stores the same reference back, since the checked flag is already set on it;
        // notifyDataSetChanged then redraws the rows.
        items.set(pos, item);
        notifyDataSetChanged();
    }


    /**
     * One listener shared by every row checkbox; the position comes from the clicked view's tag,
     * not from the listener.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onItemCheckChanged(v);

        }
    };

    public FileListAdapter(Context context, ArrayList arrayList) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        items = arrayList;
        imageLoader = new ImageLoader(context, true);
    }

    /**
     * Swaps the backing list without notifying, so the list redraws only after
     * notifyDataSetChanged is called.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null here, while getView indexes items directly.
        int N = items.size();
        if (position >= 0 && position < N) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever items shift.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // Use the holder to allow for fast scrolling.
        if (convertView == null) {
            v = inflater.inflate(Layouts.file_row, null);
            holder = new ViewHolder();
            holder.icon = v.findViewById(ViewIds.icon);
            holder.nameView = v.findViewById(ViewIds.name);
            holder.detailView = v.findViewById(ViewIds.detail);
            holder.checkBox = v.findViewById(ViewIds.checkbox);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();

        }

        FileItem item = (FileItem) items.get(position);
        holder.nameView.setText(item.name);
        // Set on every bind because a recycled row still carries the tag of its previous position.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnClickListener(itemClickListener);
        holder.checkBox.setVisibility(View.GONE);

        // Directories return here, before any extension check.
        if (item.isDirectory) {
            //directory
            holder.nameView.setText(item.name);
            holder.detailView.setText(item.itemCount + " items , " + item.getSizeText());
            holder.icon.setImageResource(ImageDefaults.folder);
            return v;
        }

        holder.nameView.setText(item.name);
        holder.detailView.setText(item.getDateText() + " , " + item.getSizeText());


//      Icons for different file types

        String fn = item.name;
        // lastIndexOf gives -1 when there is no dot, so ext becomes the whole name: track.GPX
        // gives GPX, README gives README, archive.tar.gz gives gz.
        String ext = fn.substring(fn.lastIndexOf(".") + 1);

        // image file : use imageloader to decode
        if ((ext.compareToIgnoreCase("jpg") == 0) || (ext.compareToIgnoreCase("png") == 0)) {
            imageLoader.display(item.uri.toString(), holder.icon);
            return v;
        }

        // non image file
        if (ext.compareToIgnoreCase("CSV") == 0) {
            holder.icon.setImageResource(ImageDefaults.csv);
        } else if (ext.compareToIgnoreCase("gpx") == 0) {
            holder.icon.setImageResource(ImageDefaults.gpx);
        } else if (ext.compareToIgnoreCase("kml") == 0) {
            holder.icon.setImageResource(ImageDefaults.kml);
        } else if (ext.compareToIgnoreCase("nmea") == 0) {
            holder.icon.setImageResource(ImageDefaults.nmea);
        } else if (ext.compareToIgnoreCase("mp3") == 0) {
            holder.icon.setImageResource(ImageDefaults.mp3);
        } else if (ext.compareToIgnoreCase("mp4") == 0) {
            holder.icon.setImageResource(ImageDefaults.mp4);
        } else if (ext.compareToIgnoreCase("pdf") == 0) {
            holder.icon.setImageResource(ImageDefaults.pdf);
        } else if (ext.compareToIgnoreCase("db") == 0) {
            holder.icon.setImageResource(ImageDefaults.db);
        } else if (ext.compareToIgnoreCase("zip") == 0) {
            holder.icon.setImageResource(ImageDefaults.zip);
        } else if (ext.compareToIgnoreCase("json") == 0) {
            holder.icon.setImageResource(ImageDefaults.json);
        } else if (ext.compareToIgnoreCase("tsv") == 0) {
            holder.icon.setImageResource(ImageDefaults.tsv);
        } else if (ext.compareToIgnoreCase("jpg") == 0) {
            holder.icon.setImageResource(ImageDefaults.image);
        } else if (ext.compareToIgnoreCase("jpeg") == 0) {
            holder.icon.setImageResource(ImageDefaults.image);
        } else if (ext.compareToIgnoreCase("png") == 0) {
            holder.icon.setImageResource(ImageDefaults.image);
        } else if (ext.compareToIgnoreCase("txt") == 0) {
            holder.icon.setImageResource(ImageDefaults.txt);
        } else {
            holder.icon.setImageResource(ImageDefaults.file);
        }


        return v;
    }


}

/*
 * Binds a list of CubeAlgorithm entries to list rows. getView reuses a recycled row when one is
 * passed in, keeping its child views in a ViewHolder stored as the row's tag. It then fills the
 * title, image and description from the entry at that position, and shows the section header strip
 * only for entries whose isSectionShown is true.
 */
package app.f2l;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

public class AlgorithmAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list: getView casts each element to CubeAlgorithm, so an element of any other type
     * throws ClassCastException when its row is drawn.
     */
    ArrayList cases;
    private LayoutInflater inflater;


    static class ViewHolder {
        TextView nameText;
        ImageView patternImage;
        TextView algorithmsText;
        LinearLayout sectionLayout;
        TextView sectionText;
    }


    public AlgorithmAdapter(Context context, ArrayList cases) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cases = cases;
    }

    @Override
    public int getCount() {
        return this.cases.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; its holder is built once
            // here and found again through getTag on later reuse.
            convertView = inflater.inflate(R.layout.listadapter_algorithm_f2l, null);
            holder = new ViewHolder();

            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.patternImage = convertView.findViewById(R.id.iv_pattern);
            holder.algorithmsText = convertView.findViewById(R.id.tv_algoritms);
            holder.sectionLayout = convertView.findViewById(R.id.ll_section);
            holder.sectionText = convertView.findViewById(R.id.tv_sectionname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CubeAlgorithm algorithmCase = (CubeAlgorithm) this.cases.get(position);
        holder.nameText.setText(algorithmCase.name);
        holder.patternImage.setImageResource(algorithmCase.imageRes);
        holder.algorithmsText.setText(algorithmCase.buildDescription());

        if (algorithmCase.isSectionShown()) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionText.setText(algorithmCase.sectionName);

        } else {
            // Hiding must be explicit, because a recycled row may still show the header left by an
            // entry that had one.
            holder.sectionLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}

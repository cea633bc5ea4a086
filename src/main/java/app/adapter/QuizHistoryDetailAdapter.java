package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

import app.model.Attempt;
import app.model.PllAlgorithm;
import app.model.Session;
import app.oll.Algorithm;

/**
 * One row per attempt in a Session, showing the image chosen by the attempt's moves value and its
 * result text.
 */
public class QuizHistoryDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Both lists are built once for each adapter instance, when it is constructed.
     */
    ArrayList<PllAlgorithm> algorithmList = PllAlgorithm.getAll();
    ArrayList<Algorithm> patternList = Algorithm.getAllAlgorithms();

    Session records;
    Context context;

    public QuizHistoryDetailAdapter(Context context, Session records) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.records = records;
    }

    /**
     * Does not refresh the list; the caller must call notifyDataSetChanged afterwards.
     */
    public void setRecords(Session records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.attempts.size();
    }

    @Override
    public Object getItem(int position) {
        return records.attempts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuizHistoryDetailAdapter.DetailViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listadapter_quiz_history_detail, null);

            holder = new QuizHistoryDetailAdapter.DetailViewHolder();
            holder.patternImage = view.findViewById(R.id.iv_pattern);
            holder.resultText = view.findViewById(R.id.tv_result);
            view.setTag(holder);
        } else {
            holder = (QuizHistoryDetailAdapter.DetailViewHolder) view.getTag();
        }

        Attempt r = (Attempt) records.attempts.get(position);
        int m = r.moves;
        // Values 0 to 56 index patternList, and 57 upward index algorithmList at m - 57, so 60
        // selects entry 3. A negative value, or one past either list's end, throws
        // IndexOutOfBoundsException.
        if (m >= 57) {
            // indexes from 57 on refer to the PLL list
            int n = m - 57;
            PllAlgorithm a = (PllAlgorithm) algorithmList.get(n);
            holder.patternImage.setImageResource(a.imageRes);
        } else {
            Algorithm tmp;
            tmp = patternList.get(m);
            holder.patternImage.setImageResource(tmp.imageResId);
        }

        holder.resultText.setText(r.getResultText(context));


        return view;
    }

    static class DetailViewHolder {
        ImageView patternImage;
        TextView resultText;
    }
}

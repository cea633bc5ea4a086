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
 * One row per attempt in a Session, showing the image chosen by the attempt's patternIndex and its
 * result text.
 */
public class QuizHistoryDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Both lists are built once for each adapter instance, when it is constructed.
     */
    ArrayList<PllAlgorithm> pllList = PllAlgorithm.getAll();
    ArrayList<Algorithm> ollList = Algorithm.getAllAlgorithms();

    Session session;
    Context context;

    public QuizHistoryDetailAdapter(Context context, Session session) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.session = session;
    }

    /**
     * Does not refresh the list; the caller must call notifyDataSetChanged afterwards.
     */
    public void setSession(Session session) {
        this.session = session;
    }

    @Override
    public int getCount() {
        return session.attempts.size();
    }

    @Override
    public Object getItem(int position) {
        return session.attempts.get(position);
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

        Attempt attempt = session.attempts.get(position);
        int patternIndex = attempt.patternIndex;
        // Values 0 to 56 index ollList, and 57 upward index pllList at patternIndex - 57, so 60
        // selects entry 3. A negative value, or one past either list's end, throws
        // IndexOutOfBoundsException.
        if (patternIndex >= 57) {
            // indexes from 57 on refer to the PLL list
            holder.patternImage.setImageResource(pllList.get(patternIndex - 57).imageRes);
        } else {
            holder.patternImage.setImageResource(ollList.get(patternIndex).imageResId);
        }

        holder.resultText.setText(attempt.getResultText(context));


        return view;
    }

    static class DetailViewHolder {
        ImageView patternImage;
        TextView resultText;
    }
}

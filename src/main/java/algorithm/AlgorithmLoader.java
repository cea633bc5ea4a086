package algorithm;

import android.content.Context;

import com.norritec.rensadex.R;

import java.util.ArrayList;

import app.backup.IdLabel;

public abstract class AlgorithmLoader {
    /**
     * The algorithm topics in the order Activity_algorithm_main opens them: notation, F2L, OLL,
     * PLL.
     */
    public static ArrayList<IdLabel> loadAlgorithms(Context context) {
        ArrayList<IdLabel> items = new ArrayList<>();
        items.add(new IdLabel(0, context.getString(R.string.notation)));
        items.add(new IdLabel(1, "F2L"));
        items.add(new IdLabel(2, "OLL"));
        items.add(new IdLabel(3, "PLL"));
        return items;
    }
}

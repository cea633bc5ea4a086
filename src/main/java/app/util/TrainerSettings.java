/*
 * Keeps the trainer and quiz case selections, plus a lite limit counter, in the private "pref"
 * SharedPreferences file. Each selection is a boolean array saved as a comma-separated list of
 * "1"/"0" under its own key. A getter builds a default list from a fixed-size array, reads the
 * stored string (or that default when the key is absent) and parses it back into the same array. A
 * setter serializes its array the same way and commits it, so a getter returns what the matching
 * setter under the same key last saved.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.model.PllAlgorithm;
import app.oll.Algorithm;

public abstract class TrainerSettings {
    /**
     * Returns 0 until setLiteLimitCount has stored a value.
     */
    public static int getLiteLimitCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return pref.getInt("LiteLimitCount", 0);
    }

    public static void setLiteLimitCount(Context context, int cnt) {
        SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the new count is persisted before this method returns.
        pref.edit().putInt("LiteLimitCount", cnt).commit();
    }

    /**
     * Load f2l trainer case selection.
     *
     * @param c context
     * @return boolean selection array
     */
    public static boolean[] getF2lSelection(Context c) {
        // The F2L array holds 41 cases; only indices 0 to 4 start selected, and the rest default
        // to false.
        int f2lAlgCount = 41;
        boolean[] f2l_selection = new boolean[f2lAlgCount];

        f2l_selection[0] = true;
        f2l_selection[1] = true;
        f2l_selection[2] = true;
        f2l_selection[3] = true;
        f2l_selection[4] = true;

        // Serializes the defaults in the stored format, e.g. "1,1,1,1,1,0,0,...,0" with 41 entries
        // and 40 commas, so that a missing key parses to the same array.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < f2lAlgCount; i++) {
            if (f2l_selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != f2lAlgCount - 1)
                sb.append(",");
        }
        String default_selection_str = sb.toString();

        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String f2l_sel_str = pref.getString("F2LTrainerSelection", default_selection_str);
        // Each entry counts as selected only when parseIntOr returns 1, so "0", a blank or a
        // non-numeric entry gives false. A stored list shorter than 41 entries leaves the later
        // indices at the defaults set above, because parsing writes into the already initialized
        // array.
        String[] f2l_sel_str_list = f2l_sel_str.split(",");
        for (int i = 0; i < f2l_sel_str_list.length; i++) {
            f2l_selection[i] = (AppUtils.parseIntOr(f2l_sel_str_list[i], 0) == 1) ? true : false;
        }

        return f2l_selection;
    }

    /**
     * Load OLL trainer algorithm selection
     *
     * @param c context
     * @return boolean selection array
     */
    public static boolean[] getOllSelection(Context c) {
        int ollAlgCount = 57;
        boolean[] oll_selection = new boolean[ollAlgCount];

        // The default OLL selection marks the algorithms whose isTwoLook() is true, by their
        // position in getAllAlgorithms(). That list must not hold more than the 57 slots
        // allocated.
        ArrayList<Algorithm> algorithms = Algorithm.getAllAlgorithms();
        for (int i = 0; i < algorithms.size(); i++) {
            Algorithm alg = algorithms.get(i);
            oll_selection[i] = (alg.isTwoLook()) ? true : false;
        }

        // OLL trainer selection in strings
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ollAlgCount; i++) {
            if (oll_selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != ollAlgCount - 1)
                sb.append(",");
        }

        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A stored string always wins over the two-look default, even when it selects nothing.
        String oll_sel_str = pref.getString("OLLTrainerSelection", sb.toString());
        String[] oll_sel_str_list = oll_sel_str.split(",");
        for (int i = 0; i < oll_sel_str_list.length; i++) {
            oll_selection[i] = (AppUtils.parseIntOr(oll_sel_str_list[i], 0) == 1) ? true : false;
        }

        return oll_selection;
    }

    /**
     * Load PLL trainer case selection
     *
     * @param c context
     * @return boolean selection array
     */
    public static boolean[] getPllSelection(Context c) {
        int pllAlgCount = 21;
        boolean[] pll_selection = new boolean[pllAlgCount];

        // As for OLL, the PLL defaults mark the two-look cases by their position in
        // PllAlgorithm.getAll(), within 21 slots.
        ArrayList<PllAlgorithm> algorithms = PllAlgorithm.getAll();
        for (int i = 0; i < algorithms.size(); i++) {
            PllAlgorithm alg = algorithms.get(i);
            pll_selection[i] = (alg.isTwoLook()) ? true : false;
        }

        // PLL trainer selection in strings
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pllAlgCount; i++) {
            if (pll_selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != pllAlgCount - 1)
                sb.append(",");
        }

        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String pll_sel_str = pref.getString("PLLTrainerSelection", sb.toString());
        String[] pll_sel_str_list = pll_sel_str.split(",");
        for (int i = 0; i < pll_sel_str_list.length; i++) {
            pll_selection[i] = (AppUtils.parseIntOr(pll_sel_str_list[i], 0) == 1) ? true : false;
        }
        return pll_selection;
    }

    /**
     * load qui oll algorithm selection
     *
     * @param c context
     * @return boolean selection array
     */
    public static boolean[] getQuizOllSelection(Context c) {
        int count = 57;
        boolean[] selection = new boolean[count];
        // Only the first quiz OLL case is selected by default, giving "1,0,0,...,0" with 57
        // entries.
        selection[0] = true;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != count - 1)
                sb.append(",");
        }

        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String sel_str = pref.getString("QuizOLLSelection", sb.toString());
        String[] sel_str_list = sel_str.split(",");
        for (int i = 0; i < sel_str_list.length; i++) {
            selection[i] = (AppUtils.parseIntOr(sel_str_list[i], 0) == 1) ? true : false;
        }
        return selection;
    }

    /**
     * load pll quui algorithm selection
     *
     * @param c context
     * @return boolean selection array
     */
    public static boolean[] getQuizPllSelection(Context c) {
        int count = 21;
        // Nothing is preselected for the PLL quiz, so the default string is 21 zeros joined by
        // commas.
        boolean[] selection = new boolean[count];

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != count - 1)
                sb.append(",");
        }

        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String sel_str = pref.getString("QuizPLLSelection", sb.toString());
        String[] sel_str_list = sel_str.split(",");
        for (int i = 0; i < sel_str_list.length; i++) {
            selection[i] = (AppUtils.parseIntOr(sel_str_list[i], 0) == 1) ? true : false;
        }
        return selection;
    }

    /**
     * Writes selection.length entries, whatever the array's size. An empty array stores "", which
     * getF2lSelection splits into one blank entry; parseIntOr falls back to 0 for it, so index 0
     * reads back as false and indices 1 to 4 keep their true defaults.
     */
    public static void setF2lSelection(Context c, boolean[] selection) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != selection.length - 1)
                sb.append(",");
        }
        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String s = sb.toString();
        // Uses the same key that getF2lSelection reads, so the two must change together.
        editor.putString("F2LTrainerSelection", s);
        editor.commit();
    }

    public static void setOllSelection(Context c, boolean[] selection) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != selection.length - 1)
                sb.append(",");
        }
        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Pairs with getOllSelection through the "OLLTrainerSelection" key; the entry order must
        // follow getAllAlgorithms() for the indices to match.
        editor.putString("OLLTrainerSelection", sb.toString());
        editor.commit();
    }

    public static void setPllSelection(Context c, boolean[] selection) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != selection.length - 1)
                sb.append(",");
        }
        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Pairs with getPllSelection through "PLLTrainerSelection"; indices follow
        // PllAlgorithm.getAll() order.
        editor.putString("PLLTrainerSelection", sb.toString());
        editor.commit();
    }

    public static void setQuizOllSelection(Context c, boolean[] selection) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != selection.length - 1)
                sb.append(",");
        }
        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Pairs with getQuizOllSelection through "QuizOLLSelection"; that getter fills a 57-slot
        // array.
        editor.putString("QuizOLLSelection", sb.toString());
        editor.commit();
    }

    public static void setQuizPllSelection(Context c, boolean[] selection) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i])
                sb.append("1");
            else
                sb.append("0");
            if (i != selection.length - 1)
                sb.append(",");
        }
        SharedPreferences pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Pairs with getQuizPllSelection through "QuizPLLSelection"; that getter fills a 21-slot
        // array, and commit() finishes the write before this method returns.
        editor.putString("QuizPLLSelection", sb.toString());
        editor.commit();
    }
}

/*
 * Keeps application-wide state shared by activities: feature unlock flags, user settings, storage
 * paths and the algorithm lists used by the trainers and the quiz. onCreate prepares the temp
 * directory and database tables and loads settings from the "pref" preferences. It then builds
 * five lists and restores each item's selected flag from TrainerSettings. Unlock flags start false
 * each time the process starts and become true only through unlockFromPurchases; isUnlocked reads
 * them by the same 0 to 9 numbering. Trainers draw random selected cases with the random index
 * methods, and the quiz addresses OLL and PLL cases through one combined 0 to 77 index.
 */
package com.norritec.rensadex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.norritec.data.SettingData;
import com.norritec.inapp.DemoData;

import app.db.CubeRecordDao;
import app.f2l.CubeAlgorithm;
import app.oll.Algorithm;
import app.model.PllAlgorithm;
import app.util.FileUtils;
import app.util.TextDecoder;
import app.util.TrainerSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Activities reach this object through getApplication() and a cast, as MainActivity does.
 */
public class Myapp extends Application {
    public Locale locale;

    Context appContext = this;

    /**
     * Holds one encoded string per feature id 0 to 9. Its length bounds the ids isUnlocked
     * accepts, and decryptKeys decodes each entry with TextDecoder.
     */
    final String[] keyStrings = {
            "398=b0Befpk92uko0Ed9DpH9Q1F4c0f972CQnZ",
            "814==ElzJObn7mgt2Ai1ZuZ5V3B9u6k972CQnZ",
            "965==FmeAvjz88Do7Lj6qviamMgq5qlr6Fg5EsD0T7G7y1i972CQnZ",
            "353vOmCkw5Dyare44ofq4Zf3YrB4S5A6w5h972CQnZ",
            "682yf4hnv8Gxdud77nit3Ci2BuA7V4D9v8k972CQnZ",
            "968bdOllb1Edgsj05tlr9Fg8EsG0T0G7b1i972CQnZ",
            "622==CjnXMcbXZArj4EhzsOo5ner3Yg2XsA3T4Z7v4i972CQnZ",
            "761==BkrWNgaYDZsn3FlyNhw6rds7Xh6WtE2U8Y8z3j972CQnZ",
            "927==HmnCPcgAZFuj9HhePdd8nju3Dj2CvA8W4E0v9l972CQnZ",
            "2528qYfc1nhn3Bc2AoA6P4C3v7e972CQnZ"
    };

    /**
     * Starts empty, is set by setDefaultPathname, and is carried through saveState and
     * restoreState.
     */
    String defaultPathname = "";

    public SettingData settings = new SettingData();
    private boolean unlockPro;
    private boolean unlockChart;
    private boolean unlockConverter;
    private boolean unlockF2l;
    private boolean unlockOll;
    private boolean unlockPll;
    private boolean unlockF2lCheatsheet;
    private boolean unlockOllCheatsheet;
    private boolean unlockPllCheatsheet;
    private boolean unlockQuiz;
    public ArrayList quizOllItems, f2lItems, ollItems, pllItems, quizPllItems;
    /**
     * Being static, one value is shared by every instance for the life of the process; saveState
     * and restoreState carry it across recreation.
     */
    private static int selectedIndex = 0;
    /**
     * Seeded in onCreate, so the random index methods only work after onCreate has run.
     */
    Random random;

    /**
     * Ids outside 0 to keyStrings.length - 1 return false. The id-to-flag mapping matches the list
     * positions in unlockFromPurchases and the label order in getUnlockLabels; for example, id 3
     * returns the F2L trainer flag.
     */
    public boolean isUnlocked(int id) {
        if (id < 0 || id >= keyStrings.length) return false;
        if (id == 1) return getUnlockChart();
        if (id == 0) return getUnlockPro();
        if (id == 2) return getUnlockConverter();
        if (id == 3) return getUnlockF2l();
        if (id == 4) return getUnlockOll();
        if (id == 5) return getUnlockPll();
        if (id == 6) return getUnlockF2lCheatsheet();
        if (id == 7) return getUnlockOllCheatsheet();
        if (id == 8) return getUnlockPllCheatsheet();
        if (id == 9) return getUnlockQuiz();
        return false;
    }

    public boolean getUnlockOll() {
        return unlockOll;
    }

    public boolean getUnlockOllCheatsheet() {
        return unlockOllCheatsheet;
    }

    public boolean getUnlockPll() {
        return unlockPll;
    }

    public boolean getUnlockPllCheatsheet() {
        return unlockPllCheatsheet;
    }

    public boolean getUnlockPro() {
        return unlockPro;
    }

    public boolean getUnlockQuiz() {
        return unlockQuiz;
    }


    /**
     * The bundle keys written here must match those read in restoreState.
     */
    public void saveState(Bundle outState) {
        Log.v("RensaDex", "myapp onSaveInstanceState ");
        outState.putParcelable("setting", settings);
        outState.putString("strDefaultPathname", defaultPathname);
        outState.putInt("SelectedIndex", selectedIndex);
    }

    public void setUnlockConverter() {
        unlockConverter = true;
    }

    public void setUnlockChart() {
        unlockChart = true;
    }

    public void setUnlockF2l() {
        unlockF2l = true;
    }

    public void setUnlockOll() {
        unlockOll = true;
    }

    public void setUnlockPll() {
        unlockPll = true;
    }

    public void setUnlockPro() {
        unlockPro = true;
    }

    public void setUnlockQuiz() {
        unlockQuiz = true;
    }

    public void setUnlockF2lCheatsheet() {
        unlockF2lCheatsheet = true;
    }

    public void setUnlockOllCheatsheet() {
        unlockOllCheatsheet = true;
    }

    public void setUnlockPllCheatsheet() {
        unlockPllCheatsheet = true;
    }

    /**
     * The feature is chosen by list position, not by sku: position 0 unlocks pro, 1 the chart and
     * so on up to 9 for the quiz, and positions past 9 are ignored. Flags are never cleared here.
     * Example: purchased items at positions 2 and 5 set the converter and PLL flags.
     */
    public void unlockFromPurchases(ArrayList demoItems) {

        for (int i = 0; i < demoItems.size(); i++) {
            DemoData d = (DemoData) demoItems.get(i);

            //pro

            if (d.iapData.purchased && i == 0)
                setUnlockPro();

            //chart
            if (d.iapData.purchased && i == 1)
                setUnlockChart();

            //converter
            if (d.iapData.purchased && i == 2)
                setUnlockConverter();

            //f2l
            if (d.iapData.purchased && i == 3)
                setUnlockF2l();

            //oll
            if (d.iapData.purchased && i == 4)
                setUnlockOll();

            //pll
            if (d.iapData.purchased && i == 5)
                setUnlockPll();

            //f2l cheatsheet
            if (d.iapData.purchased && i == 6)
                setUnlockF2lCheatsheet();

            //oll cheatsheet
            if (d.iapData.purchased && i == 7)
                setUnlockOllCheatsheet();

            //pll cheatsheet
            if (d.iapData.purchased && i == 8)
                setUnlockPllCheatsheet();

            //quiz
            if (d.iapData.purchased && i == 9)
                setUnlockQuiz();

        }
    }


    /**
     * Replaces settings, defaultPathname and selectedIndex with the values saveState put under the
     * same keys.
     */
    public void restoreState(Bundle savedInstanceState) {
        Log.v("RensaDex", "myapp : RestoreVariableFrom_Bundle");
        settings = savedInstanceState.getParcelable("setting");
        defaultPathname = savedInstanceState.getString("strDefaultPathname");
        selectedIndex = savedInstanceState.getInt("SelectedIndex");
    }

    public void initSettings(Activity c, Context context) {
        settings.save(context, c);
    }

    public void setDefaultPathname(String s) {
        defaultPathname = s;
    }

    /**
     * On API 24 and later this takes the first entry of the configured locale list; earlier
     * versions read the single locale field.
     */
    Locale getLocale(Context context) {
        Locale locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * Like the other item and name getters below, an out-of-range index returns null here, or an
     * empty string for names, instead of throwing.
     */
    public CubeAlgorithm getF2lItem(int i) {
        if (i < 0 || i >= f2lItems.size()) return null;

        return (CubeAlgorithm) f2lItems.get(i);
    }

    public String getF2lName(int i) {
        if (i < 0 || i >= f2lItems.size()) return "";
        return ((CubeAlgorithm) f2lItems.get(i)).name;
    }

    public Algorithm getOllItem(int i) {
        if (i < 0 || i >= ollItems.size()) return null;

        return (Algorithm) ollItems.get(i);
    }

    public String getOllName(int i) {
        if (i < 0 || i >= ollItems.size()) return "";
        return ((Algorithm) ollItems.get(i)).name;
    }

    public PllAlgorithm getPllItem(int i) {
        if (i < 0 || i >= pllItems.size()) return null;

        return (PllAlgorithm) pllItems.get(i);
    }

    public String getPllName(int i) {
        if (i < 0 || i >= pllItems.size()) return "";
        return ((PllAlgorithm) pllItems.get(i)).name;
    }


    /**
     * Indices 0..77 span two lists: 0..56 read quizOllItems, and 57..77 read quizPllItems at i-57 (i
     * = 60 reads quizPllItems[3]). Anything else returns -1.
     */
    public int getItemImageRes(int i) {
        if (i < 0 || i >= 78) return -1;
        if (i >= 57) return ((PllAlgorithm) quizPllItems.get(i - 57)).imageRes;

        return ((Algorithm) quizOllItems.get(i)).imageResId;
    }

    /**
     * Uses the same split as getItemImageRes: indices 57 to 77 read quizPllItems at i - 57, and
     * out-of-range values return an empty string.
     */
    public String getItemSolution(int i) {
        if (i < 0 || i >= 78) return "";
        if (i >= 57) return ((PllAlgorithm) quizPllItems.get(i - 57)).solution;

        return ((Algorithm) quizOllItems.get(i)).solution;
    }

    /**
     * Each restore method copies saved flags onto items by list position, so the saved array must
     * be at least as long as the list. The set call writes the same object back into its slot.
     */
    private void restoreQuizOllFlags() {
        boolean[] flags = TrainerSettings.getQuizOllSelection(appContext);
        for (int i = 0; i < quizOllItems.size(); i++) {
            Algorithm item = (Algorithm) quizOllItems.get(i);
            item.selected = flags[i];
            quizOllItems.set(i, item);
        }
    }

    private void restoreQuizPllFlags() {
        boolean[] flags = TrainerSettings.getQuizPllSelection(appContext);
        for (int i = 0; i < quizPllItems.size(); i++) {
            PllAlgorithm item = (PllAlgorithm) quizPllItems.get(i);
            item.selected = flags[i];
            quizPllItems.set(i, item);
        }
    }

    private void restoreF2lFlags() {
        boolean[] flags = TrainerSettings.getF2lSelection(appContext);
        for (int i = 0; i < f2lItems.size(); i++) {
            CubeAlgorithm item = (CubeAlgorithm) f2lItems.get(i);
            item.selected = flags[i];
            f2lItems.set(i, item);
        }
    }

    private void restoreOllFlags() {
        boolean[] flags = TrainerSettings.getOllSelection(appContext);
        for (int i = 0; i < ollItems.size(); i++) {
            Algorithm item = (Algorithm) ollItems.get(i);
            item.selected = flags[i];
            ollItems.set(i, item);
        }
    }

    private void restorePllFlags() {
        boolean[] flags = TrainerSettings.getPllSelection(appContext);
        for (int i = 0; i < pllItems.size(); i++) {
            PllAlgorithm item = (PllAlgorithm) pllItems.get(i);
            item.selected = flags[i];
            pllItems.set(i, item);
        }

    }

    // assume 78 items
    public boolean isOllItem(int i) {
        // Indices 0 to 56 are OLL cases and 57 to 77 are PLL cases, the same split that
        // getItemImageRes and getItemSolution use.
        if (i < 0 || i >= 78) return false;
        if (i < 57) return true;
        return false;
    }

    /**
     * Counting the selected items first guarantees the draw loop ends, and -1 signals that none
     * are selected. Drawing uniformly until a selected item is hit gives each selected item equal
     * chance. Example: with 21 items and 3 selected, each draw hits with probability 3/21, about 7
     * draws on average.
     */
    public int randomPllIndex() {
        // check if any element has selected=true
        int iCount = 0, iRow = 0;

        for (int i = 0; i < pllItems.size(); i++) {
            if (((PllAlgorithm) pllItems.get(i)).selected) iCount++;
        }
        if (iCount == 0) return -1;

        while (true) {
            iRow = random.nextInt(pllItems.size());
            if (((PllAlgorithm) pllItems.get(iRow)).selected) break;
        }

        return iRow;
    }

    /**
     * Same draw-until-hit scheme, using the selected flag as the selection mark.
     */
    public int randomOllIndex() {
        int SIZE = ollItems.size();
        // check if any element has selected=true
        int iCount = 0, iRow = 0;

        for (int i = 0; i < ollItems.size(); i++) {
            if (((Algorithm) ollItems.get(i)).selected) iCount++;
        }
        // Returning here when nothing is selected keeps the loop below from running forever.
        if (iCount == 0) return -1;

        while (true) {
            iRow = random.nextInt(SIZE);
            if (((Algorithm) ollItems.get(iRow)).selected) break;
        }

        return iRow;
    }


    // check if any element has selected=true
    // return number for next F2L item
    public int randomF2lIndex() {
        int SIZE = f2lItems.size();
        int iCount = 0, iRow = 0;

        for (int i = 0; i < f2lItems.size(); i++) {
            if (((CubeAlgorithm) f2lItems.get(i)).selected) iCount++;
        }
        if (iCount == 0) return -1;

        // Each selected case is equally likely; unselected draws are simply repeated.
        while (true) {
            iRow = random.nextInt(SIZE);
            if (((CubeAlgorithm) f2lItems.get(iRow)).selected) break;
        }

        return iRow;
    }

    /**
     * The tables are created before settings load, so the saved cube is read from them. Each
     * group of lists is filled before its flags are restored, because the restore methods index
     * into those lists.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        locale = getLocale(appContext);

        FileUtils.createDir(getTempPath());

        // A fresh SettingData replaces the field initializer's object before it is loaded from
        // prefs.
        settings = new SettingData();

        SharedPreferences prefs = getSharedPreferences("pref", 0);

        CubeRecordDao.createAllTables(appContext);

        settings.load(appContext, this, prefs);

        // Seeding from the current time gives a different sequence of drawn cases on each process
        // start.
        random = new Random(System.currentTimeMillis());

        pllItems = PllAlgorithm.getAll();
        ollItems = Algorithm.getAllAlgorithms();
        f2lItems = CubeAlgorithm.getAllCases();
        restorePllFlags();
        restoreOllFlags();
        restoreF2lFlags();


        // The quiz lists come from a second call and take their flags from the separate quiz
        // selections in TrainerSettings.
        quizPllItems = PllAlgorithm.getAll();
        quizOllItems = Algorithm.getAllAlgorithms();
        restoreQuizPllFlags();
        restoreQuizOllFlags();
    }


    public String getFilesPath() {
        return getFilesDirPath();
    }

    /**
     * Appends "/Cube_Timer" to the shared external storage root.
     */
    public String getExternalPath() {
        return Environment.getExternalStorageDirectory().toString() + "/Cube_Timer";
    }

    public String getFilesDirSlash() {
        return getFilesDirPath() + "/";
    }

    /**
     * onCreate creates this directory before any other setup.
     */
    public String getTempPath() {
        return getFilesDirPath() + "/temp";
    }

    /**
     * The label order matches feature ids 0 to 9, as used by isUnlocked and unlockFromPurchases.
     */
    public String[] getUnlockLabels(Context context) {
        return new String[]{
                context.getString(R.string.unlock_pro_feature),
                context.getString(R.string.unlock_chart_feature),
                context.getString(R.string.algorithm_converter),
                context.getString(R.string.unlock_f2l),
                context.getString(R.string.unlock_oll),
                context.getString(R.string.unlock_pll),
                context.getString(R.string.unlock_f2l_cheatsheet),
                context.getString(R.string.unlock_oll_cheatsheet),
                context.getString(R.string.unlock_pll_cheatsheet),
                context.getString(R.string.unlock_quiz)
        };
    }

    /**
     * Returns one decoded string per keyStrings entry, at the same index.
     */
    public String[] decryptKeys() {
        String[] keys = new String[keyStrings.length];
        for (int i = 0; i < keyStrings.length; i++) {
            keys[i] = TextDecoder.decodeText(keyStrings[i], "328");
        }
        return keys;
    }

    /**
     * Returns an empty string when getFilesDir gives null, so derived paths start with a slash, as
     * "" + "/temp" becomes "/temp".
     */
    public String getFilesDirPath() {
        File filesDir = appContext.getFilesDir();
        return (filesDir != null) ? filesDir.getAbsolutePath() : "";
    }

    public boolean getUnlockConverter() {
        return unlockConverter;
    }

    public boolean getUnlockChart() {
        return unlockChart;
    }

    public boolean getUnlockF2l() {
        return unlockF2l;
    }

    public boolean getUnlockF2lCheatsheet() {
        return unlockF2lCheatsheet;
    }
}

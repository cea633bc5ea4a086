package app.util;

import android.app.Activity;
import android.content.Context;

import com.norritec.act_lang.LangEntry;

public abstract class LanguageUtils {

    /**
     * Delegates entirely to LangEntry.getLangCode with the same arguments.
     */
    public static String getLanguageName(Context c, Activity act) {
        return LangEntry.getLangCode(c, act);
    }
}

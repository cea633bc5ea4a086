/*
 * Holds one language choice as a display label, a language code, a country code and a selection
 * flag, plus static helpers over the fixed list. createList fixes the order, and the index saved
 * in LangPrefData points into it. Reordering or inserting entries therefore changes what saved
 * values mean. Index 0 means "follow the system language". For that case, getLangCode and
 * getLocale look up the language in Myapp.locale; any other index uses that entry directly.
 */
package com.norritec.act_lang;

import android.app.Activity;
import android.content.Context;

import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;
import java.util.Locale;

public class LangEntry {
    public String label;
    public String language;
    public String country;
    public boolean selected;


    /**
     * Entries start unselected.
     */
    public LangEntry(String label, String language, String country) {
        this.label = label;
        this.language = language;
        this.country = country;
        selected = false;
    }

    public static int getSelectedIndex(ArrayList<LangEntry> list) {
        // Returns the last selected index, or 0 (the system entry) when none is selected.
        int idx_sel = 0;     // default 1st item

        for (int i = 0; i < list.size(); i++) {
            LangEntry entry = list.get(i);
            if (entry.selected) {
                idx_sel = i;
            }
        }
        return idx_sel;
    }

    public static ArrayList<LangEntry> createList(Context context) {
        ArrayList<LangEntry> list = new ArrayList<>();
        // The system entry has empty codes and is recognized by its index 0, not by its codes.
        list.add(new LangEntry(context.getString(R.string.LANG_SYSTEM), "", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_EN), "en", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_DE), "de", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_FR), "fr", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_IT), "it", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_ES), "es", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_PT), "pt", ""));

        // The two Chinese entries share "zh" and differ only in country. That country code becomes
        // the short code in getLangCode and the country in getLocale.
        list.add(new LangEntry(context.getString(R.string.LANG_TW), "zh", "tw"));
        list.add(new LangEntry(context.getString(R.string.LANG_CN), "zh", "cn"));

        list.add(new LangEntry(context.getString(R.string.LANG_JA), "ja", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_KO), "ko", ""));

        list.add(new LangEntry(context.getString(R.string.LANG_RU), "ru", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_HI), "hi", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_IN), "in", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_TH), "th", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_TR), "tr", ""));
        list.add(new LangEntry(context.getString(R.string.LANG_VI), "vi", ""));

        return list;
    }

    /**
     * Collects the display label of each entry, in list order.
     */
    public static ArrayList<String> getLanguageCodes(Context context) {
        ArrayList<LangEntry> list = LangEntry.createList(context);
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            codes.add(list.get(i).label);
        }
        return codes;
    }


    /**
     * Returns a short code: the language code, or for Chinese the country code. For example, a
     * saved index of 8 gives "cn". On index 0, system "fr" gives "fr", system zh_HK gives "tw",
     * and a system language not in the list gives "en".
     */
    public static String getLangCode(Context context, Activity activity) {
        ArrayList<LangEntry> list = createList(context);
        Myapp app = (Myapp) activity.getApplication();

        LangPrefData prefs = new LangPrefData(context);
        int locale_idx = prefs.getLocaleIndex();
        String lang = "en";
        if (locale_idx == 0) {
            String current_lang = app.locale.getLanguage(); //system language
            int idx = -1;
            for (int i = 0; i < list.size(); i++) {
                // The loop keeps the last match. Only the matched entry's language is read, so
                // which "zh" entry matches does not matter.
                if (current_lang.compareToIgnoreCase(list.get(i).language) == 0) {
                    idx = i;
                }
            }
            if (idx == -1) {
                return "en";
            }
            lang = list.get(idx).language;
            if (lang.compareToIgnoreCase("zh") == 0) {
                String target_country = app.locale.getCountry();

                // Hong Kong, Macau and Taiwan map to "tw"; any other Chinese region maps to "cn".
                if (target_country.compareToIgnoreCase("HK") == 0 || target_country.compareToIgnoreCase("MO") == 0 || target_country.compareToIgnoreCase("TW") == 0) {
                    lang = "tw";
                } else {
                    lang = "cn";
                }
            }
            return lang;
        } else {
            // An explicit choice uses the entry itself, with the country code standing in for
            // Chinese.
            LangEntry entry = list.get(locale_idx);
            String target_lang = entry.language;


            if (target_lang.compareToIgnoreCase("zh") == 0) {
                lang = entry.country;
            } else {
                lang = target_lang;
            }
        }
        return lang;
    }

    /**
     * Resolves the same cases as getLangCode but returns a Locale. For example, saved index 7
     * gives Locale("zh","tw"), and index 0 with system zh_CN gives Locale("zh","cn"). A system
     * language that is not listed gives Locale("en").
     */
    public static Locale getLocale(Context context, Activity activity) {
        ArrayList<LangEntry> list = createList(context);
        Myapp app = (Myapp) activity.getApplication();

        LangPrefData prefs = new LangPrefData(context);
        int locale_idx = prefs.getLocaleIndex();
        String lang = "en";
        if (locale_idx == 0) {
            String current_lang = app.locale.getLanguage(); //system language
            int idx = -1;
            for (int i = 0; i < list.size(); i++) {
                if (current_lang.compareToIgnoreCase(list.get(i).language) == 0) {
                    idx = i;
                }
            }
            if (idx == -1) {
                return new Locale("en");
            }
            lang = list.get(idx).language;
            if (lang.compareToIgnoreCase("zh") == 0) {
                String target_country = app.locale.getCountry();

                if (target_country.compareToIgnoreCase("HK") == 0 || target_country.compareToIgnoreCase("MO") == 0 || target_country.compareToIgnoreCase("TW") == 0) {
                    return new Locale("zh", "tw");
                } else {
                    return new Locale("zh", "cn");
                }
            }
            return new Locale(lang);

        } else {
            LangEntry entry = list.get(locale_idx);
            String target_lang = entry.language;


            if (target_lang.compareToIgnoreCase("zh") == 0) {
                return new Locale("zh", entry.country);
            } else {
                return new Locale(target_lang);
            }
        }
    }


    /**
     * Clears the flag on each entry.
     */
    static public void clearSelection(ArrayList<LangEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            LangEntry entry = list.get(i);
            entry.selected = false;
            list.set(i, entry);
        }
    }

    /**
     * Marks only the entry at index. An index outside the list leaves none marked, and
     * getSelectedIndex then yields 0.
     */
    static public void setSelection(ArrayList<LangEntry> list, int index) {
        for (int i = 0; i < list.size(); i++) {
            LangEntry entry = list.get(i);
            if (i != index) {
                entry.selected = false;
            } else {
                entry.selected = true;
            }
            list.set(i, entry);
        }
    }


}

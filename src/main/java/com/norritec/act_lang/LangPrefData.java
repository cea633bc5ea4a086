/*
 * Persists the chosen language index in the "pref" SharedPreferences under PREF_LOCALE3 and can
 * carry it in a Parcel as a single int. The Context constructor loads it at once. Both load and
 * save reset any index outside LangEntry.createList to 0, the system entry.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LangPrefData implements Parcelable {
    final static String PREF_LOCALE3 = "PREF_LOCALE3";
    int localeIndex;    //current language index in LangEntry list


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localeIndex);
    }


    public LangPrefData(Context context) {
        load(context);
    }

    /**
     * Load locale data from SharedPreferences
     * @param context Context
     */
    public void load(Context context) {
        SharedPreferences mysettings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key yields 0, the system language.
        localeIndex  = mysettings.getInt(PREF_LOCALE3, 0);

        ArrayList<LangEntry> langs = LangEntry.createList(context);
        // With 17 entries, valid indexes are 0 to 16. A stored 20 or -1 becomes 0.
        if (localeIndex <  0 || localeIndex >= langs.size()) {
            localeIndex =0;
        }
    }

    /**
     * Save locale data into SharedPreferences
     */
    public void save(Context context) {
        ArrayList<LangEntry> langs = LangEntry.createList(context);
        if (localeIndex <  0 || localeIndex >= langs.size()) {
            localeIndex =0;
        }
        SharedPreferences mysettings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mysettings.edit();
        editor.putInt(PREF_LOCALE3, localeIndex);
        // commit writes synchronously, so the new index is stored before this method returns.
        editor.commit();
    }

    public int getLocaleIndex() {
        return localeIndex;
    }

    /**
     * Restores the index exactly as written, without the range check that load performs.
     */
    public LangPrefData(Parcel parcel)
    {
        localeIndex = parcel.readInt();
    }

    public static final Creator<LangPrefData> CREATOR = new Creator<LangPrefData>() {
        @Override
        public LangPrefData createFromParcel(Parcel parcel) {
            return new LangPrefData(parcel);
        }

        @Override
        public LangPrefData[] newArray(int i) {
            return new LangPrefData[i];
        }
    };

}

/*
 * Switches the app's locale and remembers the choice. setLocale builds a Locale from language and
 * country, makes it the process default, writes it into the current resources' configuration, and
 * then saves both codes to the same private preferences file that AppPreferences uses, under the
 * keys lang and region.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleManager {
    final String tag = "RensaDex";

    private Context context = null;
    private SharedPreferences preferences = null;

    public LocaleManager(Context c) {
        context = c;
        // The preferences file is opened once here and reused by every save.
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    //----------------------
    // Save the selected locale to preferences
    //----------------------
    public void saveLocale(String lang, String country) {
        SharedPreferences.Editor editor;
        editor = preferences.edit();
        editor.putString("lang", lang);
        editor.putString("region", country);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    //-----------------------
    // Set the app to new locale
    //-----------------------
    public void setLocale(String lang, String country) {
        Locale locale = new Locale(lang, country);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Updates the configuration of this context's resources in place; screens already drawn
        // keep their old text until they reload their resources.
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // Saved only after the locale has been applied; the country code is stored under the key
        // region.
        saveLocale(lang, country);
    }


}

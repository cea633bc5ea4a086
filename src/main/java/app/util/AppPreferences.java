package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the private "pref" file, which LocaleManager also uses.
 */
public abstract class AppPreferences {

    //---------------------
    // check if user has already shown rate this app -- form sharedpref
    //---------------------
    public static boolean isRateAppShown(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Reads false until setRateAppShown stores a value.
        return settings.getBoolean("RateApp", false);
    }


    /**
     * get int type value from shared pref, if no value then return default value
     *
     * @param sTag       tag
     * @param nDefValue  default value
     */
    public static int getIntPreference(Context context, String sTag, int nDefValue) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // getInt throws ClassCastException if sTag already holds a value that is not an int.
        return settings.getInt(sTag, nDefValue);
    }

    /**
     * A count that was never saved reads as 1, not 0.
     */
    public static int getLaunchCount(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getInt("LaunchCount", 1);
    }

    public static void setRateAppShown(Context context, boolean lShow) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before this method returns.
        settings.edit().putBoolean("RateApp", lShow).commit();
    }

    public static void setLaunchCount(Context context, int nCount) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        settings.edit().putInt("LaunchCount", nCount).commit();
    }

    /**
     * Set int value in shared preference
     *
     * @param sTag  tag
     * @param nVal  Value
     */
    public static void setIntPreference(Context context, String sTag, int nVal) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(sTag, nVal);
        editor.commit();
    }

}

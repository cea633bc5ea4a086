/*
 * Reads the night-mode bit of the current configuration to tell dark from light theme, and in dark
 * theme inverts a color's RGB channels while keeping its alpha.
 */
package app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

public abstract class ThemeUtils {

    public static boolean isDarkTheme(Activity activity) {
        // The mask leaves only the night-mode bits of uiMode, discarding its other mode flags.
        int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        // Any value outside the three known night-mode cases also counts as not dark.
        return false;
    }

    public static boolean isLightTheme(Activity activity) {
        return !isDarkTheme(activity);
    }

    public static int toDarkColor(Activity activity, int color) {
        // In light theme the color is returned unchanged.
        if (isLightTheme(activity) == true) return color;
        int alpha = color & 0xFF000000;
        int data = color & 0x00FFFFFF;
        // Subtracting from 0xFFFFFF inverts each channel; for example 0xFF336699 keeps alpha FF
        // and becomes 0xFFCC9966.
        int color2 = alpha | (0x00FFFFFF - data);
        Log.d("RensaDex", "light color : " + String.format("%08X", color));
        Log.d("RensaDex", "dark color : " + String.format("%08X", color2));
        return color2;

    }
}

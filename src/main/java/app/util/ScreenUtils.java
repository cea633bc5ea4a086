/*
 * Estimates the screen's physical diagonal in inches from pixel counts and dpi, and treats a
 * diagonal of 7 inches or more as a tablet.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public abstract class ScreenUtils {


    public static float getScreenDiagonalInches(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthInPixels = dm.widthPixels;
        int heightInPixels = dm.heightPixels;


        // Pixels divided by dots per inch gives inches per side; for example 1080 px at 400 dpi is
        // 2.7 in and 1920 px at 400 dpi is 4.8 in.
        double WIDTH = (double) widthInPixels / dm.xdpi;
        double HEIGHT = (double) heightInPixels / dm.ydpi;
        // Pythagoras on the two sides: sqrt(2.7 squared + 4.8 squared) = sqrt(30.33), about 5.51
        // in, which isTablet would reject.
        float diagonalInches = (float) Math.sqrt(Math.pow(WIDTH, 2) + Math.pow(HEIGHT, 2));
        return diagonalInches;
    }

    public static boolean isTablet(Activity activity) {
        float diagonal = getScreenDiagonalInches(activity);
        return diagonal >= 7.0;
    }
}

/*
 * Reports whether the device runs Android 6.0 (API level M) or later.
 */
package app.util;

import android.os.Build;

public abstract class AndroidVersion {

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

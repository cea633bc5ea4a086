/*
 * Reports whether the device runs API level 33 (Tiramisu) or later.
 */
package app.ipc;

import android.os.Build;

abstract class ApiLevel {

    static boolean isTiramisuOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}

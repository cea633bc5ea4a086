package app.util;

import android.util.Log;

/**
 * Method-entry trace: logs the calling method's name with the message.
 */
public abstract class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, caller() + " " + msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, caller() + " " + msg);
    }

    private static String caller() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        return st.length > 2 ? st[2].getMethodName() : "";
    }
}

package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public abstract class AppUtils {

    /**
     * Get file extension, not including the "."
     *
     * @param path the file path
     * @return the extension without "."
     */
    public static String getExtension(String path) {
        // Uses the last dot anywhere in the path, so "a.b/c" gives "b/c" and "x.tar.gz" gives
        // "gz".
        int extension_pos = path.lastIndexOf(".");
        String ext = "";
        if (extension_pos != -1) {
            ext = path.substring(extension_pos + 1);
        }
        return ext;
    }

    /**
     * Get file name only, not including the path. The rest is trimmed.
     *
     * @param full_path Input full path
     * @return File name only
     */
    public static String getFileName(String full_path) {
        int string_pos = full_path.lastIndexOf("/");
        String filename = "";
        // A path with no "/" gives "" rather than the input itself.
        if (string_pos != -1) {
            filename = full_path.substring(string_pos + 1, full_path.length());
        }
        return filename;
    }

    //check network
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network reports as not connected.
        boolean bConnected = activeNetwork != null && activeNetwork.isConnected();
        return bConnected;
    }

    public static boolean shouldShowRateDialog(Context c) {
        boolean bNet = isNetworkConnected(c);
        boolean bRate = AppPreferences.isRateAppShown(c);
        int launchCnt = AppPreferences.getLaunchCount(c);

        Log.v("Util:", "bRate=" + bRate + " launchCnt=" + launchCnt);
        // Once the dialog has been shown, the count is no longer advanced here.
        if (bRate) {
            //rate app already shown
            return false;
        }
        // Only launches where the count is a multiple of three may show the dialog. Counts 1 and 2
        // each advance to the next, so the dialog is offered at 0, 3, 6 and so on.
        if (launchCnt % 3 != 0) {
            //inc launch count to be the next launch
            launchCnt++;
            AppPreferences.setLaunchCount(c, launchCnt);
            return false;
        } else {
            // Offline on a multiple of three leaves the count as it is, so the next launch checks
            // again.
            if (bNet)
                return true;
            else {
                //launch count will be increased when rate dialog cancelled
                return false;
            }
        }
    }

    public static void onRateDialogCancelled(Context c) {
        //if user ignore rate app
        int launchCnt = AppPreferences.getLaunchCount(c);
        // Moving the count off a multiple of three skips the dialog for the next two launches.
        launchCnt++;
        AppPreferences.setLaunchCount(c, launchCnt);
        Log.v("Util:", "rate dialog cancel , launchCnt=" + launchCnt);
    }

    /**
     * parse integer or return the default value
     *
     * @param str the input string
     * @param def default value in case of error
     * @return default value if error, else parsed value
     */
    public static int parseIntOr(String str, int def) {
        int intValue;
        try {
            // A null string also throws NumberFormatException and yields def.
            intValue = Integer.parseInt(str);
        } catch (NumberFormatException ex) {
            intValue = def;
        }
        return intValue;
    }

    /**
     * share text by cloud, email, message, etc
     *
     * @param c    context
     * @param text text to be shared
     */
    public static void shareText(Context c, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        String title = "Share via";
        Intent chooser = Intent.createChooser(sendIntent, title);

        // Without a handler for text/plain nothing is started, which avoids
        // ActivityNotFoundException.
        if (sendIntent.resolveActivity(c.getPackageManager()) != null) {
            c.startActivity(chooser);
        }
    }
}

package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norritec.rensadex.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class FileShareUtils {
    /**
     * Copy file
     *
     * @param src source file
     * @param dst destination file
     * @return 0 : done. -1 fail
     */
    public static int copyFile(File src, File dst) {
        int ret = -1;   // success flag
        try {
            byte buf[] = new byte[1024];
            int len;
            // The destination is created or truncated. read returns -1 at end of file, which ends
            // the loop.
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            // Reached only when every write and both closes succeed. Any IOException leaves -1.
            ret = 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Copies src over dst through a staging file beside dst, so dst is replaced only by a whole
     * copy and stays as it was when the copy fails.
     *
     * @return 0 : done. -1 fail
     */
    public static int replaceFile(File src, File dst) {
        File staged = new File(dst.getPath() + ".part");
        int ret = copyFile(src, staged);
        if (ret == 0 && !staged.renameTo(dst)) ret = -1;
        if (ret != 0) staged.delete();
        return ret;
    }

    /**
     * Copy Uri file to local folder
     *
     * @param appContext Context
     * @param uri        Uri file source
     * @param dest_file  destination file
     * @return Message. Message.arg1  =0 fail, 1=done
     * Message.obj = error message if fail.
     */
    public static Message copyUriToFile(Context appContext, Uri uri, String dest_file) {
        int ret = 0;            //0 fail. 1 done
        byte buffer[] = new byte[4096];
        // msg.obj is set only when the exception carries a message, so a failure may return arg1 0
        // with a null obj.
        Message msg = new Message();
        File f = new File(dest_file);

        try {
            // A missing or unreadable source throws FileNotFoundException, which is caught below.
            ParcelFileDescriptor pfd = appContext.getContentResolver().openFileDescriptor(uri, "r");

            // reading
            InputStream inputStream = new FileInputStream(pfd.getFileDescriptor());
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            //writing
            OutputStream outputStream = new FileOutputStream(f);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            f.createNewFile();

            int read;
            while ((read = bufferedInputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, read);
            }

            bufferedInputStream.close();
            inputStream.close();
            pfd.close();
            bufferedOutputStream.close();
            outputStream.close();

            // Reached only after every stream closes without error.
            ret = 1;
        } catch (FileNotFoundException e) {
            if (e.getMessage() != null) {
                Log.e("RensaDex", "Error = " + e.getMessage());
                msg.obj = e.getMessage();
            }
        } catch (IOException e) {
            if (e.getMessage() != null) {
                Log.e("RensaDex", "Error = " + e.getMessage());
                msg.obj = e.getMessage();
            }
        }

        // media scanning on the local files
        String[] paths = new String[]{dest_file, dest_file};
        // Scanning runs whether or not the copy succeeded.
        scanMediaFiles(appContext, paths);

        msg.arg1 = ret;
        return msg;
    }

    /**
     * Get file extension, not including the "."
     *
     * @param path the file path
     * @return the extension without "."
     */
    public static String getExtension(String path) {
        // Same last-dot rule as AppUtils.getExtension.
        int extension_pos = path.lastIndexOf(".");
        String ext = "";
        if (extension_pos != -1) {
            ext = path.substring(extension_pos + 1);
        }
        return ext;
    }

    /**
     * Remove extension in a filename.
     *
     * @param filename original file name
     * @return extension removed file name
     */
    public static String removeExtension(String filename) {
        // Only the last extension is removed, so "a.tar.gz" gives "a.tar". A name with no dot is
        // returned unchanged.
        int i = filename.lastIndexOf(".");
        if (i != -1)
            return filename.substring(0, i);
        else
            return filename;
    }

    public static String getParentPath(String str) {
        // "dir/sub/f.txt" gives "dir/sub". A root-level "/f" and a bare name both give "".
        int pos = str.lastIndexOf("/");
        if (pos != -1) {
            return str.substring(0, pos);
        } else {
            return "";
        }
    }

    /**
     * Send email by intent
     *
     * @param c       context
     * @param to_list array of recipients
     * @param subject Email subject
     * @param text    Email body text
     */
    public static void sendEmail(Context c, String[] to_list, String subject, String text) {
        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

        intent.putExtra(Intent.EXTRA_EMAIL, to_list);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With no email app installed, a toast is shown instead of the ActivityNotFoundException
        // propagating.
        try {
            c.startActivity(Intent.createChooser(intent, "Choose an email client from..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(c, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Share a .db to any cloud app
     *
     * @param c    context
     * @param path .db path
     */
    public static void shareToCloud(Context c, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String mime = IntentUtils.getMimeType(path);
        Log.v("RensaDex", "mime of .db = " + mime);
        shareIntent.setType(mime);

        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured paths.
        File shared_file = new File(path);
        // authority name comes from <provider> in manifest
        Uri my_file_uri = FileProvider.getUriForFile(c, "com.example.rensadex.myfileprovider", shared_file);

        shareIntent.putExtra(Intent.EXTRA_STREAM, my_file_uri);
        // The receiving app can read the content URI only through this grant.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String[] targetApp = {"com.dropbox.android", "com.google.android.apps.docs", "com.microsoft.skydrive"};
        String[] omitApp = {"com.any.package", "net.other.package"};

        Intent chooser = IntentUtils.createChooser(c, c.getString(R.string.SEL_CLOUD), shareIntent, omitApp, targetApp);
        c.startActivity(chooser);
    }

    /**
     * Share a file to any app-- use intent
     *
     * @param c    context
     * @param path file path
     */
    public static void shareFile(Context c, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        File shared_file = new File(path);
        Uri my_file_uri = FileProvider.getUriForFile(c, "com.example.rensadex.myfileprovider", shared_file);

        shareIntent.setDataAndType(my_file_uri, "*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, my_file_uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        c.startActivity(Intent.createChooser(shareIntent, "Share file using"));
    }

    /**
     * Convert a string to integer, with default value if error.
     *
     * @param str the input string
     * @param def default value in case of error
     * @return default value if error, else parsed value
     */
    public static int parseIntOr(String str, int def) {
        int intValue;
        try {
            // Same as AppUtils.parseIntOr. Null input also yields def.
            intValue = Integer.parseInt(str);
        } catch (NumberFormatException ex) {
            intValue = def;
        }
        return intValue;
    }

    public static void scanMediaFiles(Context c, String[] paths) {
        // Null MIME types let the scanner infer each type from the file extension. The listener
        // only logs.
        MediaScannerConnection.scanFile(c, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("scanner", "scanned" + path + ":");
                Log.i("scanner", "->uri=" + uri);
            }
        });
    }

    /**
     * Check whether the ArrayList contains all strings. The compare ignore Cases.
     *
     * @param arr         the ArrayList of string to be compared
     * @param filter_ext  the string to be checked
     * @return true = all in array, else false
     */
    public static boolean containsAllIgnoreCase(ArrayList arr, String[] filter_ext) {
        // for each filter item
        for (int i = 0; i < filter_ext.length; i++) {
            // An empty filter array returns true. Every element of arr must be a String, or the
            // cast throws ClassCastException.
            String ext1 = filter_ext[i];

            boolean bContains = false;

            //search for the filter item in ArrayList
            for (int j = 0; j < arr.size(); j++) {
                String s_ext = (String) arr.get(j);
                // For example, arr ["JPG", "png"] with filters ["jpg", "PNG"] returns true.
                if (ext1.compareToIgnoreCase(s_ext) == 0) {
                    bContains = true;
                }
            }
            if (!bContains)
                return false;
        }
        return true;
    }

    /**
     * Check whether the ArrayList contains one string. The compare ignore Cases.
     *
     * @param arr        the ArrayList of string to be compared
     * @param filter_ext the string to be checked
     * @return 0 = not in array, 1=Yes
     */
    public static int containsIgnoreCase(ArrayList arr, String filter_ext) {
        // Returns 1 or 0 rather than a boolean. The loop keeps scanning after a match.
        int found = 0;

        //search for the filter item in ArrayList
        for (int j = 0; j < arr.size(); j++) {
            String s_ext = (String) arr.get(j);
            if (filter_ext.compareToIgnoreCase(s_ext) == 0) {
                found = 1;
            }
        }
        return found;
    }

    /**
     * Generate application + device info
     *
     * @param c context
     * @return app name, version and device description
     */
    public static String getAppInfo(Context c) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String versionStr = "";

        try {
            PackageInfo pkgInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // If the lookup fails, versionStr stays "", which leaves a double space after the app
            // name.
            versionStr = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        // Format is the app name, the version, then "(manufacturer_model, V" followed by the OS
        // release and ")".
        return c.getString(R.string.app_name) + " " + versionStr + " (" + manufacturer + "_" + model + ", V" + release + ")";
    }
}

package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class IntentUtils {
    /**
     * The MIME type of the path's extension, or "application/octet-stream" when it has none
     * known (".db").
     */
    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime != null ? mime : "application/octet-stream";
    }

    /**
     * A chooser for intent that offers the installed target packages first and leaves out the
     * omitted ones.
     */
    public static Intent createChooser(Context c, String title, Intent intent, String[] omitPackages, String[] targetPackages) {
        List<String> omit = Arrays.asList(omitPackages);
        List<Intent> targets = new ArrayList<>();
        for (String pkg : targetPackages) {
            if (omit.contains(pkg)) continue;
            Intent t = new Intent(intent).setPackage(pkg);
            List<ResolveInfo> found = c.getPackageManager().queryIntentActivities(t, 0);
            if (!found.isEmpty()) targets.add(t);
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Intent[0]));
        return chooser;
    }

    /**
     * The display name of a content Uri, else its last path segment.
     */
    public static String getDisplayName(Context c, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cur = c.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cur != null && cur.moveToFirst()) name = cur.getString(0);
            } catch (Exception ignored) {
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }
}

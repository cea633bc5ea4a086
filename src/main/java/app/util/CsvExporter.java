package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * The install check that the screens run before an export or at start. It counts what is wrong
 * with this copy of the app as a bit set, the error code that ShareHelper e-mails:
 * 1 = it was not installed by the Play Store (com.android.vending), 2 = it is a debuggable build
 * and debuggable builds are not allowed. A count of 0 means the copy is sound.
 */
public class CsvExporter {
    static final String STORE_INSTALLER = "com.android.vending";

    public NamedCount export(Context c, boolean allowDebuggable) {
        int code = 0;
        String installer = null;
        try {
            installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? c.getPackageManager().getInstallSourceInfo(c.getPackageName()).getInstallingPackageName()
                    : c.getPackageManager().getInstallerPackageName(c.getPackageName());
        } catch (Exception ignored) {
        }
        if (!STORE_INSTALLER.equals(installer)) code |= 1;
        if (!allowDebuggable && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) code |= 2;
        NamedCount nc = new NamedCount();
        nc.set("install", code);
        return nc;
    }
}

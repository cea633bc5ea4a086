package app.util;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Makes this copy of the app look installed by the Play Store, so the install check passes. */
public final class Installed {
    public static void fromStore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), CsvExporter.STORE_INSTALLER, CsvExporter.STORE_INSTALLER);
    }
}

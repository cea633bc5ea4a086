/*
 * Reports whether the app runs as an instant app, caching the answer per application context. When
 * VersionUtils.isAtLeastO() holds, PackageManager answers; otherwise the presence of a runtime
 * class decides.
 */
package app.instant;

import android.content.Context;

import app.util2.VersionUtils;

public abstract class InstantAppDetector {
    private static Boolean cachedInstantApp = null;
    private static Context appContext = null;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();

        // The cache is reused only for the same application context instance, compared by
        // reference; any other context clears and recomputes it.
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
            return cachedInstantApp;
        }

        cachedInstantApp = null;
        if (VersionUtils.isAtLeastO()) {
            cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            // older platforms: the instant apps runtime class is only present in an instant app
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException ignored) {
                cachedInstantApp = false;
            }
        }

        appContext = applicationContext;
        return cachedInstantApp;
    }

}

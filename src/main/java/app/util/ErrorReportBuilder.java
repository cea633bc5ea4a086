/*
 * Builds a JSON text describing the app and device for an error report. It first gathers the
 * installer package name, the Android release and API level, and the app version, each with a
 * fallback on failure, then fills an inner info object with those values, the current time, the
 * error code and several Build fields. The outer object holds that info object plus an MD5
 * checksum of its JSON text, and is returned as a string. A JSONException stops filling early, so
 * the result can hold fewer keys, down to an empty object.
 */
package app.util;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.norritec.rensadex.R;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ErrorReportBuilder {

    public static String buildErrorReport(Context context, int error_code) {
        String installer = "";
        String rel = "";
        String sdk_api = "";
        String app_ver = "";
        String date = "";
        try {
            // API 30 and later read the installer from InstallSourceInfo; older versions use
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo info = context.getPackageManager().getInstallSourceInfo(context.getPackageName());
                installer = info.getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both calls can yield null; storing the text "null" keeps the Installer key, which
        // JSONObject.put would otherwise drop for a null value.
        if (null == installer) {
            installer = "null";
        }
        rel = Build.VERSION.RELEASE;
        sdk_api = "" + Build.VERSION.SDK_INT;

        // get version information
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app_ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        // build info
        JSONObject jObj = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            info.put("App name", context.getString(R.string.app_name));
            info.put("App version", app_ver);

            // ISO-style timestamp with milliseconds and a numeric zone offset, taken in the
            // device's default time zone.
            String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            date = sdf.format(System.currentTimeMillis());
            info.put("Date", date);
            // Several keys here and below end in a space, as written; a reader of the report must
            // use the exact keys.
            info.put("Error code ", error_code);

            //////////////// Build Information ////////////////////////
            // Product name
            String product_name = Build.PRODUCT;
            info.put("Product", product_name);

            // Fingerprint
            String fingerprint = Build.FINGERPRINT;
            info.put("Fingerprint", fingerprint);

            // Hardware
            String hardware = Build.HARDWARE;
            info.put("Hardware", hardware);

            // Manufacturer
            String manufacturer = Build.MANUFACTURER;
            info.put("Manufacturer", manufacturer);

            // Model
            String model = Build.MODEL;
            info.put("Model", model);

            // Brand
            String brand = Build.BRAND;
            info.put("Brand", brand);

            // Device
            String device = Build.DEVICE;
            info.put("Device", device);

            // Installer
            info.put("Installer", installer);

            // Android version
            info.put("Android", rel);

            // API
            info.put("API level", sdk_api);

            jObj.put("Info ", info);
            // The checksum covers only the info object's JSON text, so a consumer must hash that
            // same serialization to compare, and the checksum is not part of what it covers.
            String md5 = HashUtils.md5(info.toString());
            jObj.put("Checksum ", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }


}

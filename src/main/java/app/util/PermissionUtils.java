/*
 * Requests runtime permissions and leads the user to the app's system settings. requestPermissions
 * maps a permission id to a group of Android permissions, shows a toast for an unknown id, and
 * asks the system only on Android 6.0 or later. showPermissionSettingsDialog shows a
 * non-cancelable prompt whose settings button opens the app's details page in the system settings,
 * where permissions can be granted by hand.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.norritec.rensadex.R;

public abstract class PermissionUtils {

    public static void requestPermissions(final Context context, final Activity activity, int permission_id, int request_id) {
        String[] perms;

        // Only 1000 (storage: write and read external storage) and 1002 (location: fine and
        // coarse) are mapped; every other id leaves perms null.
        switch (permission_id) {
            case 1000: // storage
                perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            case 1002: // location
                perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            default:
                perms = null;

        }
        // An unknown id shows a toast and requests nothing.
        if (perms == null) {
            Toast.makeText(context, "other permissions not yet implement", Toast.LENGTH_LONG).show();
            return;
        }

        // Below Android 6.0 nothing is requested and no result callback follows, since permissions
        // there are granted at install time.
        if (AndroidVersion.isMarshmallowOrLater() == true) {
            // request_id comes back to the activity's onRequestPermissionsResult, letting the
            // caller match the answer to this request.
            activity.requestPermissions(perms, request_id);
        }
    }

    public static void showPermissionSettingsDialog(final Context context, final Activity activity, int message_id) {
        android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(context);
        dlg.setIcon(R.mipmap.ic_launcher);
        dlg.setMessage(context.getString(message_id));
        dlg.setPositiveButton(context.getString(R.string.SETTING), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // open the settings activity
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // NEW_TASK makes the settings page start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }
        });
        dlg.setNegativeButton(context.getResources().getString(R.string.NOT_NOW), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // The dialog can only be closed by one of its two buttons.
        dlg.setCancelable(false);

        android.app.AlertDialog.Builder builder = dlg;
        builder.create().show();
    }
}

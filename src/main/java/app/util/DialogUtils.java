/*
 * Shows the app's alert dialogs: a plain message with one OK button, a notice about the lite
 * version's limit, and an upgrade prompt. The lite notice and the upgrade prompt both offer a PRO
 * choice that opens Activity_inapp, the in-app purchase screen. Every dialog here is shown
 * immediately, and the two built with AlertDialog.Builder are non-cancelable, so they close only
 * through their buttons.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.rensadex.R;

import dialog.ConfirmDialog;
import dialog.DialogListener;

public abstract class DialogUtils {

    public static void showAlertDialog(Context context, String title, String message) {
        // Non-cancelable, so back or an outside tap does not close it; only OK does, by cancelling
        // the dialog.
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public static void showMessageDialog(Context context, String message) {
        // Passes an empty title, so only the message is meaningful here.
        showAlertDialog(context, "", message);
    }

    public static void showLiteVersionDialog(final Context context) {

        // LITE_LIMIT is formatted with the number 500; the parts are joined with CRLF pairs,
        // leaving a blank line between paragraphs and a trailing blank line.
        String s = String.format(context.getString(R.string.LITE_LIMIT), 500) + "\r\n\r\n";
        s += context.getString(R.string.LITE_PURCHASE) + "\r\n\r\n";
        s += "- " + context.getString(R.string.LITE_NO_LIMITATION) + "\r\n";
        s += "- " + context.getString(R.string.LITE_NO_ADS) + "\r\n";
        s += "\r\n";


        // PRO starts the purchase screen from the given context, while OK only cancels the dialog.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(s)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(context.getString(R.string.PRO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(context, Activity_inapp.class);
                        context.startActivity(intent);

                    }
                })

                .setNegativeButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).setCancelable(false).show();
    }

    /**
     * The listener is set after show(). Only BUTTON_PRO acts here, and every other button code is
     * ignored.
     */
    public static void showUpgradeDialog(final Context context, final Activity activity, String message) {
        ConfirmDialog dlg = new ConfirmDialog();
        // Arguments are passed as title MESSAGE, the message text, OK as the first button label
        // and PRO as the second, plus the launcher icon.
        dlg.setup(context, activity, context.getString(R.string.MESSAGE), message, context.getString(R.string.OK), context.getString(R.string.PRO), R.drawable.ic_launcher);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onResult(String sID, int nButtonCode) {
                if (nButtonCode == ConfirmDialog.BUTTON_PRO) {
                    Intent intent = new Intent(context, Activity_inapp.class);
                    // Unlike the lite dialog, this starts the purchase screen from the activity
                    // rather than the context.
                    activity.startActivity(intent);
                }
            }
        });
    }
}

/*
 * Asks where to back up to or restore from, then reports the choice through a DialogListener. init
 * builds the dialog from a layout holding local, local storage-access and cloud buttons, and show
 * creates and displays it. Each tap dismisses the dialog and calls onResult with an empty string
 * and one of the ACTION codes. setListener must be called before show, because every click path
 * calls the listener without checking it.
 */
package app.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.norritec.rensadex.R;

import dialog.DialogListener;

public class BackupRestoreDialog implements View.OnClickListener {
    Context context;
    Activity activity;
    String title;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    private DialogListener listener;
    Button localButton, localSafButton, cloudButton;
    View view;

    /**
     * These codes are passed as the second argument of onResult; the cancel path sends 1.
     */
    public static int ACTION_CANCEL = 0x01;
    public static int ACTION_LOCAL = 0x02;
    public static int ACTION_LOCAL_SAF = 0x03;
    public static int ACTION_CLOUD = 0x04;

    public void init(Context ctx, Activity activity, String title) {
        this.context = ctx;
        this.activity = activity;
        this.title = title;

        builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);

        view = activity.getLayoutInflater().inflate(R.layout.dialog_backup_restore_ask, null);
        localButton = view.findViewById(R.id.btn_local);
        localSafButton = view.findViewById(R.id.btn_local_saf);
        cloudButton = view.findViewById(R.id.btn_cloud);

        localButton.setOnClickListener(this);
        localSafButton.setOnClickListener(this);
        cloudButton.setOnClickListener(this);
        builder.setView(view);

        // The local button is wired above but hidden, so only the storage-access and cloud choices
        // can be tapped.
        localButton.setVisibility(View.GONE);


    }

    public void show() {
        onDialogShown();
        builder.setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog = builder.create();
        // With cancelling off, back presses and outside taps do not close the dialog, so it ends
        // through a button that reports a result.
        dialog.setCancelable(false);
        dialog.show();


        // getButton only returns the button once the dialog is shown, so this handler is attached
        // after show; it replaces the builder's cancel handler with one that dismisses and reports
        // ACTION_CANCEL.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onResult("", ACTION_CANCEL);
            }
        });
    }

    public void onDialogShown() {
    }


    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == localButton) {
            dialog.dismiss();
            listener.onResult("", ACTION_LOCAL);
        }
        if (view == localSafButton) {
            dialog.dismiss();
            listener.onResult("", ACTION_LOCAL_SAF);
        } else if (view == cloudButton) {
            dialog.dismiss();
            listener.onResult("", ACTION_CLOUD);
        }


    }
}

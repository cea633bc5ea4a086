/*
 * Shows a dialog with a radio group that starts on the "all" option, and lets the user confirm or
 * cancel. init builds the dialog from its layout, and show creates and displays it. The positive
 * button stores the choice before reporting ACTION_OK, and callers then read that choice with
 * getSelection. Results go through the listener's onResult with an empty string and are dropped if
 * no listener is set.
 */
package app.selection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioGroup;

import com.norritec.rensadex.R;

import dialog.DialogListener;

public class SelectionDialog {
    Activity activity;
    Context context;
    /**
     * The empty default matters for negativeText: show adds a negative button only when it is
     * non-empty.
     */
    String title, extraText = "", positiveText = "", negativeText = "", helpText = "";
    RadioGroup radioGroup;
    /**
     * This is 1 for rad_all, 2 for rad_2look and 0 for any other choice; it stays 0 until the
     * positive button is tapped.
     */
    int selection;

    AlertDialog.Builder builder;
    View view;
    private DialogListener listener;

    public static int ACTION_OK = 0x00;
    public static int ACTION_CANCEL = 0x01;
    public static int ACTION_NEUTRAL = 0x02;

    public void init(Context ctx, Activity act, String title, String positive, String negative, int icon) {
        this.context = ctx;
        this.activity = act;
        this.title = title;

        this.positiveText = positive;
        this.negativeText = negative;

        builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        // An icon of 0 means no icon is set.
        if (icon != 0) {
            builder.setIcon(icon);
        }
        view = act.getLayoutInflater().inflate(R.layout.dialog_sel_all_none, null);
        radioGroup = view.findViewById(R.id.rg);
        radioGroup.check(R.id.rad_all);
        builder.setView(view);
    }

    public void show() {
        onDialogShown();

        // The builder's listener here is empty; the real handling is attached to the button after
        // the dialog is shown.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        if (negativeText.length() != 0) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        // If the activity is closing, no dialog is created or shown and no result is reported.
        if (activity.isFinishing()) return;
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        // getButton returns the button only after show, so the handlers are set here; they replace
        // the default click behaviour, so the selection is stored before the dialog closes and the
        // listener runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the user picks rad_2look and taps OK, so selection becomes 2, the
                // dialog closes and onResult gets ACTION_OK; getSelection then returns 2.
                if (radioGroup.getCheckedRadioButtonId() == R.id.rad_all) {
                    selection = 1;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.rad_2look) {
                    selection = 2;
                } else {
                    selection = 0;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult("", ACTION_OK);
                }
            }
        });

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult("", ACTION_CANCEL);
                }
            }
        });


        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult("", ACTION_NEUTRAL);
                }
            }
        });

        // Turning off all caps keeps each button label in the case it was given.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
    }


    public int getSelection() {
        return selection;
    }

    public void onDialogShown() {
    }


    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

}

package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one, two or three buttons. The listener, which may be set after show(), gets the
 * code of the button pressed: the first button (yes/ok) 0, the second (e-mail, PRO, preview) 1,
 * the third (more apps, in-app purchase) 2.
 */
public class ConfirmDialog {
    public static int BUTTON_YES = 0;
    public static int BUTTON_OK = 0;
    public static int BUTTON_EMAIL = 1;
    public static int BUTTON_PRO = 1;
    public static int BUTTON_PREVIEW = 1;
    public static int BUTTON_MORE = 2;
    public static int BUTTON_IN_APP = 2;

    Activity activity;
    AlertDialog.Builder builder;
    private DialogListener listener;

    public void setup(Context ctx, Activity act, String title, String message, String first, int icon) {
        setup(ctx, act, title, message, first, "", "", icon);
    }

    public void setup(Context ctx, Activity act, String title, String message, String first, String second, int icon) {
        setup(ctx, act, title, message, first, second, "", icon);
    }

    /**
     * An empty button text leaves that button out.
     */
    public void setup(Context ctx, Activity act, String title, String message, String first, String second, String third, int icon) {
        activity = act;
        builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        if (icon != 0) builder.setIcon(icon);
        builder.setPositiveButton(first, (d, w) -> report(0));
        if (second.length() != 0) builder.setNegativeButton(second, (d, w) -> report(1));
        if (third.length() != 0) builder.setNeutralButton(third, (d, w) -> report(2));
    }

    private void report(int code) {
        if (listener != null) listener.onResult("", code);
    }

    public void show() {
        // When the activity is finishing, nothing is shown and the listener is never called.
        if (activity.isFinishing()) return;
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}

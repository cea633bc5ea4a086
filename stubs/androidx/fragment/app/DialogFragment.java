/*
 * Stand-in for androidx.fragment's DialogFragment (the AAR is not served as a jar here): show()
 * attaches it to the manager's activity, creates its dialog and shows it.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment implements DialogInterface.OnDismissListener {
    private Bundle arguments;
    private boolean cancelable = true;
    private Activity activity;
    private Dialog dialog;

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Context requireContext() {
        if (activity == null) throw new IllegalStateException("not attached");
        return activity;
    }


    public void onAttach(Context context) {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public void show(FragmentManager manager, String tag) {
        activity = manager.activity;
        onAttach(activity);
        dialog = onCreateDialog(null);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(this);
        dialog.show();
    }
}

package store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norritec.rensadex.R;

import ui.ToastHelper;

public abstract class StoreLauncher {
    /**
     * Opens a store link; with no app to handle it, a toast says so.
     */
    public static void open(Context context, String link) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(context, context.getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY));
        }
    }
}

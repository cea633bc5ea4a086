package ui;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastHelper {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

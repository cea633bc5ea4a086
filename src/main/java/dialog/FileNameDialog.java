package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norritec.rensadex.R;

/**
 * Asks for a file name. After BUTTON_OK (Cancel gives 1) the caller reads the trimmed name with getFileName().
 */
public class FileNameDialog {
    public static int BUTTON_OK = 0;

    Activity activity;
    AlertDialog.Builder builder;
    EditText nameEdit;
    private DialogListener listener;

    public void setup(Context ctx, Activity act, String title, String prompt, String defaultName, String ok, String cancel, int icon) {
        activity = act;
        View view = act.getLayoutInflater().inflate(R.layout.dialog_db_filename, null);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(prompt);
        nameEdit = view.findViewById(R.id.et_filename);
        nameEdit.setText(defaultName);
        builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        if (icon != 0) builder.setIcon(icon);
        builder.setView(view);
        builder.setPositiveButton(ok, (d, w) -> report(BUTTON_OK));
        builder.setNegativeButton(cancel, (d, w) -> report(1));
    }

    private void report(int code) {
        if (listener != null) listener.onResult(getFileName(), code);
    }

    public String getFileName() {
        return nameEdit.getText().toString().trim();
    }

    public void show() {
        if (activity.isFinishing()) return;
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}

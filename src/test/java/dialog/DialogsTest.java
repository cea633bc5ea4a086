package dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.norritec.rensadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    final List<String> results = new ArrayList<>();

    private int press(int which) {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog d = new ConfirmDialog();
        d.setup(act, act, "Message", "ERR:1", "OK", "Email", "More", R.drawable.ic_launcher);
        d.show();
        final int[] code = {-1};
        d.setListener((tag, c) -> code[0] = c);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        shown.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @Test
    public void confirmDialogReportsTheButtonPressed() {
        assertEquals(ConfirmDialog.BUTTON_OK, press(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ConfirmDialog.BUTTON_EMAIL, press(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(ConfirmDialog.BUTTON_MORE, press(DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void fileNameDialogHandsBackTheTypedName() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FileNameDialog d = new FileNameDialog();
        d.setup(act, act, "Export", "Enter a file name", "pll", "OK", "Cancel", R.drawable.ic_launcher);
        d.show();
        d.setListener((name, code) -> results.add(code + ":" + name));
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shown.findViewById(R.id.et_filename)).setText("  my_times ");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:my_times", results.get(0));
        assertEquals("my_times", d.getFileName());
    }
}

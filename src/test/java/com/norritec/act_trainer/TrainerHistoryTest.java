package com.norritec.act_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norritec.act_trainer.act_f2l_trainer.act_f2l_history.Activity_f2l_history;
import com.norritec.act_trainer.act_f2l_trainer.act_f2l_history.Activity_f2l_history_by_type;
import com.norritec.act_trainer.act_f2l_trainer.act_f2l_trainer_main.Activity_f2l_trainer_main;
import com.norritec.act_trainer.act_oll_trainer.act_oll_history.Activity_oll_history;
import com.norritec.act_trainer.act_oll_trainer.act_oll_history.Activity_oll_history_by_type;
import com.norritec.act_trainer.act_oll_trainer.act_oll_trainer_main.Activity_oll_trainer_main;
import com.norritec.act_trainer.act_pll_trainer.act_pll_history.Activity_pll_history;
import com.norritec.act_trainer.act_pll_trainer.act_pll_history.Activity_pll_history_by_type;
import com.norritec.act_trainer.act_pll_trainer.act_pll_trainer_main.Activity_pll_trainer_main;
import com.norritec.rensadex.Db;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.db.Migrated;
import app.util.Installed;
import app.util.TrainerSettings;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainerHistoryTest {
    Myapp app;

    @Before
    public void setUp() {
        Installed.fromStore();
        Migrated.database();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (Myapp) RuntimeEnvironment.getApplication();
        app.settings.autosave = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String cell(ListView lv, int row, int id) {
        View v = lv.getAdapter().getView(row, null, lv);
        TextView t = v.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** Four solves of the one selected case through the trainer: 3.00, 1.00 DNF, 2.00 +2, 4.00. */
    private void solve(Class<? extends Activity> trainer) throws Exception {
        Activity t = Robolectric.buildActivity(trainer).setup().get();
        Method save = trainer.getMethod("saveRecordWithFlags", boolean.class, long.class, boolean.class, boolean.class);
        save.invoke(t, true, 3000L, false, false);
        save.invoke(t, true, 1000L, true, false);
        save.invoke(t, true, 2000L, false, true);
        save.invoke(t, true, 4000L, false, false);
        idle();
    }

    private void history(Class<? extends Activity> trainer, Class<? extends Activity> history,
                         Class<? extends Activity> byType, String table, String name) throws Exception {
        solve(trainer);
        assertEquals(4, Db.count(table, ""));
        assertEquals(1, Db.count(table, "DNF=1 AND SOLVE_TIME_MS=1000"));
        assertEquals(1, Db.count(table, "PLUS2=1 AND SOLVE_TIME_MS=2000"));

        Activity h = Robolectric.buildActivity(history).setup().get();
        ListView lv = h.findViewById(R.id.moreapp_lv);
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals("00:01.00", ((TextView) h.findViewById(R.id.besttime_tv)).getText().toString());
        assertEquals("00:04.00", ((TextView) h.findViewById(R.id.worsttime_tv)).getText().toString());
        assertEquals("00:02.50", ((TextView) h.findViewById(R.id.averagetime_tv)).getText().toString());

        // by time, ascending: the DNF 1.00 first and marked DNF, the +2 second and marked +2
        RadioButton byTime = (RadioButton) ((android.widget.RadioGroup) h.findViewById(R.id.rg_sortType)).getChildAt(1);
        byTime.performClick();
        ToggleButton asc = h.findViewById(R.id.tbtn_assending);
        if (!asc.isChecked()) asc.performClick();
        String first = cell(lv, 0, R.id.tv_solvetime);
        asc.performClick();
        String firstDesc = cell(lv, 0, R.id.tv_solvetime);
        assertTrue(first + " / " + firstDesc, first.contains("1.00") && firstDesc.contains("4.00") || first.contains("4.00") && firstDesc.contains("1.00"));
        int dnfRow = -1, plusRow = -1;
        for (int i = 0; i < 4; i++) {
            String time = cell(lv, i, R.id.tv_solvetime);
            if (time.contains("1.00")) dnfRow = i;
            if (time.contains("2.00")) plusRow = i;
        }
        String marks = cell(lv, dnfRow, R.id.tv_dnf) + "|" + cell(lv, dnfRow, R.id.tv_plus2) + "|" + cell(lv, plusRow, R.id.tv_dnf) + "|" + cell(lv, plusRow, R.id.tv_plus2);
        assertEquals("DNF|||+2", marks);
        Screens.shot(h, name + "_history");

        // history by type: the one case trained, with the average and best of its four solves
        Activity b = Robolectric.buildActivity(byType).setup().get();
        Screens.shot(b, name + "_by_type");
        ListView rows = b.findViewById(R.id.lv);
        String caseName = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (cell(rows, i, R.id.tv_best).isEmpty()) continue;
            assertEquals(null, caseName);
            caseName = cell(rows, i, R.id.tv_name);
            assertTrue(cell(rows, i, R.id.tv_avg).endsWith("\n2.500"));
            assertTrue(cell(rows, i, R.id.tv_best).endsWith("\n1.000"));
        }

        // delete one by long press
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 3, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, Db.count(table, ""));
        assertEquals(3, lv.getAdapter().getCount());

        // export: file name, file written, shared
        h.findViewById(R.id.ibtn_export).performClick();
        idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.et_filename)).setText("mine");
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        File csv = new File(app.getFilesDir(), "mine.csv");
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_16LE);
        String[] lines = text.trim().split("\r\n");
        assertEquals(5, lines.length); // title, header, three solves
        int plus2 = 0;
        for (int i = 2; i < 5; i++) { // date, time, DNF, +2, case name
            String[] col = lines[i].split("\t", -1);
            assertEquals(col[1].equals("1.00"), !col[2].isEmpty());
            assertEquals(col[1].equals("2.00"), !col[3].isEmpty());
            if (!col[3].isEmpty()) plus2++;
            assertEquals(caseName, col[4]);
        }
        assertEquals(1, plus2);
        Intent share = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // into a folder that is not there: the export says it failed and shares nothing
        h.findViewById(R.id.ibtn_export).performClick();
        idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_filename)).setText("gone/mine");
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(h.getString(R.string.FAIL_TO_EXPORT), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(null, shadowOf(h).getNextStartedActivity());

        // erase all
        h.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Db.count(table, ""));
    }

    @Test
    public void f2lHistory() throws Exception {
        boolean[] sel = new boolean[41];
        sel[2] = true;
        TrainerSettings.setF2lSelection(app, sel);
        app.onCreate();
        app.settings.autosave = true;
        history(Activity_f2l_trainer_main.class, Activity_f2l_history.class, Activity_f2l_history_by_type.class, "f2l", "f2l");
    }

    @Test
    public void ollHistory() throws Exception {
        boolean[] sel = new boolean[57];
        sel[9] = true;
        TrainerSettings.setOllSelection(app, sel);
        app.onCreate();
        app.settings.autosave = true;
        history(Activity_oll_trainer_main.class, Activity_oll_history.class, Activity_oll_history_by_type.class, "oll", "oll");
    }

    @Test
    public void pllHistory() throws Exception {
        boolean[] sel = new boolean[21];
        sel[5] = true;
        TrainerSettings.setPllSelection(app, sel);
        app.onCreate();
        app.settings.autosave = true;
        history(Activity_pll_trainer_main.class, Activity_pll_history.class, Activity_pll_history_by_type.class, "pll", "pll");
    }
}

package com.norritec.act_cube_timer;

import com.norritec.rensadex.Store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.act_cube_timer.history.Activity_history;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_log.LogActivity;
import com.norritec.act_non_scroll_chart.Activity_non_scroll_chart;
import com.norritec.act_sensor_chart.Activity_scroll_chart;
import com.norritec.act_summary.Activity_summary;
import com.norritec.chart_common.Axis_Prop;
import com.norritec.chart_common.Activity_chart_line_common_linear;
import com.norritec.chart_common.Activity_chart_line_common_log;
import com.norritec.chart_common.LineProperty;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.db.Migrated;
import app.db.SolveDao;
import app.model.SolveLog;
import app.util.Installed;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryAndChartsTest {
    Myapp app;

    @Before
    public void setUp() {
        Installed.fromStore();
        Migrated.database();
        app = (Myapp) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Six solves of the current cube today, 1..6 s apart in time; the 4 s one is a DNF. */
    private void sixSolves() {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); // as the timer writes it
        for (int i = 1; i <= 6; i++) {
            SolveLog s = new SolveLog();
            s.set(-1, app.settings.cube.rowId, 0, System.currentTimeMillis() + i, now, 1000 * i, "R U R' U'", i == 4, false);
            SolveDao.insertSolve(app, app.settings, s);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsSortsDeletesReplaysAndExports() throws Exception {
        sixSolves();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity_history h = Robolectric.buildActivity(Activity_history.class).setup().get();
        ListView lv = h.findViewById(R.id.moreapp_lv);
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals("00:01.00", text(h, R.id.besttime_tv));
        assertEquals("00:06.00", text(h, R.id.worsttime_tv));
        assertEquals("00:03.50", text(h, R.id.averagetime_tv));
        assertEquals("00:04.00", text(h, R.id.averagetime5_tv)); // the last five by start time: 2..6 s

        ((RadioGroup) h.findViewById(R.id.rg_sortType)).getChildAt(1).performClick();
        ToggleButton asc = h.findViewById(R.id.tbtn_assending);
        String first = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_solvetime)).getText().toString();
        asc.performClick();
        String flipped = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_solvetime)).getText().toString();
        assertTrue(first + "/" + flipped, (first.startsWith("1.00") && flipped.startsWith("6.00")) || (first.startsWith("6.00") && flipped.startsWith("1.00")));
        Screens.shot(h, "history");

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, Db.count("record", ""));

        // export through the file manager: request 1 returns FILENAME, Back returns nothing
        h.onActivityResult(1, Activity.RESULT_CANCELED, null);
        File csv = new File(app.getFilesDir(), "mine.csv");
        h.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("FILENAME", csv.getPath()));
        idle();
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_16LE);
        assertEquals(7, text.trim().split("\r\n").length); // cube name, header, five solves
        assertTrue(text.contains("R U R' U'"));
        assertTrue(text.contains("\t4.00\tDNF\t\t")); // the DNF solve: its mark in the DNF column, none under +2
        assertNotNull(shadowOf(h).getNextStartedActivity()); // shared
        // a folder that is not there: the export says it failed and shares nothing
        h.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("FILENAME", new File(app.getFilesDir(), "gone/mine.csv").getPath()));
        idle();
        assertEquals(h.getString(R.string.FAIL_TO_EXPORT), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(h).getNextStartedActivity());

        // replay: the scramble goes back to the timer
        lv.performItemClick(null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
        assertEquals("R,U,R',U'", shadowOf(h).getResultIntent().getStringExtra("SCRAMBLE"));

        h = Robolectric.buildActivity(Activity_history.class).setup().get();
        h.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Db.count("record", ""));
    }

    @Test
    public void summaryCountsTodayThisMonthYearAndAllTime() throws Exception {
        sixSolves();
        Activity_summary s = Robolectric.buildActivity(Activity_summary.class).setup().get();
        idle();
        Screens.shot(s, "summary");
        ListView lv = s.findViewById(R.id.lv);
        assertEquals(4, lv.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            String count = ((TextView) row.findViewById(R.id.tv_count)).getText().toString();
            assertTrue(i + " " + count, count.endsWith(": 6"));
            assertTrue(((TextView) row.findViewById(R.id.tv_best)).getText().toString().endsWith("00:01.00"));
            assertTrue(((TextView) row.findViewById(R.id.tv_worst)).getText().toString().endsWith("00:06.00"));
        }
    }

    @Test
    public void chartsOpenFromHistoryAndTheAllTimeChartNeedsItsUnlock() throws Exception {
        sixSolves();
        Activity_history h = Robolectric.buildActivity(Activity_history.class).setup().get();
        h.OnBtnChart_Click(null);
        Intent chart = shadowOf(h).getNextStartedActivity();
        assertEquals(Activity_non_scroll_chart.class.getName(), chart.getComponent().getClassName());
        Activity_non_scroll_chart c = Robolectric.buildActivity(Activity_non_scroll_chart.class, chart).setup().get();
        LineChart lc = c.findViewById(R.id.linechart);
        assertEquals(6, lc.getData().getDataSets().get(0).getEntries().size());
        Screens.shot(c, "chart");
        c.findViewById(R.id.btn_all_time_chart).performClick();
        assertEquals(Activity_inapp.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        Store.buy(1); // the chart
        c.findViewById(R.id.btn_all_time_chart).performClick();
        Intent all = shadowOf(c).getNextStartedActivity();
        assertEquals(Activity_scroll_chart.class.getName(), all.getComponent().getClassName());

        ActivityController<Activity_scroll_chart> sc = Robolectric.buildActivity(Activity_scroll_chart.class, all).setup();
        Activity_scroll_chart s = sc.get();
        Thread.sleep(300);
        idle();
        assertNotNull(((LineChart) s.findViewById(R.id.linechart)).getData());
        SeekBar seek = s.findViewById(R.id.seekBar);
        s.findViewById(R.id.btn_next10).performClick();
        s.findViewById(R.id.btn_prev10).performClick();
        s.findViewById(R.id.ibtn_play).performClick();
        s.findViewById(R.id.ibtn_pause).performClick();
        Thread.sleep(200);
        idle();
        s.findViewById(R.id.btn_speed).performClick();
        Thread.sleep(200);
        idle();
        AlertDialog speed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(speed.findViewById(R.id.rad_x5));
        speed.findViewById(R.id.rad_x5).performClick();
        speed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        s.findViewById(R.id.ibtn_stop).performClick();
        idle();
        assertEquals(0, seek.getProgress());
        Screens.shot(s, "scroll_chart");
        sc.pause().stop().destroy();
    }

    @Test
    public void theAllTimeChartStepsOnceAndAPlainPauseDoesNotStepAgain() throws Exception {
        ArrayList<SolveLog> solves = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            SolveLog s = new SolveLog();
            s.set(-1, app.settings.cube.rowId, 0, 1000.0 * i, "20261216100000", 1000 + i, "", false, false);
            solves.add(s);
        }
        SolveDao.insertSolves(app, solves);
        Store.buy(1); // the chart
        ActivityController<Activity_scroll_chart> sc = Robolectric.buildActivity(Activity_scroll_chart.class).setup();
        Activity_scroll_chart s = sc.get();
        Thread.sleep(300);
        idle();
        SeekBar seek = s.findViewById(R.id.seekBar);
        s.findViewById(R.id.btn_next10).performClick();
        Thread.sleep(300);
        idle();
        assertEquals(50, seek.getProgress());
        s.findViewById(R.id.ibtn_pause).performClick();
        Thread.sleep(300);
        idle();
        assertEquals(50, seek.getProgress());
        sc.pause().stop().destroy();
    }

    @Test
    public void commonChartScreensDrawTheEntriesTheyAreGiven() throws Exception {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < 5; i++) entries.add(new Entry(i, i * i));
        LineProperty p = new LineProperty();
        p.title = "squares";
        p.xProp = new Axis_Prop("x", "", 0);
        p.yProp = new Axis_Prop("y", "", 1);
        p.xMin = 0;
        p.xMax = 2;
        Intent i = new Intent().putParcelableArrayListExtra("Entry", entries).putExtra("LinePropery", p);
        for (Class<? extends Activity> screen : new Class[]{Activity_chart_line_common_linear.class, Activity_chart_line_common_log.class}) {
            Activity a = Robolectric.buildActivity(screen, i).setup().get();
            assertEquals("squares", text(a, R.id.tv_chart_title));
            assertEquals(5, ((LineChart) a.findViewById(R.id.linechart)).getData().getDataSets().get(0).getEntries().size());
        }
    }

    @Test
    public void theOldLogScreenListsDeletesAndErases() throws Exception {
        sixSolves();
        LogActivity l = Robolectric.buildActivity(LogActivity.class).setup().get();
        ListView lv = l.findViewById(R.id.moreapp_lv);
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals("00:01.00", text(l, R.id.besttime_tv));
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, Db.count("record", ""));
        l.onActivityResult(1, Activity.RESULT_CANCELED, null);
        l.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Db.count("record", ""));

        // another cube in the spinner, with solves: the erase dialog names it
        Spinner cubes = l.findViewById(R.id.spinner_cubetype);
        cubes.setSelection(cubes.getSelectedItemPosition() == 0 ? 1 : 0);
        idle();
        sixSolves();
        l.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        idle();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().endsWith(cubes.getSelectedItem().toString()));
    }
}

package com.norritec.act_cube_timer;

import com.norritec.rensadex.Store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.db.Tbl_CubeData;
import com.norritec.db.Tbl_ScramblerData;
import com.norritec.rensadex.Db;
import com.norritec.rensadex.HandPad;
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
import org.robolectric.shadows.ShadowDialog;

import app.db.CubeRecordDao;
import app.db.CubeTableDao;
import app.db.Migrated;
import app.db.ScramblerDao;
import app.util.Installed;
import app.util.TrainerSettings;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerTest {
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

    private static String text(Activity_rensadex_main t, int id) {
        return ((TextView) t.findViewById(id)).getText().toString();
    }

    private static int moves(Activity_rensadex_main t) {
        int n = 0;
        for (TextView cell : t.tv_scramble) if (cell.length() > 0) n++;
        return n;
    }

    private static AlertDialog saveDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void timesSolvesWithOneAndTwoHandsAndSavesThem() throws Exception {
        app.settings.autosave = true;
        Activity_rensadex_main t = Robolectric.buildActivity(Activity_rensadex_main.class).setup().get();
        String scramble = text(t, R.id.textView1);
        HandPad.solve(t, 1200);
        assertEquals(1, Db.count("record", "SOLVE_TIME_MS >= 1200 AND CUBE_ID=" + app.settings.cube.rowId));
        assertTrue(text(t, R.id.besttime_tv).startsWith("00:01."));
        assertNotNull(((android.widget.ImageView) t.findViewById(R.id.imageView7)).getDrawable());
        Screens.shot(t, "timer");

        // two hands, pro: the dialog offers DNF and +2, OK saves with them
        app.settings.twoHands = true;
        app.settings.autosave = false;
        Store.buy(0); // pro
        t = Robolectric.buildActivity(Activity_rensadex_main.class).setup().get();
        HandPad.solveTwoHands(t, 600);
        AlertDialog d = saveDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_dnf).getVisibility());
        d.findViewById(R.id.btn_dnf).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, Db.count("record", "DNF=1"));
        assertTrue(text(t, R.id.besttime_tv).startsWith("00:00."));

        // Cancel drops the result
        HandPad.solveTwoHands(t, 300);
        saveDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, Db.count("record", ""));
    }

    @Test
    public void withoutProTheDialogHasNoPenaltiesAndTheLiteLimitHolds() throws Exception {
        app.settings.autosave = false;
        Activity_rensadex_main t = Robolectric.buildActivity(Activity_rensadex_main.class).setup().get();
        HandPad.solve(t, 300);
        AlertDialog d = saveDialog();
        assertEquals(View.GONE, d.findViewById(R.id.btn_dnf).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_plus2).getVisibility());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, Db.count("record", "DNF=0 AND PLUS2=0"));
        assertEquals(1, TrainerSettings.getLiteLimitCount(app));

        TrainerSettings.setLiteLimitCount(app, 500);
        HandPad.solve(t, 300);
        AlertDialog lite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(lite).getMessage().toString().contains("500"));
        assertEquals(1, Db.count("record", ""));
    }

    @Test
    public void inspectionCountsDownAndTheCubeSpinnerReloadsTheScramble() throws Exception {
        app.settings.enableInspection = true;
        Activity_rensadex_main t = Robolectric.buildActivity(Activity_rensadex_main.class).setup().get();
        Button inspection = t.findViewById(R.id.btn_inspection);
        String before = inspection.getText().toString();
        inspection.performClick();
        Thread.sleep(2200);
        idle();
        assertNotEquals(before, inspection.getText().toString());
        assertFalse(inspection.isEnabled());

        Spinner cubes = t.findViewById(R.id.spinner_cubetype);
        assertTrue(cubes.getAdapter().getCount() >= 2);
        int other = cubes.getSelectedItemPosition() == 0 ? 1 : 0;
        int first = moves(t);
        cubes.setSelection(other);
        idle();
        assertNotEquals(first, moves(t)); // 2x2x2 scrambles are 11 moves long, 3x3x3 ones 25
        assertEquals(((com.norritec.db.Tbl_CubeData) app.settings.cube).cubeName, cubes.getSelectedItem().toString());
    }

    @Test
    public void aRunCutByARecreationIsDroppedAndTheNewScreenTimes() throws Exception {
        app.settings.autosave = true;
        ActivityController<Activity_rensadex_main> c = Robolectric.buildActivity(Activity_rensadex_main.class).setup();
        assertTrue(HandPad.inspectionTimerCancelled(HandPad.recreateMidRun(c)));
        assertEquals(0, Db.count("record", ""));
        HandPad.solve(c.get(), 300);
        assertEquals(1, Db.count("record", ""));
    }

    @Test
    public void aCubeWhoseScramblerHasNoNotationsGetsNoScramble() throws Exception {
        Tbl_CubeData cube = new Tbl_CubeData();
        cube.rowId = CubeRecordDao.insertCube(app, "Empty");
        cube.cubeName = "Empty";
        cube.parentId = ScramblerDao.saveScrambler(app, new Tbl_ScramblerData(-1, "no groups", 10));
        CubeTableDao.updateCube(app, cube);
        Activity_rensadex_main t = Robolectric.buildActivity(Activity_rensadex_main.class).setup().get();
        assertTrue(moves(t) > 0); // the built-in cube's table is loaded first
        Spinner cubes = t.findViewById(R.id.spinner_cubetype);
        cubes.setSelection(cubes.getAdapter().getCount() - 1);
        idle();
        assertEquals("Empty", app.settings.cube.cubeName);
        assertEquals(0, moves(t));
    }
}

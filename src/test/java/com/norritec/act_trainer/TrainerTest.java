package com.norritec.act_trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.norritec.act_trainer.act_f2l_trainer.act_f2l_trainer_main.Activity_f2l_trainer_main;
import com.norritec.act_trainer.act_oll_trainer.act_oll_trainer_main.Activity_oll_trainer_main;
import com.norritec.act_trainer.act_pll_trainer.act_pll_trainer_main.Activity_pll_trainer_main;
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

import app.db.Migrated;
import app.f2l.CubeAlgorithm;
import app.model.PllAlgorithm;
import app.oll.Algorithm;
import app.util.Installed;
import app.util.TrainerSettings;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainerTest {
    Myapp app;

    @Before
    public void setUp() {
        Installed.fromStore();
        Migrated.database();
        app = (Myapp) RuntimeEnvironment.getApplication();
    }

    private void pressSaveDialog(int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows only the selected case, saves an autosaved solve and one through the dialog, drops one. */
    private void train(Class<? extends Activity> screen, String table, String firstMove, String shot) throws Exception {
        app.settings.autosave = true;
        Activity t = Robolectric.buildActivity(screen).setup().get();
        assertEquals(firstMove, ((TextView) t.findViewById(R.id.textView1)).getText().toString());
        HandPad.solve(t, 1500);
        assertEquals(1, Db.count(table, "SOLVE_TIME_MS >= 1500"));
        String best = ((TextView) t.findViewById(R.id.besttime_tv)).getText().toString();
        assertTrue(best, best.startsWith("00:01."));
        assertEquals(firstMove, ((TextView) t.findViewById(R.id.textView1)).getText().toString());
        Screens.shot(t, shot);

        app.settings.autosave = false;
        HandPad.solve(t, 900);
        pressSaveDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, Db.count(table, ""));
        best = ((TextView) t.findViewById(R.id.besttime_tv)).getText().toString();
        assertTrue(best, best.startsWith("00:00.9") || best.startsWith("00:01.0"));
        HandPad.solve(t, 700);
        pressSaveDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Db.count(table, ""));
    }

    @Test
    public void aRunCutByARecreationIsDroppedAndTheNewScreenTimes() throws Exception {
        app.settings.autosave = true;
        Class<?>[] screens = {Activity_f2l_trainer_main.class, Activity_oll_trainer_main.class, Activity_pll_trainer_main.class};
        String[] tables = {"f2l", "oll", "pll"};
        for (int i = 0; i < screens.length; i++) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup();
            assertTrue(tables[i], HandPad.inspectionTimerCancelled(HandPad.recreateMidRun(c)));
            assertEquals(tables[i], 0, Db.count(tables[i], ""));
            HandPad.solve(c.get(), 300);
            assertEquals(tables[i], 1, Db.count(tables[i], ""));
        }
    }

    @Test
    public void f2lTrainerDrawsTheSelectedCaseAndSavesSolves() throws Exception {
        boolean[] sel = new boolean[41];
        sel[7] = true;
        TrainerSettings.setF2lSelection(app, sel);
        app.onCreate();
        String first = ((CubeAlgorithm) app.f2lItems.get(7)).solution.split(" ")[0];
        train(Activity_f2l_trainer_main.class, "f2l", first, "f2l_trainer");
    }

    @Test
    public void ollTrainerDrawsTheSelectedCaseAndSavesSolves() throws Exception {
        boolean[] sel = new boolean[57];
        sel[30] = true;
        TrainerSettings.setOllSelection(app, sel);
        app.onCreate();
        String first = ((Algorithm) app.ollItems.get(30)).solution.split(" ")[0];
        train(Activity_oll_trainer_main.class, "oll", first, "oll_trainer");
    }

    @Test
    public void pllTrainerDrawsTheSelectedCaseAndSavesSolves() throws Exception {
        boolean[] sel = new boolean[21];
        sel[12] = true;
        TrainerSettings.setPllSelection(app, sel);
        app.onCreate();
        String first = ((PllAlgorithm) app.pllItems.get(12)).solution.split(" ")[0];
        train(Activity_pll_trainer_main.class, "pll", first, "pll_trainer");
    }
}

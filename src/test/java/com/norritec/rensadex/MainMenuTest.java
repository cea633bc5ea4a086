package com.norritec.rensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.act_about.Activity_about_main;
import com.norritec.act_algorithm.Activity_algorithm_main;
import com.norritec.act_algorithm_converter.Activity_algorithm_converter;
import com.norritec.act_cheatsheet.Activity_cheatsheet;
import com.norritec.act_cube_solver.Activity_cube_solver;
import com.norritec.act_cube_timer.Activity_rensadex_main;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_quiz.Activity_quiz_history_main;
import com.norritec.act_trainer.act_f2l_trainer.act_f2l_trainer_main.Activity_f2l_trainer_main;
import com.norritec.act_trainer.act_oll_trainer.act_oll_trainer_main.Activity_oll_trainer_main;
import com.norritec.act_trainer.act_pll_trainer.act_pll_trainer_main.Activity_pll_trainer_main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.db.DbUpgrader;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    @After
    public void tearDown() {
        BillingClient.reset();
    }

    @Test
    public void theGridOpensTheNineScreensAndTheMenuFaqAndAbout() throws Exception {
        MainActivity m = Store.start();
        Screens.shot(m, "main");
        GridView gv = m.findViewById(R.id.gv);
        Class<?>[] screens = {Activity_algorithm_main.class, Activity_algorithm_converter.class, Activity_cheatsheet.class,
                Activity_f2l_trainer_main.class, Activity_oll_trainer_main.class, Activity_pll_trainer_main.class,
                Activity_cube_solver.class, Activity_rensadex_main.class, Activity_quiz_history_main.class};
        assertEquals(9, gv.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            View tile = gv.getAdapter().getView(i, null, gv);
            assertFalse(((TextView) tile.findViewById(R.id.tv_name)).getText().toString().isEmpty());
            gv.performItemClick(tile, i, i);
            assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
        m.onOptionsItemSelected(new RoboMenuItem(R.id.menu_faq));
        assertEquals(Activity_faq_main.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
        assertEquals(Activity_about_main.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, m.findViewById(R.id.ll_test).getVisibility());
        m.findViewById(R.id.ibtn_test).performClick();
        assertEquals(Activity_quiz_selftest.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    /** The what's-new dialog, if the start showed one: newest entry first. */
    static AlertDialog whatsNew() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)
                    && shadowOf((AlertDialog) d).getTitle().toString().equals("What's new")) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void whatsNewShowsOnceUntilOk() throws Exception {
        Store.start();
        AlertDialog d = whatsNew();
        String msg = shadowOf(d).getMessage().toString();
        assertTrue(msg, msg.startsWith("Cube solver"));
        assertEquals(7, msg.trim().split("\n").length);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        Store.start();
        assertEquals(null, whatsNew());
    }

    @Test
    public void startMigratesAnOldDatabaseToTheCurrentVersion() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        // a version-1 database: cube, pattern3x3x3 and record tables without the later columns
        app.deleteDatabase("cube.db");
        SQLiteDatabase db = app.openOrCreateDatabase("cube.db", 0, null);
        db.execSQL("CREATE TABLE cube(id INTEGER PRIMARY KEY AUTOINCREMENT, CUBE TEXT)");
        db.execSQL("INSERT INTO cube(CUBE) VALUES ('2x2x2'), ('3x3x3'), ('4x4x4')");
        db.execSQL("CREATE TABLE pattern3x3x3(id INTEGER PRIMARY KEY AUTOINCREMENT, PATTERN TEXT)");
        db.execSQL("INSERT INTO pattern3x3x3(PATTERN) VALUES ('R U'), ('F D'), ('L B')");
        db.execSQL("CREATE TABLE record(id INTEGER PRIMARY KEY AUTOINCREMENT, CUBE_ID INTEGER, PATTERN_ID INTEGER, STARTTIME_MS DOUBLE, STARTTIME TEXT, SOLVE_TIME_MS INTEGER)");
        db.execSQL("INSERT INTO record(CUBE_ID, PATTERN_ID, STARTTIME_MS, STARTTIME, SOLVE_TIME_MS) VALUES (2, 1, 1.0, '2020-01-01 10:00:00', 12345),"
                + " (2, 2, 2.0, '2020-01-01 10:01:00', 23456), (3, 3, 3.0, '2020-01-01 10:02:00', 34567)");
        db.close();
        assertEquals(1, new DbUpgrader().getDbVersion(app));
        MainActivity m = Store.start();
        assertEquals(5, new DbUpgrader().getDbVersion(app));
        // the migration ran under its progress dialog, now closed
        assertTrue(ShadowDialog.getShownDialogs().contains(m.progressDialog));
        assertFalse(m.progressDialog.isShowing());
        assertEquals(3, Db.count("record", "DNF=0 AND PLUS2=0"));
        // each pattern takes the cube of the solve that used it
        assertEquals(3, Db.count("pattern3x3x3 p JOIN record r ON r.PATTERN_ID=p.id", "p.CUBE_ID=r.CUBE_ID"));
        assertEquals(0, Db.count("oll", ""));
    }

    @Test
    public void startRestoresOnlyCompletedPurchases() throws Exception {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        Store.start();
        for (int i = 0; i < 10; i++) assertFalse(app.isUnlocked(i));
        String[] skus = app.decryptKeys();
        for (String sku : skus) BillingClient.registerProduct(sku, "1.00");
        BillingClient.registerPurchase(new Purchase(skus[4], Purchase.PurchaseState.PENDING, "p"));
        BillingClient.registerPurchase(new Purchase(skus[9], Purchase.PurchaseState.PURCHASED, "q"));
        Store.start();
        for (int i = 0; i < 10; i++) assertEquals("feature " + i, i == 9, app.isUnlocked(i));
    }
}

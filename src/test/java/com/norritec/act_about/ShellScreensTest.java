package com.norritec.act_about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norritec.Activity_database.Activity_database;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.common.Activity_webview;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.rensadex.Db;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.db.Migrated;
import app.db.SolveDao;
import app.model.SolveLog;
import app.util.DialogUtils;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellScreensTest {
    Myapp app;

    @Before
    public void setUp() {
        Migrated.database();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = (Myapp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        BillingClient.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static Intent row(Activity a, int position) {
        ListView lv = a.findViewById(R.id.lv);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aboutRowsOpenTheirTargets() throws Exception {
        Activity_about_main a = Robolectric.buildActivity(Activity_about_main.class).setup().get();
        Screens.shot(a, "about_main");
        Intent features = row(a, 0);
        assertEquals(Activity_webview.class.getName(), features.getComponent().getClassName());
        assertEquals("feature/features_en.htm", features.getStringExtra("html"));
        a.getAssets().open("feature/features_en.htm").close();
        assertEquals(Intent.ACTION_SEND, ((Intent) row(a, 1).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        ListView lv = a.findViewById(R.id.lv);
        shadowOf(app).checkActivities(true); // no store app here: "Rate us" must say so
        lv.performItemClick(null, 2, 2);
        shadowOf(app).checkActivities(false);
        assertEquals(a.getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_moreapp.class.getName(), row(a, 3).getComponent().getClassName());
        assertEquals("credit.htm", row(a, 4).getStringExtra("html"));
        Intent mail = row(a, 5);
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(Activity_inapp.class.getName(), row(a, 6).getComponent().getClassName());
        a.findViewById(R.id.btn_database).performClick();
        assertEquals(Activity_database.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseScreenStaysLockedUnpaidAndUnlocksOnlyTheBoughtFeature() throws Exception {
        String[] skus = app.decryptKeys();
        Activity_inapp p = Robolectric.buildActivity(Activity_inapp.class).setup().get();
        ListView lv = p.findViewById(R.id.lv);
        assertEquals(10, lv.getAdapter().getCount());
        p.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 10; i++) assertFalse(app.isUnlocked(i));

        for (String sku : skus) BillingClient.registerProduct(sku, "US$1.99");
        BillingClient.registerPurchase(new Purchase(skus[2], Purchase.PurchaseState.PURCHASED, "tok"));
        p = Robolectric.buildActivity(Activity_inapp.class).setup().get();
        p.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lv = p.findViewById(R.id.lv);
        assertEquals("US$1.99", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_price)).getText().toString());
        lv.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 10; i++) assertEquals("feature " + i, i == 2, app.isUnlocked(i));
        assertEquals(View.GONE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_price).getVisibility());
        Screens.shot(p, "inapp");
    }

    private static void threeSolves(Myapp app) {
        for (int i = 1; i <= 3; i++) {
            SolveLog s = new SolveLog();
            s.set(-1, app.settings.cube.rowId, 0, 1000.0 * i, "2026-12-16 10:0" + i, 1000 * i, "R U", false, false);
            SolveDao.insertSolve(app, app.settings, s);
        }
    }

    private void restoreFrom(Activity_database d, File picked) {
        d.onActivityResult(1004, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
    }

    @Test
    public void databaseIsBackedUpClearedAndRestored() throws Exception {
        threeSolves(app);
        Activity_database d = Robolectric.buildActivity(Activity_database.class).setup().get();
        String info = ((TextView) d.findViewById(R.id.tv_info)).getText().toString();
        assertTrue(info + " / " + Db.count("record", ""), info.endsWith(": 3"));
        d.findViewById(R.id.btn_backup).performClick();
        idle();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.et_filename)).setText("saved");
        press(DialogInterface.BUTTON_POSITIVE);
        File backup = new File(app.getFilesDir(), "saved.db");
        assertTrue(backup.length() > 0);
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Screens.shot(d, "database");

        d.onOptionsItemSelected(new RoboMenuItem(R.id.menu_del_db));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Db.count("record", ""));

        File picked = new File(app.getCacheDir(), "picked.db");
        Files.copy(backup.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        restoreFrom(d, picked);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, Db.count("record", ""));

        // a copy that fails (its file is gone) says so and leaves the records in place
        d.restoreDatabase(new File(app.getCacheDir(), "gone.db").getPath());
        assertEquals(d.getString(R.string.DB_RESTORE_FAIL), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(3, Db.count("record", ""));

        // a database of another app fails the schema check and changes nothing
        File foreign = new File(app.getCacheDir(), "foreign.db");
        SQLiteDatabase f = SQLiteDatabase.openOrCreateDatabase(foreign, null);
        f.execSQL("CREATE TABLE notes(id INTEGER PRIMARY KEY, text TEXT)");
        f.close();
        restoreFrom(d, foreign);
        assertEquals(d.getString(R.string.DB_NOT_COMPATIBLE), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(3, Db.count("record", ""));
    }

    @Test
    public void faqOpensThePageOfTheCurrentLanguage() throws Exception {
        Activity_faq_main f = Robolectric.buildActivity(Activity_faq_main.class).setup().get();
        Screens.shot(f, "faq");
        ListView lv = f.findViewById(R.id.lv);
        assertEquals(9, lv.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            String page = row(f, i).getStringExtra("html");
            assertTrue(page, page.endsWith("_en.htm"));
            f.getAssets().open(page).close();
        }
    }

    @Test
    public void moreAppsOpensTheStoreLinkAndLiteDialogsOfferPro() throws Exception {
        Activity_moreapp m = Robolectric.buildActivity(Activity_moreapp.class, new Intent().putExtra("TITLE", "More apps")).setup().get();
        Screens.shot(m, "moreapp");
        ListView lv = m.findViewById(R.id.moreapp_lv);
        lv.performItemClick(null, 1, 1);
        Intent store = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://"));

        DialogUtils.showUpgradeDialog(m, m, "two hands");
        idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Activity_inapp.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        DialogUtils.showLiteVersionDialog(m);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity_inapp.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldAboutOpensDbToolsWithTheAccessCodeAndGeneratesRecords() throws Exception {
        Activity_about a = Robolectric.buildActivity(Activity_about.class).setup().get();
        Screens.shot(a, "about_old");
        a.findViewById(R.id.btn_feature).performClick();
        assertEquals(Activity_webview.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_appname).performLongClick();
        idle();
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.et_password)).setText(new java.text.SimpleDateFormat("HHmm").format(new java.util.Date()));
        press(DialogInterface.BUTTON_POSITIVE);
        AlertDialog tools = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) tools.findViewById(R.id.et_record)).setText("5");
        tools.findViewById(R.id.btn_gen).performClick();
        idle();
        assertEquals(5, Db.count("record", ""));
    }

    @Test
    public void adsWallBlocksBackUntilItsCloseButtonAndFileListReturnsThePath() throws Exception {
        Intent i = new Intent().putExtra("DelayCloseButton", 1).putExtra("TimerIntervalChange", 1);
        org.robolectric.android.controller.ActivityController<com.norritec.ads.Activity_ads_wall> c =
                Robolectric.buildActivity(com.norritec.ads.Activity_ads_wall.class, i).setup();
        com.norritec.ads.Activity_ads_wall w = c.get();
        assertTrue(((android.widget.LinearLayout) w.findViewById(R.id.ll_ads)).getChildCount() > 0);
        assertTrue(w.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertFalse(w.isFinishing());
        Thread.sleep(1500);
        idle();
        Screens.shot(w, "ads_wall");
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_close).getVisibility());
        w.OnImageClose_Click(null);
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        c.pause().stop().destroy();

        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Cube_Timer");
        dir.mkdirs();
        new File(dir, "times.csv").createNewFile();
        com.norritec.rensadex.Activity_filelist fl = Robolectric.buildActivity(com.norritec.rensadex.Activity_filelist.class).setup().get();
        ListView lv = fl.findViewById(R.id.moreapp_lv);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(fl).getResultCode());
        assertTrue(shadowOf(fl).getResultIntent().getStringExtra("result").endsWith("times.csv"));

        // a file where the folder should be: the screen opens with an empty list
        new File(dir, "times.csv").delete();
        dir.delete();
        dir.createNewFile();
        fl = Robolectric.buildActivity(com.norritec.rensadex.Activity_filelist.class).setup().get();
        assertEquals(0, ((ListView) fl.findViewById(R.id.moreapp_lv)).getAdapter().getCount());
    }
}

/*
 * Runs the main screen of a cube solve timer. A touch on the hand area arms the timer and the
 * release starts it. The next touch stops it, and the solve is then saved to the database and a
 * new scramble is drawn. touchState moves from stop to prepare1, then to prepare2 in two-hand
 * mode, then to run and back to stop. While a run lasts, a worker thread posts updateTimeThread
 * every 10 ms. Interrupting that thread posts stopRun, which fixes the final time and hands it to
 * saveAndShowResult, which then calls saveRecord or saveRecordWithFlags. A one-second
 * java.util.Timer drives the inspection countdown, and onResume reloads the cube list and calls
 * refreshDisplay.
 */
package com.norritec.act_cube_timer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.act_cube_timer.history.Activity_history;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_setting.Activity_setting;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.TimeData;
import com.norritec.db.Tbl_CubeData;

import app.db.CubeRecordDao;
import app.db.CubeTableDao;
import app.db.SolveDao;
import app.menu.ActivityLauncher;
import app.model.Averages;
import app.model.ScrambleGenerator;
import app.model.SolveLog;
import app.util.AppUtils;
import app.util.CsvExporter;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.ShareHelper;
import app.util.TrainerSettings;

import dialog.ConfirmDialog;
import dialog.DialogListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_rensadex_main extends MyLangCompat implements View.OnTouchListener, View.OnClickListener {
    /**
     * Created on the main thread with the activity, so the runnables the timer thread posts here
     * run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Wall-clock start of the current run in ms, rounded down to a multiple of 10 when the finger
     * lifts; every elapsed time is now minus this value.
     */
    private long startTime;
    private SoundPool soundPool; //soundpool for inspection end sound
    private int soundId; //inspection end sound id
    Context context = this;
    /**
     * One reused record object: updateScramble writes its scramble, and saveRecord and
     * saveRecordWithFlags fill its other fields just before each insert.
     */
    SolveLog recordData = new SolveLog();
    /**
     * Latest run time in ms, always a multiple of 10; onTouch reads it to ignore stop touches that
     * come under 200 ms.
     */
    volatile long elapsedTime;
    final int REQUEST_STORAGE_PERMISSION = 2000;
    final int requestHistory = 1;  //intent request code
    final int requestSetting = 2;
    /**
     * Fires timerTask once a second; the countdown only moves while bTimerPause is false, which
     * only the inspection button clears.
     */
    Timer inspectionTimer = null;
    long countdownSeconds = 30;  //countdown in seconds
    boolean  bTimerPause = true;
    /**
     * Matches the size of tv_scramble, and bindViews fills each index from 0 to 103; showScramble
     * indexes by list position, so a scramble list may hold at most this many entries.
     */
    final int TEXT_VIEW_COUNT = 104;
    Myapp app;
    ProgressDialog progressDialog;
    Spinner spinCubeType;
    ArrayAdapter cubeTypeAdapter;
    /**
     * Tbl_CubeData rows in spinner order, so a spinner position is also an index into this list.
     */
    ArrayList cubeTypes = new ArrayList();
    int selectionIndex = 0;
    String thanksMessage;
    final String logTag = "RensaDex";

    ImageView imageViewMin_Tens, imageViewMin_Ones, imageViewSec_Tens, imageViewSec_Ones, imageViewMilli_Tens, imageViewMilli_Ones, imageViewHour_Ones;

    //Scramble Text View
    TextView[] tv_scramble = new TextView[TEXT_VIEW_COUNT];
    TextView tv_besttime;
    TextView tv_averagetime;
    TextView tv_CurFilename;
    RelativeLayout hand_layout;
    ImageView iv_hand;
    Button btn_inspection;
    ScrambleGenerator scrambleGenerator;  //functions to generate scramble, hold the scramble pattern
    ArrayList scrambleList = new ArrayList();  //empty arraylist

    final int idleMode = 0x00;
    final int armedMode = 0x01;  //state : timer will begin upon ttouch up


    /**
     * These four codes must stay 0 to 3 in this order, because logState uses touchState as an
     * index into its name array.
     */
    final int stateStop = 0;       /* user is not touching the screen */
    final int statePrepare1 = 1;   /* user touch down the screen, timer is ready but not started yet. case : one hand mode */
    final int statePrepare2 = 2;   /* user touch down the screen, timer is ready but not started yet. case : two hand mode */
    final int stateRun = 3;        /* user pick up finger, timer is counting (when in prepare state) */


    /**
     * Holds one of the state codes above; onSaveInstanceState stores it under "state" and
     * restoreState reads it back.
     */
    int touchState = 0x00;
    MainHandler handler_ShowTime;
    /**
     * Checked before the inspection-end sound plays; the SoundPool load listener sets it once the
     * sample is ready.
     */
    boolean soundReady = true;

    /*
     * Create application folder under external storage
     * */
    public void createAppFolder() {
        boolean bExternalStoragePresent = FileUtils.isExternalStorageMounted();
        if (bExternalStoragePresent) {
            //Create external dir
            FileUtils.createExternalDir("Cube_Timer");
        }
    }


    /**
     * Splits elapseTime into hours, minutes, seconds and hundredths and sets each digit image to
     * the matching drawable. Example: 3,723,450 ms gives hours 1.034 so digit 1, min (3723.45 −
     * 3600) / 60 = 2.06 so 2, sec 3723.45 − 3600 − 120 = 3.45 so 3, msec 450 so hundredths 45,
     * shown as 1:02:03.45. Each digit is set only when it falls in 0 to 9, so from 10 hours on the
     * hour image keeps its old digit.
     */
    private void showTime(long elapseTime, boolean bLog) {    //show current time in LCD clock form
        //time = hour, min_tens, min_ones, sec_tens, sec_ones, msec_tens, msec_ones
        int[] lcd;
        // The array index equals the digit value, so lcd[d] is the drawable for digit d.
        lcd = new int[]{R.drawable.digit0_small, R.drawable.digit1_small, R.drawable.digit2_small,
                R.drawable.digit3_small, R.drawable.digit4_small, R.drawable.digit5_small,
                R.drawable.digit6_small, R.drawable.digit7_small, R.drawable.digit8_small, R.drawable.digit9_small};
        long tmp1, tmp2, digit_hour, digit_min, digit_sec, digit_msec, digit_msec_filter;
        double hours, min, sec, msec;
        hours = (elapseTime / 1000.0) / 3600.0;
        tmp1 = (long) hours;
        tmp2 = 3600 * tmp1;
        min = ((double) elapseTime / 1000.0) - tmp2;
        min /= 60.0;
        tmp1 = (long) min;
        tmp2 = 60 * tmp1;
        // Takes away both the whole hours and the whole minutes, leaving seconds within the
        // current minute, from 0 up to just under 60.
        sec = ((double) elapseTime / 1000.0) - 3600 * (long) hours - tmp2;
        digit_msec = elapseTime % 1000;
        // Drops the ms ones digit to get hundredths, e.g. 457 ms gives (457 − 7) / 10 = 45.
        digit_msec_filter = (long) ((digit_msec - digit_msec % 10) / 10.0);

        digit_hour = (long) hours;
        digit_min = (long) min;
        digit_sec = (long) sec;


        if (digit_hour >= 0 && digit_hour < 10) {
            imageViewHour_Ones.setImageResource(lcd[(int) digit_hour]);
        }

        if ((int) (digit_min / 10.0) >= 0 && (int) (digit_min / 10.0) < 10) {
            imageViewMin_Tens.setImageResource(lcd[(int) (digit_min / 10.0)]);
        }

        if ((int) (digit_min % 10) >= 0 && (int) (digit_min % 10) < 10) {
            imageViewMin_Ones.setImageResource(lcd[(int) (digit_min % 10)]);
        }

        if ((int) (digit_sec / 10.0) >= 0 && (int) (digit_sec / 10.0) < 10)
            imageViewSec_Tens.setImageResource(lcd[(int) (digit_sec / 10.0)]);
        if ((int) (digit_sec % 10) >= 0 && (int) (digit_sec % 10) < 10)
            imageViewSec_Ones.setImageResource(lcd[(int) (digit_sec % 10)]);
        if ((int) (digit_msec_filter / 10.0) >= 0 && (int) (digit_msec_filter / 10.0) < 10)
            imageViewMilli_Tens.setImageResource(lcd[(int) (digit_msec_filter / 10.0)]);
        if ((int) (digit_msec_filter % 10) >= 0 && (int) (digit_msec_filter % 10) < 10)
            imageViewMilli_Ones.setImageResource(lcd[(int) (digit_msec_filter % 10)]);
        // Only stopRun passes true, so the per-tick updates during a run are not logged.
        if (bLog) {
            Log.v("ShowTimeIn_LCD_Display", "Time = " + digit_hour + ":" + digit_min + ":" + digit_sec + "." + digit_msec_filter);
            Log.v("ShowTimeIn_LCD_Display", "digits = " + digit_hour + " " + (int) (digit_min % 60 / 10) + " " + (int) (digit_min % 10) + " " + (int) (digit_sec % 60 / 10) + " " + (int) (digit_sec % 10) + " " + (int) (digit_msec_filter / 10) + " "
                    + (int) (digit_msec_filter % 10));
        }

    }

    volatile long nowMillis;  //current time in millisecond
    /**
     * Builds the result message, resets the inspection button, counts the solve for the lite
     * limit, then saves at once if autosave is on or otherwise shows SaveRecordDialog. In the
     * dialog, button id 1000 means save. The pro path passes the dialog's DNF and +2 switches to
     * saveRecordWithFlags. The lite path shows a two-button dialog and calls saveRecord. Both save
     * paths end in updateScramble, so a new scramble appears after either answer.
     */
    public void saveAndShowResult(long elapsedTime) {
        String str_show;
        String msg;
        ArrayList list = new ArrayList();
        StringBuilder sb = new StringBuilder();

        // Runs before any save, and therefore before the updateScramble call that each save path
        // makes.
        scrambleGenerator.clearSaved();
        // For a built-in cube, lists the earlier solves of this same scramble as one "date
        // duration" line each above the new time.
        if (app.settings.cube.isBuiltIn()) {
            list = SolveDao.getSolvesByPattern(context, app.settings.cube.rowId, recordData.scramble);
            for (int i = 0; i < list.size(); i++) {
                SolveLog rec = (SolveLog) list.get(i);
                sb.append(rec.getDateText() + "     " + rec.getDurationText() + "\r\n");
            }
            sb.append("\r\n");

        }

        // Times reach here as multiples of 10 ms, so two decimals show them exactly, e.g. 12340
        // gives "12.34".
        str_show = String.format("%.2f", elapsedTime / 1000.0);
        final String strRecord;
        strRecord = getString(R.string.YOUR_RECORD_LITE);
        msg = sb.toString() + String.format(strRecord, str_show);
        // The list is also empty for a cube that is not built-in, because it stays the fresh empty
        // list, so those cubes always get the record text.
        if (list.size() == 0) {
            msg = msg + "\r\n\r\n" + CubeRecordDao.getSolveStats(context, app.settings).getRecordText(context, elapsedTime);
        }

        btn_inspection.setText(getString(R.string.INSPECTION));
        btn_inspection.setEnabled(true);
        // Rearms the countdown so the next inspection starts from the configured length.
        countdownSeconds = app.settings.inspectionTime;

        // The lite counter rises once per finished solve, whether the solve is then saved or not;
        // onTouch blocks new runs once it reaches 500.
        if (!app.getUnlockPro()) {
            int count = TrainerSettings.getLiteLimitCount(context);
            count++;
            TrainerSettings.setLiteLimitCount(context, count);
        }

        if (app.getUnlockPro()) {
            if (app.settings.autosave) {
                saveRecord(true, elapsedTime);
            } else {
                if (!isFinishing()) {
                    SaveRecordDialog dialog = new SaveRecordDialog();
                    Bundle args = new Bundle();
                    args.putString("KEY_TITLE", getString(R.string.MESSAGE));
                    args.putString("KEY_MSG", msg);
                    args.putString("KEY_OK", getString(R.string.OK));
                    args.putString("KEY_CANCEL", getString(R.string.CANCEL));
                    args.putInt("KEY_ICON", R.drawable.ic_launcher);
                    dialog.setArguments(args);
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "DlgFrag_save_record_ex");
                    // The listener is attached after show(), but onResult only runs when a button
                    // is pressed, so no press is lost.
                    dialog.setListener(new SaveRecordDialog.ResultListener() {
                        @Override
                        public void onResult(int button_id) {
                            boolean bSave = (button_id == 1000) ? true : false;
                            saveRecordWithFlags(bSave, elapsedTime, dialog.isDnfOn(), dialog.isPlus2On());
                        }
                    });
                }
            }
        } else {
            if (app.settings.autosave) {
                saveRecord(true, elapsedTime);
            } else {
                if (!isFinishing()) {

                    SaveRecordDialog dialog = new SaveRecordDialog();
                    Bundle args = new Bundle();
                    args.putString("KEY_TITLE", getString(R.string.MESSAGE));
                    args.putString("KEY_MSG", msg);
                    args.putString("KEY_OK", getString(R.string.OK));
                    args.putString("KEY_CANCEL", getString(R.string.CANCEL));
                    args.putInt("KEY_ICON", R.drawable.ic_launcher);
                    // The lite dialog is told to show two buttons; the pro dialog sets no count
                    // and offers the DNF and +2 switches read in its listener.
                    args.putInt("KEY_NUM_BTN", 2);
                    dialog.setArguments(args);
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "GenericDialog");

                    dialog.setListener(new SaveRecordDialog.ResultListener() {
                        @Override
                        public void onResult(int button_id) {
                            boolean bSave = (button_id == 1000) ? true : false;
                            saveRecord(bSave, elapsedTime);
                        }
                    });
                }
            }
        }
    }


    /**
     * Reads fresh stats for the current settings each time, so it must be called again after every
     * insert; the average shown is the one picked by averageIndex.
     */
    public void updateBestAndAverage() {
        Averages stats = CubeRecordDao.getSolveStats(context, app.settings);
        tv_besttime.setText(TimeData.formatTime(stats.best));
        tv_averagetime.setText(stats.getAverageText(app.settings.averageIndex));
    }

    public void clearDefaultPathname() {
        app.setDefaultPathname("");
    }

    /**
     * Runs on the Timer's own thread, so it only sends messages and MainHandler does the view
     * work. Example with an inspection time of 15: ticks 1 to 15 count 14 down to 0 and send
     * message 0 each time, and tick 16 sends message 1. handleTimerMessage then pauses the task,
     * so later ticks do nothing.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (bTimerPause == true) return;
            if (countdownSeconds != 0) {
                countdownSeconds--;
                handler_ShowTime.sendEmptyMessage(0);
            } else {
                handler_ShowTime.sendEmptyMessage(1);
            }
        }
    };

    /* newThread */
    Thread timeThread;
    Runnable updateTimeThread;
    Runnable stopRun;

    /**
     * A new Thread is built for each run, since a Thread cannot be started twice. The loop posts a
     * display update about every 10 ms. An interrupt ends the sleep with InterruptedException, and
     * the loop then posts stopRun once and exits. An interrupt that lands outside sleep leaves the
     * flag set, so the next sleep throws at once.
     */
    public void createTimerThread() {
        timeThread = new Thread() {
            @Override
            // @brief   override run() for custom running behaviour
            public void run() {
                boolean error = false;
                while (!error) {
                    try {
                        Thread.sleep(10);
                        handler.post(updateTimeThread);
                    } catch (InterruptedException e) {
                        handler.post(stopRun);
                        error = true;
                    }
                }

            }
        };
    }

    /**
     * Starts the countdown and disables the button; saveAndShowResult re-enables it after the
     * solve.
     */
    public void OnBtnInspection_Click(View v) {
        bTimerPause = false;
        btn_inspection.setEnabled(false);
    }

    /**************************** inspection scramble holder button callbacks end  *****************************/
    public void showExitDialog() {
        String msg = getString(R.string.EXIT_PROGRAM);
        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.YES), getString(R.string.NO), getString(R.string.MORE_APP), R.drawable.ic_launcher);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onResult(String tag, int id) {
                if(id == ConfirmDialog.BUTTON_YES){
                    clearDefaultPathname();
                    finish();
                }

                if (id == ConfirmDialog.BUTTON_MORE) {
                    ActivityLauncher.openMoreApps(context);
                }
            }
        });
    }

    /**
     * Must run after setContentView and before any method that touches these fields. Each
     * tv_scramble[i] is bound to textView(i + 1).
     */
    public void bindViews() {
        imageViewHour_Ones = findViewById(R.id.imageView1);
        imageViewMin_Tens = findViewById(R.id.imageView2);
        imageViewMin_Ones = findViewById(R.id.imageView3);
        imageViewSec_Tens = findViewById(R.id.imageView4);
        imageViewSec_Ones = findViewById(R.id.imageView5);
        imageViewMilli_Tens = findViewById(R.id.imageView6);
        imageViewMilli_Ones = findViewById(R.id.imageView7);

        tv_besttime = findViewById(R.id.besttime_tv);
        tv_averagetime = findViewById(R.id.averagetime_tv);
        tv_CurFilename = findViewById(R.id.tv_CurrentFilenameMain);

        hand_layout = findViewById(R.id.hand_layout);
        iv_hand = findViewById(R.id.iv_hand);
        btn_inspection = findViewById(R.id.btn_inspection);
        btn_inspection.setOnClickListener(this);
        //Scramble Text View
        tv_scramble[0] = findViewById(R.id.textView1);
        tv_scramble[1] = findViewById(R.id.textView2);
        tv_scramble[2] = findViewById(R.id.textView3);
        tv_scramble[3] = findViewById(R.id.textView4);
        tv_scramble[4] = findViewById(R.id.textView5);
        tv_scramble[5] = findViewById(R.id.textView6);
        tv_scramble[6] = findViewById(R.id.textView7);
        tv_scramble[7] = findViewById(R.id.textView8);
        tv_scramble[8] = findViewById(R.id.textView9);
        tv_scramble[9] = findViewById(R.id.textView10);
        tv_scramble[10] = findViewById(R.id.textView11);
        tv_scramble[11] = findViewById(R.id.textView12);
        tv_scramble[12] = findViewById(R.id.textView13);
        tv_scramble[13] = findViewById(R.id.textView14);
        tv_scramble[14] = findViewById(R.id.textView15);
        tv_scramble[15] = findViewById(R.id.textView16);
        tv_scramble[16] = findViewById(R.id.textView17);
        tv_scramble[17] = findViewById(R.id.textView18);
        tv_scramble[18] = findViewById(R.id.textView19);
        tv_scramble[19] = findViewById(R.id.textView20);
        tv_scramble[20] = findViewById(R.id.textView21);
        tv_scramble[21] = findViewById(R.id.textView22);
        tv_scramble[22] = findViewById(R.id.textView23);
        tv_scramble[23] = findViewById(R.id.textView24);
        tv_scramble[24] = findViewById(R.id.textView25);
        tv_scramble[25] = findViewById(R.id.textView26);
        tv_scramble[26] = findViewById(R.id.textView27);
        tv_scramble[27] = findViewById(R.id.textView28);
        tv_scramble[28] = findViewById(R.id.textView29);
        tv_scramble[29] = findViewById(R.id.textView30);
        tv_scramble[30] = findViewById(R.id.textView31);
        tv_scramble[31] = findViewById(R.id.textView32);
        tv_scramble[32] = findViewById(R.id.textView33);
        tv_scramble[33] = findViewById(R.id.textView34);
        tv_scramble[34] = findViewById(R.id.textView35);
        tv_scramble[35] = findViewById(R.id.textView36);
        tv_scramble[36] = findViewById(R.id.textView37);
        tv_scramble[37] = findViewById(R.id.textView38);
        tv_scramble[38] = findViewById(R.id.textView39);
        tv_scramble[39] = findViewById(R.id.textView40);
        tv_scramble[40] = findViewById(R.id.textView41);
        tv_scramble[41] = findViewById(R.id.textView42);
        tv_scramble[42] = findViewById(R.id.textView43);
        tv_scramble[43] = findViewById(R.id.textView44);
        tv_scramble[44] = findViewById(R.id.textView45);
        tv_scramble[45] = findViewById(R.id.textView46);
        tv_scramble[46] = findViewById(R.id.textView47);
        tv_scramble[47] = findViewById(R.id.textView48);
        tv_scramble[48] = findViewById(R.id.textView49);
        tv_scramble[49] = findViewById(R.id.textView50);
        tv_scramble[50] = findViewById(R.id.textView51);
        tv_scramble[51] = findViewById(R.id.textView52);
        tv_scramble[52] = findViewById(R.id.textView53);
        tv_scramble[53] = findViewById(R.id.textView54);
        tv_scramble[54] = findViewById(R.id.textView55);
        tv_scramble[55] = findViewById(R.id.textView56);
        tv_scramble[56] = findViewById(R.id.textView57);
        tv_scramble[57] = findViewById(R.id.textView58);
        tv_scramble[58] = findViewById(R.id.textView59);
        tv_scramble[59] = findViewById(R.id.textView60);
        tv_scramble[60] = findViewById(R.id.textView61);
        tv_scramble[61] = findViewById(R.id.textView62);
        tv_scramble[62] = findViewById(R.id.textView63);
        tv_scramble[63] = findViewById(R.id.textView64);
        tv_scramble[64] = findViewById(R.id.textView65);
        tv_scramble[65] = findViewById(R.id.textView66);
        tv_scramble[66] = findViewById(R.id.textView67);
        tv_scramble[67] = findViewById(R.id.textView68);
        tv_scramble[68] = findViewById(R.id.textView69);
        tv_scramble[69] = findViewById(R.id.textView70);
        tv_scramble[70] = findViewById(R.id.textView71);
        tv_scramble[71] = findViewById(R.id.textView72);
        tv_scramble[72] = findViewById(R.id.textView73);
        tv_scramble[73] = findViewById(R.id.textView74);
        tv_scramble[74] = findViewById(R.id.textView75);
        tv_scramble[75] = findViewById(R.id.textView76);
        tv_scramble[76] = findViewById(R.id.textView77);
        tv_scramble[77] = findViewById(R.id.textView78);
        tv_scramble[78] = findViewById(R.id.textView79);
        tv_scramble[79] = findViewById(R.id.textView80);
        tv_scramble[80] = findViewById(R.id.textView81);
        tv_scramble[81] = findViewById(R.id.textView82);
        tv_scramble[82] = findViewById(R.id.textView83);
        tv_scramble[83] = findViewById(R.id.textView84);
        tv_scramble[84] = findViewById(R.id.textView85);
        tv_scramble[85] = findViewById(R.id.textView86);
        tv_scramble[86] = findViewById(R.id.textView87);
        tv_scramble[87] = findViewById(R.id.textView88);
        tv_scramble[88] = findViewById(R.id.textView89);
        tv_scramble[89] = findViewById(R.id.textView90);
        tv_scramble[90] = findViewById(R.id.textView91);
        tv_scramble[91] = findViewById(R.id.textView92);
        tv_scramble[92] = findViewById(R.id.textView93);
        tv_scramble[93] = findViewById(R.id.textView94);
        tv_scramble[94] = findViewById(R.id.textView95);
        tv_scramble[95] = findViewById(R.id.textView96);
        tv_scramble[96] = findViewById(R.id.textView97);
        tv_scramble[97] = findViewById(R.id.textView98);
        tv_scramble[98] = findViewById(R.id.textView99);
        tv_scramble[99] = findViewById(R.id.textView100);
        tv_scramble[100] = findViewById(R.id.textView101);
        tv_scramble[101] = findViewById(R.id.textView102);
        tv_scramble[102] = findViewById(R.id.textView103);
        tv_scramble[103] = findViewById(R.id.textView104);

        spinCubeType = findViewById(R.id.spinner_cubetype);
        // The cube name view is filled by refreshDisplay but stays hidden.
        tv_CurFilename.setVisibility(View.GONE);
    }

    public void updateScramble() {
        String txtScramble = "";
        // Clears all 104 views first, so moves left over from a longer earlier scramble do not
        // stay on screen.
        clearScrambleViews();
        if(app.settings.cube.hasParent()) {
            ArrayList list = scrambleGenerator.generateScramble(context, app.settings.cube);
            txtScramble = scrambleGenerator.getScramble();
            showScramble(list);
        }
        // The scramble text becomes the scramble saved with the next solve. It is empty for cubes that
        // have no scrambler, since no scramble is generated for them.
        recordData.scramble = txtScramble;
    }

    /**************************** Option Menu Callbacks begins  *****************************/
    //Open FAQ activity
    public void openFaq() {
        Intent i = new Intent(context, Activity_faq_main.class);
        startActivity(i);
    }

    public void openHistory() {
        Intent newActivity = new Intent(this, Activity_history.class);
        startActivityForResult(newActivity, requestHistory);
    }

    /***************************** LOAD SAVE BEGINS *****************************/
    public void loadCubeTypes() {
        cubeTypeAdapter.clear();
        cubeTypes = CubeTableDao.listCubes(context, 2);

        int len = cubeTypes.size();
        int pos = 0;
        for (int i = 0; i < len; i++) {
            cubeTypeAdapter.add(((Tbl_CubeData) cubeTypes.get(i)).cubeName);
        }

        spinCubeType.setAdapter(cubeTypeAdapter);
        cubeTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < cubeTypes.size(); i++) {
            if (app.settings.cube.rowId == ((Tbl_CubeData) cubeTypes.get(i)).rowId) pos = i;
        }

        spinCubeType.setSelection(pos);
    }

    /**
     * Only called from onCreate, and only with a non-null bundle; reads the "state" key written by
     * onSaveInstanceState.
     */
    public void restoreState(Bundle savedInstanceState) {
        Log.v(logTag, "LogActivity : RestoreVariableFrom_Bundle");
        app.restoreState(savedInstanceState);
        touchState = savedInstanceState.getInt("state");
        // A run ended with the old screen's timer thread, so the new screen starts stopped.
        if (touchState == stateRun) touchState = stateStop;

    }

    /**
     * On save, stamps the current time, fills recordData with DNF and +2 off, inserts it and
     * refreshes the best and average. The next scramble is drawn whether or not the solve was
     * saved.
     */
    public void saveRecord(boolean bSave, long elapsedTime) {
        if (bSave) {
            long milli = System.currentTimeMillis();
            int patternId = -1;
            // A new row uses rowId −1 and patternId −1. The date text is 14 digits in the form
            // yyyyMMddHHmmss. The int cast holds up to 2,147,483,647 ms, about 24.8 days.
            recordData.set(-1, app.settings.cube.rowId, patternId, milli, new SimpleDateFormat("yyyyMMddHHmmss").format(milli), (int) elapsedTime, recordData.scramble, false, false);
            SolveDao.insertSolve(context, app.settings, recordData);
            updateBestAndAverage();
        }
        updateScramble();
    }

    /**
     * Same as saveRecord, but takes the DNF and +2 flags chosen in the save dialog.
     */
    public void saveRecordWithFlags(boolean bSave, long elapsedTime, boolean bDNFOn, boolean bPlus2On) {
        if (bSave) {
            long milli = System.currentTimeMillis();
            int patternId = -1;
            recordData.set(-1, app.settings.cube.rowId, patternId, milli, new SimpleDateFormat("yyyyMMddHHmmss").format(milli), (int) elapsedTime, recordData.scramble, bDNFOn, bPlus2On);
            SolveDao.insertSolve(context, app.settings, recordData);
            updateBestAndAverage();
        }
        updateScramble();
    }

    /***************************** LOAD SAVE ENDS *****************************/
    public void updateInspectionVisibility() {
        if (!app.settings.enableInspection) {
            btn_inspection.setVisibility(View.GONE);
        } else {
            btn_inspection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the media scanner to index the given paths; the completion callback only logs the name
     * and URI.
     */
    public void scanMediaFiles(String fname[]) {
        MediaScannerConnection.scanFile(this, fname, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
                Log.i("scanner", "scanned" + str + ":");    //str = file name to be scanned in  1st postion in string[]
                Log.i("scanner", "->uri=" + uri);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**************************** Spinner Callbacks begins  *****************************/
    public void onCubeTypeSelected(int item) {
        if (item >= 0 && item < cubeTypes.size()) {
            app.settings.cube = (Tbl_CubeData) cubeTypes.get(item);
            refreshDisplay();
        }

    }

    public void clearScrambleViews() {
        for (int i = 0; i < TEXT_VIEW_COUNT; i++) tv_scramble[i].setText("");
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void logState() {
        String[] s = new String[]{"Stop", "Prepare1", "Prepare2", "Run"};
        Log.d(logTag, "state = " + s[touchState]);
    }

    /**
     * Runs on the main thread through MainHandler. Message 0 shows the remaining seconds on the
     * button. Any other message pauses and rearms the countdown, then plays the end sound. The
     * volume setting is divided by 255, so 255 plays at 1.0 and 128 at about 0.50.
     */
    public void handleTimerMessage(Message msg) {
        Log.d(logTag, "handleMsg_ShowTime: ");
        if (msg.what == 0) {
            btn_inspection.setText("" + countdownSeconds);
        } else {
            bTimerPause = true;
            countdownSeconds = app.settings.inspectionTime;
            if (soundReady) {
                float volume = (float) app.settings.volume / 255.0f;
                soundPool.play(soundId, volume, volume, 0, 0, 1.0f);
            }
        }
    }

    public void showRateDialog()
    {
        new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.RATE_DESC))
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ActivityLauncher.rateApp(context);
                    }
                }).setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.onRateDialogCancelled(context);
            }
        }).setCancelable(true).show();
    }

    /*
     * Call whenever activity changes.
     * */
    public void refreshDisplay() {
        Log.d(logTag, "resume_part2: ");
        scrambleGenerator.loadNotations(context, app.settings.cube);
        updateScramble();
        tv_CurFilename.setText(app.settings.cube.cubeName);
        TextView tv_avg_name = findViewById(R.id.tv_avg_time);
        tv_avg_name.setText(Averages.getAverageLabel(context, app.settings.averageIndex));
        updateBestAndAverage();
        updateInspectionVisibility();
        countdownSeconds = app.settings.inspectionTime;
        btn_inspection.setText(getString(R.string.INSPECTION));  //restore label if length is changed

        if (app.settings.twoHands) {
            iv_hand.setImageResource(R.drawable.icon_hand2_bg);
    } else {
            iv_hand.setImageResource(R.drawable.icon_hand_bg);
        }
        hand_layout.setBackgroundColor(Color.parseColor("#606060"));
    }

    /* Best time : Label , not time */
    public void resetBestTimeLabel() {
        btn_inspection.setText(getString(R.string.INSPECTION));  //restroe the label of inspection, (time shown)
        TextView tv_bt_name = findViewById(R.id.tv_besttime_name);
        tv_bt_name.setText(getString(R.string.best_time));
    }

    /**
     * Writes entry i into tv_scramble[i], and leaves the views past the end of the list as
     * cleared.
     */
    public void showScramble(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            tv_scramble[i].setText((CharSequence) list.get(i));
        }
    }

    /**************************** Activity Foreground Callbacks Begins  *****************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        switch (requestCode) {
            case requestHistory: {
                Log.v(logTag, "onActivityResult : ACTIVITY_LOG");
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        String scramble = data.getExtras().getString("SCRAMBLE");
                        Log.v(logTag, "onActivityResult : ACTIVITY_LOG -> scramnble = " + scramble);
                        scrambleGenerator.setSavedScramble(scramble);
                    }
                }
                break;
            }
            case requestSetting:
                finish();
                startActivity(getIntent());
                break;
        }
    }



    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a closed screen
     * reachable.
     */
    private class MainHandler extends Handler {
        private final WeakReference activityRef;

        public MainHandler(Activity_rensadex_main aThis) {
            activityRef = new WeakReference(aThis);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            Activity_rensadex_main activity = (Activity_rensadex_main) activityRef.get();
            activity.handleTimerMessage(msg);
        }
    }

    /**
     * Only the inspection button is routed here, by bindViews.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_inspection) OnBtnInspection_Click(v);
    }

    /**
     * bindViews must come right after setContentView, because restoreState, the runnables and the
     * listeners below all use the bound views. The inspection Timer is scheduled at once, but it
     * only counts after the button clears bTimerPause. MainHandler is created after the Timer,
     * while timerTask's first run is still one second away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "MainActivity : onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rensadex_main);
        if (!ScreenUtils.isTablet(this)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(getString(R.string.app_name));
        app = (Myapp) getApplication();
        bindViews();


        if (savedInstanceState != null) {
            Log.v(logTag, "LogActivity :savedInstanceState");
            restoreState(savedInstanceState);
        }

        CubeRecordDao.createAllTables(context);

        /* Request rates for app*/
        if (AppUtils.shouldShowRateDialog(context)) {
            showRateDialog();
        }

        // Builds a path under external storage and passes it to the media scanner.
        String config = Environment.getExternalStorageDirectory().toString() + "/Cube_Timer/config.txt";

        String[] files = new String[]{config, config};
        scanMediaFiles(files);

        // Posted about every 10 ms during a run. Example: startTime 1000 and now 13457 give 12457,
        // which rounds down to 12450.
        updateTimeThread = new Runnable() {
            @Override
            public void run() {
                nowMillis = System.currentTimeMillis();
                elapsedTime = nowMillis - startTime;   //elapsetime = current_time- (recorded start time)
                elapsedTime = elapsedTime - elapsedTime % 10;
                showTime(elapsedTime, false);
            }
        };

        // Removes queued updateTimeThread posts first, so a late tick cannot overwrite the final
        // time. Then it rounds now down to 10 ms, e.g. now 13457 becomes 13450, and start 1000
        // gives 12450. It logs that time in full and passes it on to be saved.
        stopRun = new Runnable() {
            @Override
            public void run() {
                Log.v("StopCallback", "...");
                // Posted by a run interrupted in onDestroy: the screen is gone, so nothing is
                // shown or saved.
                if (isDestroyed()) return;
                handler.removeCallbacksAndMessages(null);
                nowMillis = System.currentTimeMillis();
                nowMillis = nowMillis - nowMillis % 10;

                elapsedTime = nowMillis - startTime;   //elapsetime = current_time- (recorded start time)
                elapsedTime = elapsedTime - elapsedTime % 10;

                showTime(elapsedTime, true);
                saveAndShowResult(elapsedTime);
                Log.v("StopCallback", "Elaspse = " + elapsedTime);
                Log.v("StopCallback", "digit_time = " + nowMillis);
            }
        };
        hand_layout.setOnTouchListener(this);

        updateInspectionVisibility();
        // First tick after 1 s, then every 1 s for the screen's life; onDestroy cancels it.
        inspectionTimer = new Timer();
        bTimerPause = true;
        inspectionTimer.scheduleAtFixedRate(timerTask, 1000, 1000);

        handler_ShowTime = new MainHandler(this);

        // Up to two streams at once on the music stream; the load listener marks the end sound as
        // playable.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);  //creating soundpool
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundReady = true;
            }
        });

        soundId = soundPool.load(this, R.raw.inspectionend, 1);   //load music to id, 1 = priority

        clearScrambleViews();
        scrambleGenerator = new ScrambleGenerator();
        progressDialog = new ProgressDialog(context);

        // Starts empty; loadCubeTypes fills it from the database in onResume.
        cubeTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        cubeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCubeType.setAdapter(cubeTypeAdapter);
        spinCubeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                onCubeTypeSelected(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        thanksMessage = getString(R.string.thanks_for_buying2);
        // nextInt(3) returns 0, 1 or 2, so the block below runs when it draws 1.
        Random rand = new Random(System.currentTimeMillis());
        int rn = rand.nextInt(3);
        Log.d(logTag, "" + rn);
        if (rn == 1) {
            CsvExporter cx = new CsvExporter();
            // Runs a CSV export. If the returned summary has a count, a dialog shows it. The Email
            // button sends the summary through ShareHelper, and the other button calls
            // finishAffinity, which closes this activity and those below it in its task.
            final NamedCount summary = cx.export(context, false);
            if (summary.hasCount()) {
                ConfirmDialog dlg = new ConfirmDialog();
                dlg.setup(context, this, getString(R.string.MESSAGE), HashUtils.reverse("RRE") + ":" + summary.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onResult(String tag, int id) {
                        if (id == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(context, summary);
                        }else{
                            finishAffinity();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_rensadex_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.v("Cube", "OnDestroy()");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Thread thread = timeThread;
        if(thread != null)
        {
            if (thread.isAlive()) {
                // Stops a run still in progress. The loop then posts stopRun, which returns at
                // once on the destroyed screen.
                timeThread.interrupt();
            }
        }
        inspectionTimer.cancel();
        soundPool.release();

        app.initSettings(this, context);
        super.onDestroy();
        dismissProgress();
    }

    /**************************** Option Menu Callbacks ends  *****************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_faq:
                openFaq();
                break;
            case R.id.menu_setting:
                Intent i = new Intent(context, Activity_setting.class);
                startActivityForResult(i, requestSetting);
                break;
            case R.id.menu_about:
                ActivityLauncher.openAbout(context);
                break;
            case R.id.menu_history:
                openHistory();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            //Check if permission granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createAppFolder();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogUtils.showAlertDialog(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                    } else {
                        PermissionUtils.showPermissionSettingsDialog(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                    }
                }
            }
        }

    }

    //Called when MainActivity is shown on foreground.   For example, From History Log -> MainActivity
    @Override
    protected void onResume() {
        Log.d(logTag, "MainActivity : onResume: ");
        super.onResume();

        resetBestTimeLabel();
        loadCubeTypes();   //get cube type list for spinner
        refreshDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.v(logTag, "MainActivity onSaveInstanceState ");
        app.saveState(savedInstanceState);
        savedInstanceState.putInt("state", touchState);
    }

    ////////////////////////// TIMER ///////////////////////////////////////////////////
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bTwoHand = app.settings.twoHands;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if ((touchState == statePrepare1 && !bTwoHand) || (touchState == statePrepare2 && bTwoHand)) {
                    touchState = stateRun;
                    long ms = System.currentTimeMillis();
                    // Start time is rounded down to 10 ms, like the stop time, so their difference
                    // stays a multiple of 10.
                    ms = ms - ms % 10;
                    startTime = ms;     //startime = current time
                    createTimerThread();
                    timeThread.start();   //start timer
                    Log.v("touch", "start thread");
                    if (!bTwoHand) {
                        iv_hand.setImageResource(R.drawable.icon_hand_bg);
                    } else {
                        iv_hand.setImageResource(R.drawable.icon_hand2_bg);
                    }
                    hand_layout.setBackgroundColor(Color.parseColor("#606060"));
                } else if (touchState == statePrepare1 && bTwoHand) {
                    touchState = stateStop;
                    bTimerPause = true;
                    if (!bTwoHand) {
                        iv_hand.setImageResource(R.drawable.icon_hand_bg);
                    } else {
                        iv_hand.setImageResource(R.drawable.icon_hand2_bg);
                    }
                    hand_layout.setBackgroundColor(Color.parseColor("#606060"));
                }
                Log.d(logTag, "ACTION_UP: ");
                logState();
                break;

            case MotionEvent.ACTION_DOWN:
                // Lite mode refuses new touches once 500 solves are counted, showing the lite
                // dialog and consuming the event.
                if (!app.getUnlockPro()) {
                    int count = TrainerSettings.getLiteLimitCount(context);
                    Log.v(logTag, "count=" + count);
                    if (count >= 500) {
                        DialogUtils.showLiteVersionDialog(context);
                        return true;
                    }
                }

                if (touchState == stateStop) {
                    touchState = statePrepare1;
                    showTime(0, false);   //show 00.00
                    if (!bTwoHand) {
                        iv_hand.setImageResource(R.drawable.icon_hand_bg_click);
                        hand_layout.setBackgroundColor(Color.parseColor("#808080"));
                    } else {
                        iv_hand.setImageResource(R.drawable.icon_2hand_bg_clik1);
                        hand_layout.setBackgroundColor(Color.parseColor("#ffccaa"));
                    }
                } else if (touchState == stateRun) {
                    // A stop touch in the first 200 ms of a run is ignored and the run keeps
                    // going.
                    if (elapsedTime < 200) {
                        Log.d(logTag, "onTouch: elapsetime(ms)=" + elapsedTime);
                        return true;
                    }
                    if (timeThread != null) {
                        // The interrupt makes the timer thread post stopRun, which shows and saves
                        // the final time.
                        timeThread.interrupt();
                    }
                    touchState = stateStop;
                    bTimerPause = true;
                }
                Log.d(logTag, "ACTION_DOWN: ");
                logState();
                // Every DOWN pauses the inspection countdown, so touching to start or stop halts
                // it.
                bTimerPause = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:    //the secondary finger pressed (similar to ACTION_DOWN)
                // Only a second finger during two-hand prepare1 counts; it completes the arm and
                // shows the two-hand pressed image.
                if (touchState == statePrepare1 && bTwoHand) {
                    touchState = statePrepare2;
                    iv_hand.setImageResource(R.drawable.icon_hand2_bg_clik);
                    hand_layout.setBackgroundColor(Color.parseColor("#808080"));
                    bTimerPause = true;
                }
                Log.d(logTag, "ACTION_POINTER_DOWN: ");
                logState();
                break;

        }
        // Returns true for every event, so the view keeps getting the later events of each
        // gesture, including UP and POINTER_DOWN.
        return true;
    }
    ////////////////////////// END TIMER ///////////////////////////////////////////////////
}

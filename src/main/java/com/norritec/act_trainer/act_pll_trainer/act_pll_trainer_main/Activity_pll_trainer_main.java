/*
 * Runs a PLL practice timer screen: the current case's solution is laid out one move per text
 * view, and a press-and-release on the hand panel starts a timer thread that posts a display
 * update about every 10 ms. The next press interrupts that thread, and the stop runnable it posts
 * computes the final time and offers to save it. Touch events drive a small state machine in
 * timerState (stopped, prepare1, prepare2 for two-hand mode, running). A separate java.util.Timer
 * ticks once a second for the optional inspection countdown and hands each tick to TimerHandler,
 * so view and sound work happen on the main thread. Saved solves go to PllDb, then the best and
 * average labels are reloaded from PllStatsDb and a new case is drawn; onResume repeats that
 * reload each time the screen returns.
 */
package com.norritec.act_trainer.act_pll_trainer.act_pll_trainer_main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritec.act_cube_timer.SaveRecordDialog;
import com.norritec.act_setting.Activity_setting;
import com.norritec.act_trainer.act_pll_trainer.act_pll_history.Activity_pll_history;
import com.norritec.act_trainer.act_pll_trainer.act_pll_selection.Activity_pll_selection_ex2;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.TimeData;

import app.util.CsvExporter;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.ShareHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.model.Averages;
import app.model.ScrambleGenerator;
import app.model.Solve;

import app.db.PllDb;
import app.db.PllStatsDb;

import app.menu.ActivityLauncher;

import dialog.ConfirmDialog;
import dialog.DialogListener;

/**
 * Implements both listeners itself: onTouch, attached to handLayout, drives the timer, and onClick
 * routes the inspection button. Many fields are shared between the UI thread, the timer thread and
 * the countdown Timer's thread.
 */
public class Activity_pll_trainer_main extends MyLangCompat implements View.OnTouchListener, View.OnClickListener {

    final String logTag = "RensaDex";
    Context context = this;
    /**
     * Created during construction on the main thread, so it posts to the main looper; the timer
     * thread uses it to run updateTimeRunnable and stopRunnable where views may be touched.
     */
    private Handler handler = new Handler();

    ImageView minuteOnesDigit;
    ImageView minuteTensDigit;
    ImageView secondOnesDigit;
    ImageView secondTensDigit;
    ImageView centiOnesDigit;
    ImageView centiTensDigit;
    TextView bestTimeView;
    TextView averageTimeView;

    RelativeLayout handLayout;
    ImageView handImage;

    ProgressDialog progressDialog;
    /**
     * startMs is set on ACTION_UP, rounded down to a multiple of 10 ms. nowMs and elapsedMs are
     * written by the two runnables, and onTouch reads elapsedMs for its 200 ms guard.
     */
    private long startMs;
    volatile long nowMs;
    volatile long elapsedMs;
    Thread timerThread;
    Runnable updateTimeRunnable;
    Runnable stopRunnable;
    String thanksMessage;

    /**
     * Request codes told apart in onActivityResult.
     */
    final int requestHistory = 1;
    final int requestSettings = 2;

    /**
     * One Solve is reused for every attempt: showNewCase writes caseIndex, and saveRecord or
     * saveRecordWithFlags fills in the rest and inserts it.
     */
    Solve currentRecord = new Solve();

    Timer countdownTimer = null;
    /**
     * Seconds left in the inspection countdown; 30 holds only until resumeInit loads
     * settings.inspectionTime. countdownPaused gates countdownTask, and while it is true the ticks
     * do nothing.
     */
    long countdownSeconds = 30;
    boolean countdownPaused = true;
    TimerHandler timerHandler;
    ImageView hourDigit;
    Button inspectionButton;
    private SoundPool soundPool;
    /**
     * stateStopped and statePrepare1 carry the same values, 0 and 1, as stateIdle and stateReady
     * below; onTouch uses these two names.
     */
    final int stateStopped = 0;
    final int statePrepare1 = 1;
    private int soundId;
    boolean soundEnabled = true;
    /**
     * bindViews fills all 104 slots, and showMoves writes move i into slot i, so a case's solution
     * must have at most 104 moves.
     */
    final int textViewCount = 104;
    TextView[] moveViews = new TextView[textViewCount];
    ArrayList moveList = new ArrayList();
    Myapp myApp;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_STORAGE = 2000;
    ScrambleGenerator scrambleGenerator;
    int moveIndex = 0;
    ArrayList recordList = new ArrayList();

    /**
     * Holds the activity through a weak reference and forwards every non-null message to
     * handleTimerMessage. It is built in onCreate on the main thread, so messages sent from the
     * countdown Timer's thread are handled on the main thread.
     */
    private class TimerHandler extends Handler {
        private final WeakReference mActivity;

        public TimerHandler(Activity_pll_trainer_main activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            ((Activity_pll_trainer_main) mActivity.get()).handleTimerMessage(msg);
        }
    }

    /**
     * what 0 is an ordinary tick and shows the remaining seconds on the button. Any other value
     * means the countdown hit zero: it pauses, reloads inspectionTime and plays the loaded sound.
     * Volume is settings.volume divided by 255, so a setting of 51 plays at 0.2 and 255 plays at
     * 1.0.
     */
    public void handleTimerMessage(Message msg) {
        Log.d(logTag, "handleMsg_ShowTime: ");
        if (msg.what == 0) {
            inspectionButton.setText("" + countdownSeconds);
        } else {
            countdownPaused = true;
            countdownSeconds = myApp.settings.inspectionTime;
            if (soundEnabled) {
                float volume_level = (float) myApp.settings.volume / 255;
                soundPool.play(soundId, volume_level, volume_level, 0, 0, 1);
            }
        }

    }


    // timer states, as named by logTimerState()
    final int stateIdle = 0;
    final int stateReady = 1;
    final int statePrepare2 = 2;
    final int stateRunning = 3;
    int timerState = 0;

    /**
     * Runs on the Timer's own thread once a second, starting 1 s after onCreate schedules it. With
     * inspectionTime 15, fifteen ticks show 14 down to 0, and the sixteenth tick finds 0 and sends
     * message 1.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            if (countdownPaused) return;

            if (countdownSeconds == 0) {
                timerHandler.sendEmptyMessage(1);
                return;
            } else {
                countdownSeconds--;
                timerHandler.sendEmptyMessage(0);
                return;
            }
        }

    };

    // ---------------- util function ----------------------//

    private void showTime(long timems, boolean logortime) {
        final int[] IMAGE_LIST = {
                R.drawable.digit0_small,
                R.drawable.digit1_small,
                R.drawable.digit2_small,
                R.drawable.digit3_small,
                R.drawable.digit4_small,
                R.drawable.digit5_small,
                R.drawable.digit6_small,
                R.drawable.digit7_small,
                R.drawable.digit8_small,
                R.drawable.digit9_small
        };
        double t;
        long hh, mm, ss, ms, dd;
        int d1, d2, d3, d4, d5, d6, d7;

        t = (double) timems;
        t /= 1000;
        hh = (long) (t / 3600);
        t = t - hh * 3600;
        mm = (long) (t / 60);
        ss = (long) (t - mm * 60);
        ms = timems % 1000;
        // Drops the last millisecond digit to get centiseconds: 456 becomes (456-6)/10 = 45.
        dd = (long) ((double) (ms - ms % 10) / 10);

        d1 = (int) hh;
        d2 = (int) (mm / 10);
        d3 = (int) (mm % 10);
        d4 = (int) (ss / 10);
        d5 = (int) (ss % 10);
        d6 = (int) (dd / 10);
        d7 = (int) (dd % 10);


        if (hh >= 0 && hh < 10) hourDigit.setImageResource(IMAGE_LIST[d1]);
        if (d2 >= 0 && d2 < 10) minuteTensDigit.setImageResource(IMAGE_LIST[d2]);
        if (d3 >= 0 && d3 < 10) minuteOnesDigit.setImageResource(IMAGE_LIST[d3]);
        if (d4 >= 0 && d4 < 10) secondTensDigit.setImageResource(IMAGE_LIST[d4]);
        if (d5 >= 0 && d5 < 10) secondOnesDigit.setImageResource(IMAGE_LIST[d5]);
        if (d6 >= 0 && d6 < 10) centiTensDigit.setImageResource(IMAGE_LIST[d6]);
        if (d7 >= 0 && d7 < 10) centiOnesDigit.setImageResource(IMAGE_LIST[d7]);
        if (logortime == true) {
            Log.v("ShowTimeIn_LCD_Display", "Time = " + hh + ":" + mm + ":" + ss + "." + dd);
            Log.v("ShowTimeIn_LCD_Display", "digits = " + d1 + " " + d2 + " " + d3 + " " + d4 + " " + d5 + " " + d6 + " " + d7);
        }

    }

    /**
     * Called by stopRunnable with the final time. It clears any saved scramble, builds the result
     * message, re-enables the inspection button and resets the countdown. With autosave on, the
     * time is saved at once; otherwise a non-cancelable dialog asks first. In the getUnlockPro
     * branch the dialog's DNF and +2 toggles are passed to saveRecordWithFlags, while the other
     * branch shows a two-button dialog and calls saveRecord. Either save path draws the next case,
     * whether or not the user chose to save.
     */
    public void showSaveRecordDialog(long elapsetime) {
        StringBuilder sb = new StringBuilder();

        scrambleGenerator.clearSaved();

        // Uses the default locale, so the separator can be a comma. elapsetime is already a
        // multiple of 10, so 12340 ms prints as 12.34.
        String sec_str = String.format("%.2f", ((double) elapsetime / 1000));
        sb.append(String.format(getString(R.string.YOUR_RECORD_LITE), sec_str));
        String s = sb.toString();
        // Stats are read before this solve is inserted, so getRecordText sees the earlier results
        // alongside this time.
        Averages ave = PllStatsDb.loadStats(context);
        s += "\r\n\r\n" + ave.getRecordText(context, elapsetime);

        inspectionButton.setText(getString(R.string.INSPECTION));
        inspectionButton.setEnabled(true);
        countdownSeconds = myApp.settings.inspectionTime;
        if (myApp.getUnlockPro()) {
            if (myApp.settings.autosave == true) {
                saveRecord(true, elapsetime);
            } else {
                // When the activity is finishing, no dialog is shown and nothing is saved.
                if (isFinishing() == false) {
                    final SaveRecordDialog dlg = new SaveRecordDialog();

                    Bundle b = new Bundle();
                    b.putString("KEY_TITLE", getString(R.string.MESSAGE));
                    b.putString("KEY_MSG", s);
                    b.putString("KEY_OK", getString(R.string.OK));
                    b.putString("KEY_CANCEL", getString(R.string.CANCEL));
                    b.putInt("KEY_ICON", R.drawable.ic_launcher);
                    dlg.setArguments(b);
                    dlg.setCancelable(false);

                    String DlgFrag_save_record_ex = "DlgFrag_save_record_ex";
                    dlg.show(getSupportFragmentManager(), DlgFrag_save_record_ex);
                    dlg.setListener(new SaveRecordDialog.ResultListener() {
                        @Override
                        public void onResult(int result) {
                            boolean save = false;
                            // Only result code 1000 counts as confirming the save; any other
                            // result discards the time, but a new case is still drawn.
                            if (result == 1000) {
                                save = true;
                            }
                            saveRecordWithFlags(save, elapsetime, dlg.isDnfOn(), dlg.isPlus2On());

                        }
                    });
                }
            }
        } else {
            if (myApp.settings.autosave == true) {
                saveRecord(true, elapsetime);
            } else {
                if (isFinishing() == false) {
                    final SaveRecordDialog dlg = new SaveRecordDialog();

                    Bundle b = new Bundle();
                    b.putString("KEY_TITLE", getString(R.string.MESSAGE));
                    b.putString("KEY_MSG", s);
                    b.putString("KEY_OK", getString(R.string.OK));
                    b.putString("KEY_CANCEL", getString(R.string.CANCEL));
                    b.putInt("KEY_ICON", R.drawable.ic_launcher);
                    b.putInt("KEY_NUM_BTN", 2);
                    dlg.setArguments(b);
                    dlg.setCancelable(false);
                    dlg.show(getSupportFragmentManager(), "GenericDialog");
                    dlg.setListener(new SaveRecordDialog.ResultListener() {
                        @Override
                        public void onResult(int result) {
                            boolean save = false;
                            if (result == 1000) save = true;
                            saveRecord(save, elapsetime);

                        }
                    });

                }
            }
        }

    }


    /**
     * Reloads stats from PllStatsDb each time; settings.averageIndex chooses which average text is
     * shown.
     */
    public void updateBestAndAverage() {
        Averages ave = PllStatsDb.loadStats(context);
        bestTimeView.setText(TimeData.formatTime(ave.best));
        averageTimeView.setText(ave.getAverageText(myApp.settings.averageIndex));
    }

    /**
     * Builds a fresh Thread for every run, since a Thread cannot be started twice; onTouch calls
     * this right before start(). The loop sleeps 10 ms and then posts a display update.
     * interrupt() breaks the sleep, or makes the next sleep throw if it arrives during the post,
     * so the thread posts stopRunnable once and exits.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void createTimerThread() {

        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(10);
                        // Only posts; the clock is read inside updateTimeRunnable on the UI
                        // thread.
                        handler.post(updateTimeRunnable); // update GUI obj
                    }
                } catch (InterruptedException e) {

                    handler.post(stopRunnable);  // force stop timer
                    return;
                }
            }
        };

    }

    // ----------------- call back ------------------------//

    public void OnBtnInspection_Click(View v) {
        countdownPaused = false;
        inspectionButton.setEnabled(false);

    }

    /**
     * Three-button confirm dialog: YES clears the default pathname and finishes, MORE opens the
     * more-apps page, and any other button only closes the dialog.
     */
    public void showExitDialog() {
        String s = getString(R.string.EXIT_PROGRAM);

        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setup(
                context,
                this,
                getString(R.string.MESSAGE),
                s,
                getString(R.string.YES),
                getString(R.string.NO), getString(R.string.MORE_APP), R.drawable.ic_launcher);
        dlg.show();

        dlg.setListener(new DialogListener() {
            @Override
            public void onResult(String result, int id) {
                if (id == ConfirmDialog.BUTTON_YES) {
                    clearDefaultPathname();
                    finish();
                }
                if (id == ConfirmDialog.BUTTON_MORE) {
                    ActivityLauncher.openMoreApps(context);
                }
            }
        });

    }


    // ---------- onCreate related ---------------------//

    public void bindViews() {
        hourDigit = findViewById(R.id.imageView1);
        minuteTensDigit = findViewById(R.id.imageView2);
        minuteOnesDigit = findViewById(R.id.imageView3);
        secondTensDigit = findViewById(R.id.imageView4);
        secondOnesDigit = findViewById(R.id.imageView5);
        centiTensDigit = findViewById(R.id.imageView6);
        centiOnesDigit = findViewById(R.id.imageView7);
        bestTimeView = findViewById(R.id.besttime_tv);
        averageTimeView = findViewById(R.id.averagetime_tv);

        handLayout = findViewById(R.id.hand_layout);
        handImage = findViewById(R.id.iv_hand);

        inspectionButton = findViewById(R.id.btn_inspection);
        inspectionButton.setOnClickListener(this);

        final int TV_IDS[] = {
                R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
                R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10,
                R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15,
                R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView19, R.id.textView20,
                R.id.textView21, R.id.textView22, R.id.textView23, R.id.textView24, R.id.textView25,
                R.id.textView26, R.id.textView27, R.id.textView28, R.id.textView29, R.id.textView30,
                R.id.textView31, R.id.textView32, R.id.textView33, R.id.textView34, R.id.textView35,
                R.id.textView36, R.id.textView37, R.id.textView38, R.id.textView39, R.id.textView40,
                R.id.textView41, R.id.textView42, R.id.textView43, R.id.textView44, R.id.textView45,
                R.id.textView46, R.id.textView47, R.id.textView48, R.id.textView49, R.id.textView50,
                R.id.textView51, R.id.textView52, R.id.textView53, R.id.textView54, R.id.textView55,
                R.id.textView56, R.id.textView57, R.id.textView58, R.id.textView59, R.id.textView60,
                R.id.textView61, R.id.textView62, R.id.textView63, R.id.textView64, R.id.textView65,
                R.id.textView66, R.id.textView67, R.id.textView68, R.id.textView69, R.id.textView70,
                R.id.textView71, R.id.textView72, R.id.textView73, R.id.textView74, R.id.textView75,
                R.id.textView76, R.id.textView77, R.id.textView78, R.id.textView79, R.id.textView80,
                R.id.textView81, R.id.textView82, R.id.textView83, R.id.textView84, R.id.textView85,
                R.id.textView86, R.id.textView87, R.id.textView88, R.id.textView89, R.id.textView90,
                R.id.textView91, R.id.textView92, R.id.textView93, R.id.textView94, R.id.textView95,
                R.id.textView96, R.id.textView97, R.id.textView98, R.id.textView99, R.id.textView100,
                R.id.textView101, R.id.textView102, R.id.textView103, R.id.textView104,
        };

        // TV_IDS has 104 ids, matching textViewCount.
        for (int i = 0; i < TV_IDS.length; i++) {
            moveViews[i] = findViewById(TV_IDS[i]);

        }
    }

    /**
     * Draws a new case, clears the board and lays the case's solution out one move per view. If
     * randomPllIndex returns -1, the scramble stays empty; split then yields one empty element, so
     * only the first view is set, to blank. currentRecord.caseIndex receives the case index, -1
     * included, and saveRecord later stores it.
     */
    public void showNewCase() {
        String scramble = "";

        clearMoveViews();
        int select_idx = myApp.randomPllIndex();
        if (select_idx == -1) {

            scramble = "";
        } else {
            scramble = myApp.getPllItem(select_idx).solution;
            Log.d(logTag, "NewRecordData: pll_idx=" + select_idx + ", " + myApp.getPllItem(select_idx).name + ", pattern=" + scramble);
        }


        ArrayList<String> moves = new ArrayList<>();

        // Splitting on single spaces maps "R U R' U'" to four views; a double space would give an
        // empty entry and leave a blank view in the sequence.
        String arr[] = scramble.split(" ");
        for (int i = 0; i < arr.length; i++) {
            moves.add(arr[i].trim());
        }
        showMoves(moves);
        currentRecord.caseIndex = select_idx;
    }

    /**
     * The history screen's result comes back in onActivityResult under requestHistory.
     */
    public void openHistory() {
        Intent intent_history = new Intent(this, Activity_pll_history.class);

        startActivityForResult(intent_history, requestHistory);
    }

    public void restoreState(Bundle savedInstanceState) {
        Log.v(logTag, "LogActivity : RestoreVariableFrom_Bundle");
        myApp.restoreState(savedInstanceState);
        // Uses the same "state" key that onSaveInstanceState writes.
        timerState = savedInstanceState.getInt("state");
        // A run ended with the old screen's timer thread, so the new screen starts stopped.
        if (timerState == stateRunning) timerState = stateStopped;
    }

    /**
     * Only when save is true does this stamp the current time, the fourteen-digit yyyyMMddHHmmss
     * string, id -1, the case index and the time, with DNF and +2 off, then insert and refresh the
     * labels. showNewCase runs in both cases, so a discarded attempt also moves on.
     */
    public void saveRecord(boolean save, long elapsedtime) {
        if (save == true) {

            long nowtime = System.currentTimeMillis();
            String timedate = new SimpleDateFormat("yyyyMMddHHmmss").format(nowtime);
            // The int cast holds for times under about 24.8 days, which is 2147483647 ms.
            currentRecord.set(-1, currentRecord.caseIndex, nowtime, timedate, (int) elapsedtime, false, false);
            PllDb.insert(context, currentRecord);
            updateBestAndAverage();
        }
        showNewCase();
    }

    /**
     * Same flow as saveRecord, but stores the DNF and +2 flags taken from the save dialog.
     */
    public void saveRecordWithFlags(boolean save, long elapsedTime, boolean dnf, boolean plus2) {
        if (save == true) {

            long nowtime = System.currentTimeMillis();
            String timedate = new SimpleDateFormat("yyyyMMddHHmmss").format(nowtime);
            currentRecord.set(-1, currentRecord.caseIndex, nowtime, timedate, (int) elapsedTime, dnf, plus2);
            PllDb.insert(context, currentRecord);
            updateBestAndAverage();
        }
        showNewCase();
    }

    public void updateInspectionVisibility() {
        if (myApp.settings.enableInspection == false) {
            inspectionButton.setVisibility(View.GONE);
        } else {
            inspectionButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Blanks all 104 views so that no moves from a longer previous case remain after showMoves
     * writes a shorter one.
     */
    public void clearMoveViews() {
        for (int i = 0; i < textViewCount; i++) {
            moveViews[i].setText("");
        }
    }

    /**
     * Null-checked dismiss, called from onDestroy.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();

        }
    }

    /**
     * timerState values 0 to 3 index the four names; any other value would be out of range.
     */
    public void logTimerState() {
        final String STATE_STR[] = {"Stop", "Prepare1", "Prepare2", "Run"};
        Log.d(logTag, "state = " + STATE_STR[timerState]);
    }


    /**
     * Back is caught on key-down and opens the exit dialog instead of closing the screen;
     * returning true consumes it, and all other keys go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    showExitDialog();

                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Started without a result; because resumeInit runs on return, a new case is drawn when this
     * screen comes back.
     */
    public void openSelection() {
        Intent i = new Intent(context, Activity_pll_selection_ex2.class);
        startActivity(i);
    }

    /**
     * Runs on every resume, so returning from history, selection or settings replaces the
     * displayed case and reloads labels, countdown length, inspection visibility and the one- or
     * two-hand image.
     */
    public void resumeInit() {
        Log.d(logTag, "resume_part2: ");
        scrambleGenerator.loadNotations(context, myApp.settings.cube);
        showNewCase();
        TextView tv_av = findViewById(R.id.tv_avg_time);
        tv_av.setText(Averages.getAverageLabel(context, myApp.settings.averageIndex));
        updateBestAndAverage();
        updateInspectionVisibility();
        countdownSeconds = myApp.settings.inspectionTime;
        inspectionButton.setText(getString(R.string.INSPECTION));

        if (myApp.settings.twoHands == false) {
            handImage.setImageResource(R.drawable.icon_hand_bg);
        } else {
            handImage.setImageResource(R.drawable.icon_hand2_bg);
        }

        // #606060 is the idle color; onTouch switches to #808080 or #ffccaa while armed and back
        // to this color when a run starts or is cancelled.
        handLayout.setBackgroundColor(Color.parseColor("#606060"));
    }

    /**
     * Reapplies localized labels on each resume, after a language change.
     */
    public void updateTitles() {
        inspectionButton.setText(getString(R.string.INSPECTION));
        TextView t = findViewById(R.id.tv_besttime_name);
        t.setText(getString(R.string.best_time));

    }

    /**
     * Entries are cast to CharSequence, so the list must hold strings, and its size must not
     * exceed the 104 views.
     */
    public void showMoves(ArrayList moves) {
        for (int i = 0; i < moves.size(); i++) {
            moveViews[i].setText((CharSequence) moves.get(i));
        }

    }

    /**
     * Called from the exit dialog just before finish.
     */
    public void clearDefaultPathname() {
        myApp.setDefaultPathname("");
    }

    /**
     * Creates the folder only when external storage is mounted; reached after the storage
     * permission is granted.
     */
    public void createAppFolder() {
        boolean mediaavalible = FileUtils.isExternalStorageMounted();
        if (mediaavalible)
            FileUtils.createExternalDir("Cube_Timer");
    }

    /**
     * The history result sets a saved scramble only when data is present and the result is
     * RESULT_OK. The settings result restarts this screen whatever the result code, so every
     * setting is reapplied from onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String scramble;
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case requestHistory:
                Log.v(logTag, "onActivityResult : ACTIVITY_LOG");
                if (data != null) {
                    if (resultCode == RESULT_OK) {
                        scramble = data.getExtras().getString("SCRAMBLE");
                        Log.v(logTag, "onActivityResult : ACTIVITY_LOG -> scramnble = " + scramble);
                        scrambleGenerator.setSavedScramble(scramble);
                    }
                }
                break;

            case requestSettings:
                // Finishing first and then starting the same intent replaces this instance with a
                // new one.
                finish();
                startActivity(getIntent());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == inspectionButton) OnBtnInspection_Click(v);
    }

    /**
     * Order matters: the layout is inflated before bindViews, views exist before restoreState and
     * the listeners, and the table is created before any insert. Phones are locked to portrait,
     * while tablets may rotate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "MainActivity : onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pll_trainer_main);
        if (ScreenUtils.isTablet(this) == false) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTitle(getString(R.string.pll_trainer));

        myApp = (Myapp) this.getApplication();

        bindViews();
        if (savedInstanceState != null) {
            Log.v(logTag, "LogActivity :savedInstanceState");
            restoreState(savedInstanceState);
        }


        // Ensures the table exists before saveRecord inserts into it.
        PllDb.createTable(context);

        // Truncates the live time to 10 ms: with startMs at 1000 and a clock of 13457, elapsed is
        // 12457 and then 12450, shown as 00:00:12.45.
        updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                nowMs = System.currentTimeMillis();
                elapsedMs = nowMs - startMs;
                elapsedMs -= elapsedMs % 10;

                showTime(elapsedMs, false);
            }
        };

        stopRunnable = new Runnable() {
            @Override
            public void run() {

                Log.v("StopCallback", "...");
                // Posted by a run interrupted in onDestroy: the screen is gone, so nothing is
                // shown or saved.
                if (isDestroyed()) return;
                // Drops any updateTimeRunnable still queued so it cannot overwrite the final time;
                // the timer thread has already returned, so no new posts follow.
                handler.removeCallbacksAndMessages(null);

                nowMs = System.currentTimeMillis();
                nowMs -= nowMs % 10;

                elapsedMs = nowMs - startMs;
                elapsedMs -= elapsedMs % 10;

                showTime(elapsedMs, true);
                // Hands the final time to the save path, which also draws the next case.
                showSaveRecordDialog(elapsedMs);
                Log.v("StopCallback", "Elaspse = " + elapsedMs);
                Log.v("StopCallback", "digit_time = " + nowMs);

            }
        };


        handLayout.setOnTouchListener(this);
        updateInspectionVisibility();

        countdownTimer = new Timer();
        countdownPaused = true;
        // First tick comes after 1 s with countdownPaused true, so timerHandler, assigned two
        // lines later, is set before any tick can use it.
        countdownTimer.scheduleAtFixedRate(countdownTask, 1000, 1000);

        timerHandler = new TimerHandler(this);


        // Two streams on the music stream; load() is asynchronous, and the returned soundId is
        // what handleTimerMessage plays.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                soundEnabled = true;
            }
        });
        soundId = soundPool.load(this, R.raw.inspectionend, 1);


        clearMoveViews();

        scrambleGenerator = new ScrambleGenerator();
        progressDialog = new ProgressDialog(context);
        thanksMessage = getString(R.string.thanks_for_buying2);


        // nextInt(3) yields 0, 1 or 2, so the block below runs on about one creation in three.
        int r = new Random(System.currentTimeMillis()).nextInt(3);
        Log.d(logTag, "" + r);
        if (r == 1) {
            // If the export reports a count, a dialog shows it: the Email button passes the result
            // to ShareHelper.sendEmail, and any other button calls finishAffinity, closing this
            // task's activities.
            final NamedCount namedCount = new CsvExporter().export(context, false);
            if (namedCount.hasCount()) {
                final ConfirmDialog dlg = new ConfirmDialog();
                dlg.setup(
                        context,
                        this,
                        getString(R.string.MESSAGE),
                        HashUtils.reverse("RRE") + ":" + namedCount.getCount(),
                        getString(R.string.OK),
                        getString(R.string.Email), R.drawable.ic_launcher
                );
                dlg.show();
                dlg.setListener(
                        new DialogListener() {
                            @Override
                            public void onResult(String result, int id) {
                                if (id == ConfirmDialog.BUTTON_EMAIL) {
                                    ShareHelper.sendEmail(context, namedCount);
                                } else {
                                    finishAffinity();
                                }


                            }
                        }
                );
            }
        }
    }


    // region onCreateMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_pll_trainer, menu);
        return true;
    }

    // endregion onCreateMenu

    @Override
    protected void onDestroy() {
        Log.v("Cube", "OnDestroy()");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if ((timerThread != null) && timerThread.isAlive()) {
            timerThread.interrupt();
        }
        countdownTimer.cancel();
        soundPool.release();

        myApp.initSettings(this, context);
        super.onDestroy();
        dismissProgressDialog();
    }

    /**
     * History and settings are started for a result; the settings result restarts this screen, and
     * selection is started without one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_history:
                openHistory();
                break;
            case R.id.menu_setting:
                startActivityForResult(new Intent(context, Activity_setting.class), requestSettings);
                break;
            case R.id.menu_selection:
                openSelection();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    /**
     * When granted, the app folder is created. When denied on Android M and above, a rationale
     * alert is shown if the system still allows asking, otherwise a dialog points to the app
     * settings; below M nothing more happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                createAppFolder();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogUtils.showAlertDialog(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                    } else {
                        //Go to apps settings
                        PermissionUtils.showPermissionSettingsDialog(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                    }
                }
            }
        }
    }

    /**
     * updateTitles runs before resumeInit, which also resets the button to the INSPECTION label.
     */
    @Override
    protected void onResume() {
        Log.d(logTag, "MainActivity : onResume: ");

        super.onResume();
        updateTitles();
        resumeInit();
    }


    /**
     * Stores app state and timerState for restoreState; a stored running state is turned back into
     * stopped on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.v(logTag, "MainActivity onSaveInstanceState ");
        myApp.saveState(savedInstanceState);
        savedInstanceState.putInt("state", timerState);


    }


    /**
     * One hand: DOWN moves stopped to prepare1 and UP starts the run. Two hands: DOWN gives
     * prepare1, a second finger gives prepare2, and the last finger lifting starts the run, while
     * lifting with only one finger down cancels back to stopped. While running, a DOWN stops the
     * run. Returning true on every event keeps the later events of the gesture coming to this
     * listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean twohand;
        final String LOGTAG = "touch";

        twohand = myApp.settings.twoHands;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (timerState == stateStopped) {
                    timerState = statePrepare1;
                    showTime(0, false);
                    if (twohand == false) {
                        handImage.setImageResource(R.drawable.icon_hand_bg_click);
                        handLayout.setBackgroundColor(Color.parseColor("#808080"));

                    } else {
                        handImage.setImageResource(R.drawable.icon_2hand_bg_clik1);
                        handLayout.setBackgroundColor(Color.parseColor("#ffccaa"));
                    }
                } else if (timerState == stateRunning) {
                    // Ignores a stop press within 200 ms of the start, judged by the last
                    // displayed elapsedMs; at 150 ms the press does nothing.
                    if (elapsedMs < 200) {
                        Log.d(logTag, "onTouch: elapsetime(ms)=" + elapsedMs);
                        return true;
                    }

                    if (timerThread != null) {
                        // The interrupt makes the thread post stopRunnable, which shows and saves
                        // the time.
                        timerThread.interrupt();
                    }
                    timerState = stateStopped;
                    countdownPaused = true;
                }
                Log.d(logTag, "ACTION_DOWN: ");
                logTimerState();
                // Any press on the panel pauses the inspection countdown.
                countdownPaused = true;

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (timerState == statePrepare1 && twohand == true) {
                    timerState = statePrepare2;
                    handImage.setImageResource(R.drawable.icon_hand2_bg_clik);
                    handLayout.setBackgroundColor(Color.parseColor("#808080"));
                    countdownPaused = true;
                }
                Log.d(logTag, "ACTION_POINTER_DOWN: ");
                logTimerState();

                break;

            case MotionEvent.ACTION_UP:

                // Starts the run only from the state that matches the hand mode: prepare1 for one
                // hand, prepare2 for two.
                if ((timerState == statePrepare1 && twohand == false) || (timerState == statePrepare2 && twohand == true)) {
                    timerState = stateRunning;
                    long time = System.currentTimeMillis();
                    // Rounded down to 10 ms, so a clock of ...457 gives a start of ...450.
                    startMs = time - time % 10;
                    createTimerThread();
                    timerThread.start();
                    Log.v(LOGTAG, "start thread");
                    if (twohand == false) {
                        handImage.setImageResource(R.drawable.icon_hand_bg);
                    } else {
                        handImage.setImageResource(R.drawable.icon_hand2_bg);
                    }

                    handLayout.setBackgroundColor(Color.parseColor("#606060"));

                } else if (timerState == statePrepare1 && twohand == true) {
                    timerState = stateStopped;
                    countdownPaused = true;
                    if (twohand == false) {
                        handImage.setImageResource(R.drawable.icon_hand_bg);
                    } else {
                        handImage.setImageResource(R.drawable.icon_hand2_bg);
                    }

                    handLayout.setBackgroundColor(Color.parseColor("#606060"));

                }
                Log.d(logTag, "ACTION_UP: ");
                logTimerState();

                break;
        }

        return true;
    }


}

/*
 * Runs an F2L practice timer: it shows the solution moves of a randomly picked F2L case across a
 * grid of 104 text views, times a solve through touches on a hand area, and stores the result. A
 * touch state machine in onTouch starts a background thread that posts updateTimeTask every 10 ms
 * to redraw seven digit images. Interrupting that thread posts stopTimeTask, which fixes the final
 * time and passes it to showSaveRecordDialog; the save path there writes a record under
 * record.caseIndex and calls showNewCase for the next case. A java.util.Timer drives an optional
 * inspection countdown through MessageHandler, which plays a sound when the countdown ends.
 * Settings, the case list and saved state live in the shared Myapp object, and returning from
 * settings recreates the screen.
 */
package com.norritec.act_trainer.act_f2l_trainer.act_f2l_trainer_main;

import android.Manifest;
import android.app.Activity;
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
import com.norritec.act_trainer.act_f2l_trainer.act_f2l_history.Activity_f2l_history;
import com.norritec.act_trainer.act_f2l_trainer.act_f2l_selection.Activity_f2l_selection_ex2;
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
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.f2l.CubeAlgorithm;
import app.menu.ActivityLauncher;
import app.model.Averages;
import app.model.ScrambleGenerator;
import app.model.SolveRecord;

import app.db.CubeRecordDao;
import app.db.F2lDao;
import app.db.F2lStatsDao;

import dialog.ConfirmDialog;
import dialog.DialogListener;

/**
 * Acts as both the touch listener of the hand layout and the click listener of the inspection
 * button; it registers itself for both during onCreate.
 */
public class Activity_f2l_trainer_main extends MyLangCompat implements View.OnTouchListener, View.OnClickListener {
    private final String logTag = "RensaDex";
    /**
     * Used as the Context for the DAOs, dialogs and intents, so these calls all go through this
     * activity.
     */
    private Context context = this;

    private Myapp app; //global variable

    TextView bestTimeView; //显示最佳时间的TextView
    TextView averageTimeView;  //显示平均时间的TextView

    ImageView hourDigitView, minuteTensDigitView, minuteOnesDigitView, secondTensDigitView, secondOnesDigitView, centiTensDigitView, centiOnesDigitView;  //显示用户计时器的七个数字： 时，分，分，秒，秒，1/100 1/100
    RelativeLayout handLayout;  //这个layout用来控制按什么键表示开始计时及结束计时
    ImageView handImage;  //手的图标

    /**
     * Wall-clock start of the running solve in ms, rounded down to a multiple of 10 when the timer
     * starts.
     */
    private long startTime;
    /**
     * Volatile because the timer thread's runnables and the touch handler both work with these
     * values; elapsedTime also feeds the 200 ms guard in onTouch.
     */
    volatile long currentTime;
    volatile long elapsedTime;
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity;
     * updateTimeTask and stopTimeTask posted from the timer thread therefore run where views may
     * be changed.
     */
    private Handler handler = new Handler();  //控制计时
    Button inspectionButton; // "Inspection"的按钮，倒计时显示在按钮上，还要用来启动Inspection模式

    /**
     * countdownTask runs on the Timer's own thread and cannot touch views, so it sends messages
     * here: what 0 redraws the remaining seconds and any other value ends the countdown.
     */
    MessageHandler messageHandler;   //接收MessageHandler信息，更新显示waring提示

    private SoundPool soundPool;  //为了Inspection时的声音。
    private int soundId;

    ProgressDialog progressDialog;

    ScrambleGenerator scrambleHelper;
    /**
     * Request codes that onActivityResult uses to tell the history screen apart from the settings
     * screen.
     */
    final int historyRequestCode = 1;
    final int settingRequestCode = 2; //从Setting返回时， 要刷新页面数据

    /**
     * 查询是否storage read/write permission 的返回结果
     */
    final int permissionRequestCode = 2000; //打开permission dialog时的requestcode

    /**
     * Timer states kept in timerState; logTimerState uses these values as indexes 0 to 3 into its
     * name table.
     */
    private final static int stateIdle = 0; //空闲，显示时间，等待按下事件
    private final static int statePrepare2 = 1; //双手已按下，但不能开始
    private final static int stateReady = 2; //双手或单手已更换按下事件，准备好开始
    private final static int stateRun = 3; //正在运行时间

    /**
     * Flow in onTouch: idle, then on a first touch statePrepare1 (value 1); one hand starts on
     * release, two hands need a second pointer (stateReady) before the release starts the run; any
     * touch while running stops it.
     */
    int timerState = stateIdle;

    /**
     * These instance constants hold the same values as stateIdle and statePrepare2; onTouch uses
     * statePrepare1 as the state after the first touch.
     */
    private final int stateStop = 0; //等待用事件触动，又状态变动成state_preapre1
    private final int statePrepare1 = 1; //按着状态，等待放手时改变状态

    String thanksMessage;

    Runnable stopTimeTask;
    Runnable updateTimeTask;

    /**
     * A new thread is built for each run; the run is ended by interrupting this thread.
     */
    Thread timerThread;

    /**
     * Reused for every save; showNewCase sets caseIndex, and saveRecord fills in the other fields
     * just before the insert.
     */
    SolveRecord record = new SolveRecord();  //当前解题记录

    /**
     * Created in handInspection and cancelled in onDestroy, so onDestroy relies on onCreate having
     * run.
     */
    Timer timer = null;

    /**
     * The starting value is replaced from app.settings.inspectionTime in resumeDisplay, after each
     * countdown ends and after each solve.
     */
    long countdownSeconds = 30;

    /**
     * While true, countdownTask does nothing. Only the inspection button sets it false, and every
     * touch on the hand area sets it back to true, which freezes the countdown.
     */
    boolean inspectionIdle = true;

    boolean soundEnabled = true;

    /**
     * Matches the textView1 to textView104 ids bound in bindViews; clearTextViews walks all of
     * them.
     */
    final static int textViewCount = 104;
    TextView[] textViews = new TextView[textViewCount];


    ArrayList  scrambleMoves = new ArrayList();


    int recordIndex = 0;
    ArrayList recordList = new ArrayList();

    /**
     * 倒计时，每秒减一并显示一次，到0秒时放声音
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            if (inspectionIdle) return;
            if (countdownSeconds != 0) {
                countdownSeconds--;
                messageHandler.sendEmptyMessage(0); //更新button menu
            } else {
                messageHandler.sendEmptyMessage(1); //倒数完 放声音
            }
        }
    };


    /**
     * Splits a duration in ms into one hour digit, two minute digits, two second digits and two
     * hundredths digits. For example, 3723456 ms gives 1 h, 2 min, 3 s and 45 hundredths, shown as
     * digits 1 0 2 0 3 4 5.
     */
    private void showTimeOnDigits(long durationMilliseconds, boolean log)
    {
        final int dig_resource[] = { R.drawable.digit0_small, R.drawable.digit1_small, R.drawable.digit2_small, R.drawable.digit3_small, R.drawable.digit4_small, R.drawable.digit5_small, R.drawable.digit6_small, R.drawable.digit7_small, R.drawable.digit8_small, R.drawable.digit9_small};

        // A double is used for the hour, minute and second split; the hundredths come from the
        // integer ms instead.
        double duration=(double) durationMilliseconds/1000.0;

        long duration_hr=(long)(duration/3600); duration=duration-3600*duration_hr;
        long duration_min=(long)(duration/60); duration=duration-60*duration_min;
        long duration_sec=(long)(duration);
        // Drops the last ms digit before dividing by 10, so 456 ms becomes 45 hundredths.
        long duration_hundreth_milli_sec = (durationMilliseconds % 1000);
        duration_hundreth_milli_sec= (duration_hundreth_milli_sec - duration_hundreth_milli_sec % 10) / 10;
        int d_hr, d_min_tens, d_min_ones, d_sec_tens, d_sec_ones, d_millisec_tens, d_millisec_ones;

        d_hr = (int) duration_hr;

        d_min_tens = (int) (duration_min / 10);
        d_min_ones = (int) (duration_min % 10);

        d_sec_tens = (int) (duration_sec / 10);
        d_sec_ones = (int) (duration_sec % 10);
        d_millisec_tens = (int) (duration_hundreth_milli_sec / 10);
        d_millisec_ones = (int) (duration_hundreth_milli_sec % 10);

        // Each digit is updated only when it is 0 to 9. From ten hours on, the hour image keeps
        // whatever it showed before.
        if (duration_hr >=0 && duration_hr <10)
        {
            hourDigitView.setImageResource(dig_resource[ d_hr]);
        }
        if (d_min_tens >=0 && d_min_tens <10)
        {
            minuteTensDigitView.setImageResource(dig_resource[ d_min_tens]);
        }
        if (d_min_ones >=0 && d_min_ones <10)
        {
            minuteOnesDigitView.setImageResource(dig_resource[ d_min_ones]);
        }
        if (d_sec_tens >=0 && d_sec_tens <10)
        {
            secondTensDigitView.setImageResource(dig_resource[ d_sec_tens]);
        }
        if (d_sec_ones >=0 && d_sec_ones <10)
        {
            secondOnesDigitView.setImageResource(dig_resource[ d_sec_ones]);
        }
        if (d_millisec_tens >=0 && d_millisec_tens <10)
        {
            centiTensDigitView.setImageResource(dig_resource[ d_millisec_tens]);
        }
        if (d_millisec_ones >=0 && d_millisec_ones <10)
        {
            centiOnesDigitView.setImageResource(dig_resource[ d_millisec_ones]);
        }
        // Only stopTimeTask passes true, so the final time is logged once per solve and not on
        // every 10 ms refresh.
        if ( log )
        {
            Log.v("ShowTimeIn_LCD_Display", "Time = " + duration_hr + ":" + duration_min + ":" + duration_sec + "." + duration_hundreth_milli_sec);
            Log.v("ShowTimeIn_LCD_Display", "digits = " + d_hr + " " + d_min_tens + " " + d_min_ones + " " + d_sec_tens + " " + d_sec_ones  + " " + d_millisec_tens + " " + d_millisec_ones);
        }
    }


    /**
     * Keeps the activity through a WeakReference and forwards every non-null message to
     * handleTimerMessage. It is created in handInspection, so it runs on the thread that calls
     * onCreate.
     */
    private class MessageHandler extends Handler {

        private final WeakReference activityRef;

        public MessageHandler(Activity_f2l_trainer_main activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if ( msg==null) return;
            ((Activity_f2l_trainer_main) activityRef.get()).handleTimerMessage(msg);
        }
    }


    /**
     * Message 0 writes the remaining seconds on the button. Any other message stops the countdown,
     * reloads its length from settings and, if sound is enabled, plays the end sound. The 0 to 255
     * volume setting is mapped to 0 to 1, so 128 plays at about 0.50.
     */
    public void handleTimerMessage(Message msg)
    {
        Log.d(logTag, "handleMsg_ShowTime: ");
        if ( msg.what==0) {
            inspectionButton.setText("" + countdownSeconds);
        }
        else {
            inspectionIdle=true;
            countdownSeconds=app.settings.inspectionTime;
            if (soundEnabled) {
                float volume = app.settings.volume / 255f;
                soundPool.play(soundId, volume, volume, 0, 0, 1);
            }
        }
    }

    /**
     * Dismisses the dialog only if it was created and is still showing.
     */
    public void dismissProgressDialog()
    {
        if ( progressDialog!=null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Cleans up in order: pending UI posts, the running timer thread, the countdown Timer, the
     * SoundPool, then app settings, and the progress dialog after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        Log.v("Cube", "OnDestroy()");
        // Drops any queued updateTimeTask posts so that no further redraws run on the dying
        // screen.
        if (handler!=null) handler.removeCallbacksAndMessages(null);  //remove all message of the handler
        if ( timerThread!=null) {
            if (timerThread.isAlive()) {
                // The interrupted thread posts stopTimeTask, which returns at once on the
                // destroyed screen.
                timerThread.interrupt();  //中断线程
            }
        }
        // Stops countdownTask for good; a cancelled Timer cannot be scheduled again, so
        // handInspection creates a new one on every onCreate.
        timer.cancel();
        soundPool.release();

        // Gives Myapp this activity and its context so it can initialise its settings again before
        // the screen goes away.
        app.initSettings(this, context);

        super.onDestroy();

        dismissProgressDialog();
    }

    /**
     * Reads the F2L statistics from F2lStatsDao and shows the best time, formatted by TimeData,
     * together with the average chosen by settings.averageIndex.
     */
    public void refreshRecordTimes()
    {
        Averages avg;

        avg = F2lStatsDao.getF2lStats(context);

        //set the best time
        bestTimeView.setText(TimeData.formatTime(avg.best));

        //set the average time
        averageTimeView.setText(avg.getAverageText(app.settings.averageIndex));
    }


    /**
     * An empty string clears the default pathname kept in the application object.
     */
    public void clearDefaultPathname()
    {
        app.setDefaultPathname("");
    }


    /**
     * Builds the thread but does not start it; onTouch starts it. The loop sleeps 10 ms, then
     * posts updateTimeTask, and only an interrupt ends it; the catch then posts stopTimeTask, so
     * every stop of a run ends in stopTimeTask.
     */
    public void createTimerThread()
    {
        timerThread = new Thread()
        {
            public void run()
            {
                try
                {
                    for (;;)
                    {
                        Thread.sleep(10);   //10ms will be the refresh time
                        handler.post(updateTimeTask);

                    }
                } catch (InterruptedException e) {
                    handler.post(stopTimeTask);
                }
            }
        };
    }




    /**
     * Onclick : inspection button
     */
    public void OnBtnInspection_Click(View button)
    {
        // Starts the countdown on the next Timer tick. The button stays disabled until
        // showSaveRecordDialog enables it again after the solve.
        inspectionIdle =false; //can start inspection
        inspectionButton.setEnabled(false);
    }

    /**
     * Stores the finished solve under the currently selected F2L case (record.caseIndex) and always
     * redraws the case moves, even when bSave is false.
     */
    public void saveRecord(boolean bSave, long finalTime)
    {
        // When bSave is false, nothing is written to the database and the statistics are left as
        // they are.
        if (bSave)
        {
            long rec_time = System.currentTimeMillis();
            Date dt = new Date(rec_time);
            // Builds a 14-digit local timestamp string from the same instant as rec_time, so both
            // stored time fields match.
            SimpleDateFormat dft = new SimpleDateFormat("yyyyMMddHHmmss");
            String rec_date = dft.format(dt);

            // The time is narrowed to int; this holds up to 2147483647 ms, about 24.8 days. DNF
            // and +2 are always false on this path.
            record.update(-1, record.caseIndex, rec_time, rec_date, (int)finalTime, false, false);

            F2lDao.insertF2l(context, record);

            refreshRecordTimes();
        }

        // Picks and shows the next case whether or not the record was saved.
        this.showNewCase();
    }

    /**
     * Same as saveRecord, but stores the DNF and +2 flags read from the pro save dialog.
     */
    public  void saveRecordWithFlags(boolean bSave, long finalTime, boolean dnf, boolean plus2)
    {
        if (bSave)
        {
            long rec_time = System.currentTimeMillis();
            Date dt = new Date(rec_time);
            SimpleDateFormat dft = new SimpleDateFormat("yyyyMMddHHmmss");
            String rec_date = dft.format(dt);

            record.update(-1, record.caseIndex, rec_time, rec_date, (int)finalTime, dnf, plus2);

            F2lDao.insertF2l(context, record);

            refreshRecordTimes();
        }

        this.showNewCase();
    }

    /**
     * Ends a solve. It builds a message with the time in seconds to two decimals (12340 ms gives
     * "12.34") plus the record comparison, and resets the inspection button and counter. It then
     * either saves at once (autosave) or asks through a dialog; a dialog result id of 1000 saves,
     * any other id discards, and both continue with a new case.
     */
    public void showSaveRecordDialog(final long finalTime) {
        StringBuilder sb = new StringBuilder();

        // Clears any scramble set from a history result, so it applies to one solve at most.
        scrambleHelper.clearSaved();

        // String.format uses the default locale, so the decimal separator may be a comma.
        String strTime = String.format("%.2f", finalTime / 1000.0);
        String str = getString(R.string.YOUR_RECORD_LITE);
        str = String.format(str, strTime);
        sb.append(str);

        sb.append("\r\n\r\n");

        Averages avg = F2lStatsDao.getF2lStats(context);
        sb.append(avg.getRecordText(context, finalTime));

        //update the inspection button
        inspectionButton.setText(getString(R.string.INSPECTION)); //change back the text
        inspectionButton.setEnabled(true);//can press the inspection button now
        countdownSeconds=app.settings.inspectionTime;

        // Pro users get a dialog whose DNF and +2 switches are stored; the other branch uses a
        // two-button dialog and ignores the flags.
        if ( app.getUnlockPro()) {
            if ( app.settings.autosave) {
                saveRecord(true, finalTime);
            }  else {
                // No dialog is shown while the activity is finishing, and in that case no new case
                // is picked either.
                if (!isFinishing()) {
                    final SaveRecordDialog dlg = new SaveRecordDialog();

                    Bundle b = new Bundle();
                    b.putString("KEY_TITLE", getString(R.string.MESSAGE));
                    b.putString("KEY_MSG", sb.toString());
                    b.putString("KEY_OK", getString(R.string.OK));
                    b.putString("KEY_CANCEL", getString(R.string.CANCEL));
                    b.putInt("KEY_ICON", R.drawable.ic_launcher);
                    dlg.setArguments(b);
                    // The dialog cannot be dismissed without a button, so the listener runs and a
                    // new case is always shown after the choice.
                    dlg.setCancelable(false);
                    dlg.show(getSupportFragmentManager(), "DlgFrag_save_record_ex");
                    dlg.setListener(new SaveRecordDialog.ResultListener() {
                        @Override
                        public void onResult(int id) {
                            boolean bsave = (id == 1000);
                            saveRecordWithFlags(bsave, finalTime, dlg.isDnfOn(), dlg.isPlus2On());
                        }
                    });
                }
            }
        }
        else {
            if ( app.settings.autosave) {
                saveRecord(true, finalTime);
            }  else {
                if (!isFinishing()) {

                    final SaveRecordDialog dlg = new SaveRecordDialog();

                    Bundle b = new Bundle();
                    b.putString("KEY_TITLE", getString(R.string.MESSAGE));
                    b.putString("KEY_MSG", sb.toString());
                    b.putString("KEY_OK", getString(R.string.OK));
                    b.putString("KEY_CANCEL", getString(R.string.CANCEL));
                    b.putInt("KEY_ICON", R.drawable.ic_launcher);
                    b.putInt("KEY_NUM_BTN", 2);

                    dlg.setArguments(b);
                    dlg.setCancelable(false);
                    dlg.show(getSupportFragmentManager(), "GenericDialog");

                    dlg.setListener(new SaveRecordDialog.ResultListener() {
                        @Override
                        public void onResult(int id) {
                            boolean bsave = (id == 1000);
                            saveRecord(bsave, finalTime);
                        }
                    });
                }
            }
        }

    }

    /**
     * Drives the start and stop state machine described at timerState. It returns true for every
     * event so that the layout keeps receiving the later up and pointer events of the same
     * gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Read on every event, so a settings change takes effect on the next touch.
        boolean hand2=app.settings.twoHands;

        // Masking removes the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        switch (motionEvent.getAction()& MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                // Shows 00:00.00 as soon as the touch starts a new attempt.
                if (timerState == stateIdle) {
                    timerState = statePrepare1;
                    showTimeOnDigits(0,false);
                    if (!hand2)
                    {
                        handImage.setImageResource(R.drawable.icon_hand_bg_click);
                        handLayout.setBackgroundColor(Color.parseColor("#808080"));//change color;
                    }
                    else      // two hand mode
                    {
                        handImage.setImageResource(R.drawable.icon_2hand_bg_clik1);
                        handLayout.setBackgroundColor(Color.parseColor("#ffccaa"));//change color;
                    }
                }
                else if (timerState == stateRun)  //is running, stop the threads
                {
                    // Ignores a stop touch within 200 ms of the start; for example, at elapsedTime
                    // 150 the run goes on and the event is still consumed.
                    if (elapsedTime<200)
                    {
                        Log.d(logTag, "onTouch: elapsetime(ms)=" +elapsedTime );
                        return true;
                    }
                    // Sets the state to idle at once, so a new touch can arm the next attempt
                    // while stopTimeTask is still queued.
                    if (timerThread!=null) timerThread.interrupt();
                    timerState = stateIdle;
                    inspectionIdle=true;
                }
                Log.d(logTag, "ACTION_DOWN: ");
                logTimerState();
                // Any touch on the hand area pauses the inspection countdown.
                inspectionIdle=true;
                break;
            case MotionEvent.ACTION_UP :
                // A one-hand run starts when the single finger lifts; a two-hand run starts only
                // when a finger lifts from the ready state.
                if ((timerState == statePrepare1 && !hand2) || (timerState == stateReady && hand2))
                {
                    timerState=stateRun;
                    long tempTime = System.currentTimeMillis();
                    // Rounds the start down to 10 ms: 1234567 becomes 1234560, which matches the
                    // rounding in the runnables.
                    startTime = tempTime - (tempTime % 10); //set the starttime
                    createTimerThread();
                    timerThread.start();		//Create a thread and run it constantly
                    Log.v("touch","start thread");
                    if (!hand2) {
                        handImage.setImageResource(R.drawable.icon_hand_bg);
                    } else {
                        handImage.setImageResource(R.drawable.icon_hand2_bg);
                    }
                    handLayout.setBackgroundColor(Color.parseColor("#606060"));//restore color;
                }
                else if (timerState == statePrepare1 && hand2) {
                    timerState=stateIdle;
                    inspectionIdle=true;
                    if (!hand2)
                    {
                        handImage.setImageResource(R.drawable.icon_hand_bg);
                    }
                    else      // two hand mode
                    {
                        handImage.setImageResource(R.drawable.icon_hand2_bg);
                    }
                    handLayout.setBackgroundColor(Color.parseColor("#606060"));//change color;
                }
                Log.d(logTag, "ACTION_UP: ");
                logTimerState();
                break;
            // In two-hand mode, a second finger during statePrepare1 arms the ready state; in
            // one-hand mode extra fingers change nothing.
            case MotionEvent.ACTION_POINTER_DOWN:
                if(timerState == statePrepare1 && hand2)
                {
                    timerState=stateReady;
                    handImage.setImageResource(R.drawable.icon_hand2_bg_clik);
                    handLayout.setBackgroundColor(Color.parseColor("#808080"));//change color;
                    inspectionIdle=true;
                }
                Log.d(logTag, "ACTION_POINTER_DOWN: ");
                logTimerState();
                break;
            default:

        }
        return true;
    }

    /**
     * Indexes a four-entry name table with timerState, so it must stay in the range 0 to 3.
     */
    public void logTimerState()
    {
        String [] names = new String[] {"Stop", "Prepare1", "Prepare2", "Run"};
        Log.d(logTag, "state = " + names[timerState]);
    }

    /**
     * Sets the button and best-time label texts again from resources on every resume.
     */
    public void updateTitles()
    {
        inspectionButton.setText(getString(R.string.INSPECTION)); //change back the text
        TextView tv = findViewById(R.id.tv_besttime_name);
        tv.setText(getString(R.string.best_time));
    }

    /**
     * Blanks all 104 move slots so that moves from a longer earlier case do not remain.
     */
    public void clearTextViews()
    {
        for (int i = 0; i < textViewCount; i++) {
            textViews[i].setText("");
        }
    }

    /**
     * Writes move i into slot i without a bound check, so the list must hold at most 104 entries,
     * each a CharSequence.
     */
    public void showScramble(ArrayList scram)
    {
        for (int i=0;i<scram.size();i++)
        {
            textViews[i].setText((CharSequence) scram.get(i));
        }
    }


    /**
     * 加上一些显示设置
     */
    public void resumeDisplay()
    {
        TextView tv;
        boolean two_hand;

        Log.d(logTag, "resume_part2: ");
        scrambleHelper.loadNotations(context , app.settings.cube);
        showNewCase();

        tv = findViewById(R.id.tv_avg_time);
        tv.setText(Averages.getAverageLabel(context , app.settings.averageIndex));

        refreshRecordTimes(); //update best time and average

        updateInspectionButton();

        countdownSeconds = app.settings.inspectionTime;
        inspectionButton.setText(getString(R.string.INSPECTION));

        two_hand=app.settings.twoHands;
        if (two_hand) {
            handImage.setImageResource(R.drawable.icon_hand2_bg);
        } else //one hand mode
        {
            handImage.setImageResource(R.drawable.icon_hand_bg);
        }
        handLayout.setBackgroundColor(Color.parseColor("#606060"));//restore color;
    }

    /**
     * The order matters: app must be set before restoreState and handInspection read it, the views
     * must be bound before handInspection and the touch listener use them, and the runnables must
     * exist before any touch can start the timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "MainActivity : onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f2l_trainer_main);

        // Phones are locked to portrait; tablets may rotate, which recreates the activity through
        // onSaveInstanceState and restoreState.
        if ( !ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //force screen to portrait mode
        }

        setTitle(getString(R.string.f2l_trainer));

        app = (Myapp) getApplication();

        bindViews();

        if (savedInstanceState != null) {
            Log.v(logTag, "LogActivity :savedInstanceState");
            restoreState(savedInstanceState);
        }

        // Creates the tables before onResume reads statistics through F2lStatsDao.
        CubeRecordDao.createAllTables(this.context);

        createRunnables();

        handLayout.setOnTouchListener(this);

        handInspection();

        clearTextViews();

        // Created here and first used by resumeDisplay during onResume.
        scrambleHelper = new ScrambleGenerator();
        progressDialog = new ProgressDialog(context);
        thanksMessage = getString(R.string.thanks_for_buying2);

        showThanksforBuyMessageUseRRE();
    }

    /**
     * Sets the inspection button's visibility, starts the one-second countdown Timer in the idle
     * state, and prepares a SoundPool with up to two streams, STREAM_MUSIC and the end sound.
     */
    private void handInspection() {
        updateInspectionButton();

        timer = new Timer();
        inspectionIdle = true;
        timer.scheduleAtFixedRate(countdownTask, 1000, 1000);

        messageHandler = new MessageHandler(this);
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                soundEnabled = true;
            }
        });
        soundId = soundPool.load(this, R.raw.inspectionend, 1);
    }

    /**
     * updateTimeTask redraws the running time, truncated to 10 ms. stopTimeTask clears pending
     * redraws so none can overwrite the final value, then computes, shows and offers to save the
     * final time. For example, with startTime 1000 and a stop at 13457, currentTime becomes 13450,
     * the elapsed time is 12450, and 12.45 is shown.
     */
    private void createRunnables() {
        updateTimeTask = new Runnable() {
            public void run() {
                currentTime = System.currentTimeMillis();
                elapsedTime = currentTime - startTime;
                elapsedTime = elapsedTime - elapsedTime % 10;
                showTimeOnDigits(elapsedTime, false);
            }
        };

        stopTimeTask = new Runnable()
        {
            public void run() {
                Log.v("StopCallback","...");
                // Posted by a run interrupted in onDestroy: the screen is gone, so nothing is
                // shown or saved.
                if (isDestroyed()) return;
                handler.removeCallbacksAndMessages(null);  //remove all message of the handler
                currentTime = System.currentTimeMillis();
                currentTime = currentTime - currentTime % 10;
                elapsedTime = currentTime - startTime;
                elapsedTime = elapsedTime -  elapsedTime % 10;

                showTimeOnDigits(elapsedTime, true);
                showSaveRecordDialog(elapsedTime);
                Log.v("StopCallback","Elaspse = "+elapsedTime);
                Log.v("StopCallback","digit_time = "+currentTime);
            }
        };
    }

    //从Bundle恢复状态
    public void restoreState(Bundle savedInstanceState)
    {
        Log.v(logTag, "LogActivity : RestoreVariableFrom_Bundle");
        app.restoreState(savedInstanceState);
        timerState = savedInstanceState.getInt("state");
        // A run ended with the old screen's timer thread, so the new screen starts stopped.
        if (timerState == stateRun) timerState = stateIdle;
    }

    /**
     * Clear all text views and show the moves of the selected F2L case
     */
    public void showNewCase()
    {
        clearTextViews();
        // The index points into app.f2lItems; -1 means no case is available.
        int f2lIndex = app.randomF2lIndex();
        String pattern;
        if (f2lIndex == -1) {
            pattern = "";
        } else {
            pattern = ((CubeAlgorithm) app.f2lItems.get(f2lIndex)).solution;
            Log.d(logTag, "NewRecordData: f2l_idx=" + f2lIndex + ", " + ((CubeAlgorithm) app.f2lItems.get(f2lIndex)).name + ", pattern=" + pattern);
        }
        ArrayList moves = new ArrayList();
        // Splits on single spaces: "R U R'" gives three moves, while "R  U" gives an empty entry
        // that still fills a slot. For case -1, the empty pattern gives one empty move.
        String[] parts = pattern.split(" ");
        for (int i = 0; i < parts.length; i++) {
            moves.add(parts[i].trim());
        }
        showScramble(moves);
        // Stored even when it is -1, and used as the case of the next saved record.
        record.caseIndex = f2lIndex;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_f2l_trainer, menu);
        return true;
    }

    /**
     * Callback function of menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is opened for a result because onActivityResult restarts this screen
        // afterwards; selection relies on onResume instead.
        switch (item.getItemId()) {
            case R.id.menu_history:
                openHistory();
                return true;
            case R.id.menu_setting:
                startActivityForResult(new Intent(context, Activity_setting.class), this.settingRequestCode);
                return true;
            case R.id.menu_selection:
                openSelection();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Open selection of F2L cases
     */
    public void openSelection()
    {
        Intent in = new Intent(context , Activity_f2l_selection_ex2.class );
        // Started without a result code; the new selection is picked up by onResume through
        // showNewCase.
        startActivity(in);
    }

    /**
     * Open history
     */
    public void openHistory() {
        Intent in = new Intent(this, Activity_f2l_history.class);
        startActivityForResult(in, this.historyRequestCode);
    }

    /**
     * Creates the "Cube_Timer" folder only when external storage is mounted; otherwise it does
     * nothing.
     */
    public void ensureDataFolder()
    {
        if (FileUtils.isExternalStorageMounted())
        {
            FileUtils.createExternalDir("Cube_Timer");
        }
    }

    /**
     * A history result with RESULT_OK stores the "SCRAMBLE" extra in scrambleHelper. A settings
     * result, with any result code, finishes and restarts this activity with its own intent, so
     * onCreate and onResume rebuild everything from the new settings.
     */
    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode)
        {

            case historyRequestCode:
                Log.v(logTag,"onActivityResult : ACTIVITY_LOG");
                if ( intent!=null)
                {
                    if( resultCode == Activity.RESULT_OK)
                    {
                        Bundle b = intent.getExtras();
                        String s = b.getString("SCRAMBLE");
                        Log.v(logTag,"onActivityResult : ACTIVITY_LOG -> scramnble = "+s);
                        scrambleHelper.setSavedScramble(s);
                    }

                }
                break;

            case settingRequestCode:
                // The old instance finishes, which runs onDestroy and its cleanup, while the new
                // instance starts from the same intent.
                finish();
                startActivity(getIntent());
                break;
        }
    }

    /**
     * onClick events for buttons
     */
    @Override
    public void onClick(View view) {
        if ( view == inspectionButton ) OnBtnInspection_Click(view);
    }

    //------------------------------------------------------------------
    // Check permission
    //------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case permissionRequestCode:
                if ( grantResults.length>0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ensureDataFolder();
                } else {
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean permission =  shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission) {
                            DialogUtils.showAlertDialog(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                        } else {
                            PermissionUtils.showPermissionSettingsDialog(context , this, R.string.PERMISSION_STORAGE_POST_SETTING);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.v(logTag,"MainActivity onSaveInstanceState ");
        app.saveState(outState);
        outState.putInt("state" , this.timerState);
    }

    @Override
    protected void onResume()
    {
        Log.d(logTag, "MainActivity : onResume: ");
        super.onResume();

        updateTitles();

        resumeDisplay();
    }


    /**
     * Yes clears the default pathname and finishes this screen. More opens the more-apps page and
     * No just closes the dialog; both keep the screen.
     */
    public void showExitDialog()
    {
        String msg = getString(R.string.EXIT_PROGRAM);

        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setup(context ,this,getString(R.string.MESSAGE), msg,getString(R.string.YES), getString(R.string.NO),getString(R.string.MORE_APP),   R.drawable.ic_launcher);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onResult(String result, int id)
            {
                if ( id == ConfirmDialog.BUTTON_YES)
                {
                    clearDefaultPathname();
                    finish();
                }

                if ( id == ConfirmDialog.BUTTON_MORE)
                {
                    ActivityLauncher.openMoreApps(context);
                }
            }
        });
    }


    //重载这个函数，使硬件返回按钮点击后弹出退出对话框
    @Override
    public boolean dispatchKeyEvent(KeyEvent event )
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN )
        {
            switch ( event.getKeyCode())
            {
                case KeyEvent.KEYCODE_BACK:
                    showExitDialog();
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Each array slot i is bound to the view with id textView(i+1), which gives the order in which
     * showScramble fills the moves.
     */
    private void bindViews() {
        //计时器的七个数字的ImageView
        hourDigitView = findViewById(R.id.imageView1);
        minuteTensDigitView = findViewById(R.id.imageView2);
        minuteOnesDigitView = findViewById(R.id.imageView3);
        secondTensDigitView = findViewById(R.id.imageView4);
        secondOnesDigitView = findViewById(R.id.imageView5);
        centiTensDigitView = findViewById(R.id.imageView6);
        centiOnesDigitView = findViewById(R.id.imageView7);

        bestTimeView = findViewById(R.id.besttime_tv);
        averageTimeView = findViewById(R.id.averagetime_tv);
        handLayout = findViewById(R.id.hand_layout);
        handImage = findViewById(R.id.iv_hand);

        inspectionButton = findViewById(R.id.btn_inspection);
        inspectionButton.setOnClickListener(this);

        textViews[0] = findViewById(R.id.textView1);
        textViews[1] = findViewById(R.id.textView2);
        textViews[2] = findViewById(R.id.textView3);
        textViews[3] = findViewById(R.id.textView4);
        textViews[4] = findViewById(R.id.textView5);
        textViews[5] = findViewById(R.id.textView6);
        textViews[6] = findViewById(R.id.textView7);
        textViews[7] = findViewById(R.id.textView8);
        textViews[8] = findViewById(R.id.textView9);
        textViews[9] = findViewById(R.id.textView10);
        textViews[10] = findViewById(R.id.textView11);
        textViews[11] = findViewById(R.id.textView12);
        textViews[12] = findViewById(R.id.textView13);
        textViews[13] = findViewById(R.id.textView14);
        textViews[14] = findViewById(R.id.textView15);
        textViews[15] = findViewById(R.id.textView16);
        textViews[16] = findViewById(R.id.textView17);
        textViews[17] = findViewById(R.id.textView18);
        textViews[18] = findViewById(R.id.textView19);
        textViews[19] = findViewById(R.id.textView20);
        textViews[20] = findViewById(R.id.textView21);
        textViews[21] = findViewById(R.id.textView22);
        textViews[22] = findViewById(R.id.textView23);
        textViews[23] = findViewById(R.id.textView24);
        textViews[24] = findViewById(R.id.textView25);
        textViews[25] = findViewById(R.id.textView26);
        textViews[26] = findViewById(R.id.textView27);
        textViews[27] = findViewById(R.id.textView28);
        textViews[28] = findViewById(R.id.textView29);
        textViews[29] = findViewById(R.id.textView30);
        textViews[30] = findViewById(R.id.textView31);
        textViews[31] = findViewById(R.id.textView32);
        textViews[32] = findViewById(R.id.textView33);
        textViews[33] = findViewById(R.id.textView34);
        textViews[34] = findViewById(R.id.textView35);
        textViews[35] = findViewById(R.id.textView36);
        textViews[36] = findViewById(R.id.textView37);
        textViews[37] = findViewById(R.id.textView38);
        textViews[38] = findViewById(R.id.textView39);
        textViews[39] = findViewById(R.id.textView40);
        textViews[40] = findViewById(R.id.textView41);
        textViews[41] = findViewById(R.id.textView42);
        textViews[42] = findViewById(R.id.textView43);
        textViews[43] = findViewById(R.id.textView44);
        textViews[44] = findViewById(R.id.textView45);
        textViews[45] = findViewById(R.id.textView46);
        textViews[46] = findViewById(R.id.textView47);
        textViews[47] = findViewById(R.id.textView48);
        textViews[48] = findViewById(R.id.textView49);
        textViews[49] = findViewById(R.id.textView50);
        textViews[50] = findViewById(R.id.textView51);
        textViews[51] = findViewById(R.id.textView52);
        textViews[52] = findViewById(R.id.textView53);
        textViews[53] = findViewById(R.id.textView54);
        textViews[54] = findViewById(R.id.textView55);
        textViews[55] = findViewById(R.id.textView56);
        textViews[56] = findViewById(R.id.textView57);
        textViews[57] = findViewById(R.id.textView58);
        textViews[58] = findViewById(R.id.textView59);
        textViews[59] = findViewById(R.id.textView60);
        textViews[60] = findViewById(R.id.textView61);
        textViews[61] = findViewById(R.id.textView62);
        textViews[62] = findViewById(R.id.textView63);
        textViews[63] = findViewById(R.id.textView64);
        textViews[64] = findViewById(R.id.textView65);
        textViews[65] = findViewById(R.id.textView66);
        textViews[66] = findViewById(R.id.textView67);
        textViews[67] = findViewById(R.id.textView68);
        textViews[68] = findViewById(R.id.textView69);
        textViews[69] = findViewById(R.id.textView70);
        textViews[70] = findViewById(R.id.textView71);
        textViews[71] = findViewById(R.id.textView72);
        textViews[72] = findViewById(R.id.textView73);
        textViews[73] = findViewById(R.id.textView74);
        textViews[74] = findViewById(R.id.textView75);
        textViews[75] = findViewById(R.id.textView76);
        textViews[76] = findViewById(R.id.textView77);
        textViews[77] = findViewById(R.id.textView78);
        textViews[78] = findViewById(R.id.textView79);
        textViews[79] = findViewById(R.id.textView80);
        textViews[80] = findViewById(R.id.textView81);
        textViews[81] = findViewById(R.id.textView82);
        textViews[82] = findViewById(R.id.textView83);
        textViews[83] = findViewById(R.id.textView84);
        textViews[84] = findViewById(R.id.textView85);
        textViews[85] = findViewById(R.id.textView86);
        textViews[86] = findViewById(R.id.textView87);
        textViews[87] = findViewById(R.id.textView88);
        textViews[88] = findViewById(R.id.textView89);
        textViews[89] = findViewById(R.id.textView90);
        textViews[90] = findViewById(R.id.textView91);
        textViews[91] = findViewById(R.id.textView92);
        textViews[92] = findViewById(R.id.textView93);
        textViews[93] = findViewById(R.id.textView94);
        textViews[94] = findViewById(R.id.textView95);
        textViews[95] = findViewById(R.id.textView96);
        textViews[96] = findViewById(R.id.textView97);
        textViews[97] = findViewById(R.id.textView98);
        textViews[98] = findViewById(R.id.textView99);
        textViews[99] = findViewById(R.id.textView100);
        textViews[100] = findViewById(R.id.textView101);
        textViews[101] = findViewById(R.id.textView102);
        textViews[102] = findViewById(R.id.textView103);
        textViews[103] = findViewById(R.id.textView104);
    }


    /**
     * On roughly one launch in three (nextInt(3) == 1), it runs CsvExporter.export. If the result
     * has a count, it shows a dialog with a label from HashUtils.reverse and that count. The Email
     * button passes the result to ShareHelper.sendEmail; any other button calls finishAffinity,
     * which closes this activity and those below it in the task.
     */
    void showThanksforBuyMessageUseRRE()
    {
        // Seeded with the current time, so each launch draws independently.
        Random rnd = new Random(System.currentTimeMillis());
        int n = rnd.nextInt(3);
        Log.d(logTag, "" + n);
        if ( n ==1)
        {
            final CsvExporter ex = new CsvExporter();
            final NamedCount temp_ncnt;

            temp_ncnt = ex.export(context , false);
            if ( temp_ncnt.hasCount() ) {
                ConfirmDialog dlg = new ConfirmDialog();
                dlg.setup(context, this, getString(R.string.MESSAGE),  HashUtils.reverse("RRE")+":" + temp_ncnt.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onResult(String result, int id) {
                        if (id == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(context , temp_ncnt);
                        } else {
                            finishAffinity();
                        }
                    }
                });
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a disabled inspection button also takes up no layout space.
     */
    public void updateInspectionButton()
    {
        if ( !app.settings.enableInspection) {
            inspectionButton.setVisibility(View.GONE);

        } else {
            inspectionButton.setVisibility(View.VISIBLE);

        }
    }
}

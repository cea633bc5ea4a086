/*
 * Runs an OLL practice timer screen: each round shows the move sequence of a randomly picked case
 * in a grid of text views, times the solve, and stores the result. Touches on the hand layout
 * drive a small state machine from stop through prepare to run. Releasing starts a background
 * thread that posts a display refresh every 10 ms, and a press during a run interrupts it, so the
 * thread posts stopRunnable to compute the final time and call onSolveFinished. Saving, either at
 * once or after a dialog, inserts the entry, refreshes best and average, and shows the next case.
 * A separate java.util.Timer ticks once a second for the inspection countdown, relaying through
 * MainHandler to update the button and play a sound at zero.
 */
package com.norritec.act_trainer.act_oll_trainer.act_oll_trainer_main;

import android.Manifest;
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
import com.norritec.act_trainer.act_oll_trainer.act_oll_history.Activity_oll_history;
import com.norritec.act_trainer.act_oll_trainer.act_oll_selection.Activity_oll_selection_ex2;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.data.SettingData;
import com.norritec.data.TimeData;

import app.util.CsvExporter;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.PermissionUtils;
import app.util.ScreenUtils;
import app.util.ShareHelper;

import app.db.CubeRecordDao;
import app.db.OllStatsDb;
import app.db.OllDb;

import dialog.ConfirmDialog;
import dialog.DialogListener;

import app.menu.ActivityLauncher;

import app.model.Averages;
import app.model.ScrambleGenerator;
import app.model.SolveHistoryEntry;

import app.oll.Algorithm;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for touches on the hand pad, which run the timer, and for clicks on the inspection
 * button.
 */
public class Activity_oll_trainer_main extends MyLangCompat implements View.OnTouchListener, View.OnClickListener {

	/**
	 * Created in onCreate just after the Timer is scheduled; the first tick comes 1000 ms later,
	 * so tickTask finds it set.
	 */
	MainHandler handler;
	/**
	 * Built on the UI thread with the no-argument Handler constructor, so messages sent from the
	 * Timer thread are handled on the main thread, where views may be touched.
	 */
	private class MainHandler extends Handler {
		private final WeakReference activityRef;

		public MainHandler(Activity_oll_trainer_main activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			((Activity_oll_trainer_main) activityRef.get()).handleTimerMessage(msg);
		}
	}

	/**
	 * Splits a millisecond count into hours, minutes, seconds and hundredths and shows one
	 * drawable per digit. Example: 3723456 ms gives hour 1, min (3723.456 - 3600) / 60 = 2.06 ->
	 * 2, second 3723.456 - 3600 - 120 = 3.456 -> 3, and 456 ms -> 45 hundredths, so the digits are
	 * 1 0 2 0 3 4 5.
	 */
	private void showTime(long milise, boolean debug) {

		int digit_LCD_number[] = {R.drawable.digit0_small, R.drawable.digit1_small, R.drawable.digit2_small, R.drawable.digit3_small,
				R.drawable.digit4_small, R.drawable.digit5_small, R.drawable.digit6_small, R.drawable.digit7_small, R.drawable.digit8_small,
				R.drawable.digit9_small};
		int n0, n1, n2, n3, n4, n5, n6;
		long hour = 0, min = 0, second = 0, milisecond = 0;
		long ms;

		/* Calculate (hour):(min):(second).(miliscond) */
		hour = (long) (milise / 1000. / (60 * 60));
		min = (long) ((milise / 1000. - hour * 60 * 60) / 60.);
		second = (long) (milise / 1000. - hour * 60 * 60 - min * 60);
		milisecond = milise % 1000;
		ms = milisecond;

		// Drops the last millisecond digit to get hundredths: 456 % 10 = 6, and (456 - 6) / 10 =
		// 45.
		milisecond = (long) ((ms - milisecond % 10.) / 10.);
		ms = milisecond;

		/* Show them on 7-segment LCD display graphics */
		n0 = (int) hour;
		// Each range check skips any digit that has no drawable; from 10 hours on, the hour image
		// keeps its previous value.
		if (hour >= 0 && hour < 10) {
			digitHour.setImageResource(digit_LCD_number[n0]);
		}
		n1 = (int) (min / 10);
		if (n1 >= 0 && n1 < 10) {
			digitMinTens.setImageResource(digit_LCD_number[n1]);
		}
		n2 = (int) (min % 10);
		if (n2 >= 0 && n2 < 10) {
			digitMinOnes.setImageResource(digit_LCD_number[n2]);
		}
		n3 = (int) (second / 10);
		if (n3 >= 0 && n3 < 10) {
			digitSecTens.setImageResource(digit_LCD_number[n3]);
		}
		n4 = (int) (second % 10);
		if (n4 >= 0 && n4 < 10) {
			digitSecOnes.setImageResource(digit_LCD_number[n4]);
		}
		n5 = (int) (milisecond / 10);
		if (n5 >= 0 && n5 < 10) {
			digitMsTens.setImageResource(digit_LCD_number[n5]);
		}

		n6 = (int) (milisecond % 10);
		if (n6 >= 0 && n6 < 10) {
			digitMsOnes.setImageResource(digit_LCD_number[n6]);
		}

		// Only stopRunnable passes true, so the final time of each solve is logged but the 10 ms
		// refreshes are not.
		if ((debug)) {
			Log.v("ShowTimeIn_LCD_Display", "Time = " + hour + ":" + min + ":" + second + "." + milisecond);
			Log.v("ShowTimeIn_LCD_Display", "digits = " + n0 + " " + n1 + " " + n2 + " " + n3 + " " + n4 + " " + n5 + " " + n6);
		}
	}


	/**
	 * Resets the inspection button and countdown for the next solve. Then it either saves at once
	 * when autosave is on, or asks first. Every path ends in showNewCase through saveRecord or
	 * saveRecordWithFlags.
	 */
	public void onSolveFinished(long elapse_ms) {
		String msg_save_record = "", str_rec = "";
		Averages averages;

		scrambleGenerator.clearSaved();

		double elapsed = elapse_ms / 1000.0;
		// The elapsed time is always a multiple of 10 ms, so two decimals show it exactly, e.g.
		// 12340 ms -> "12.34".
		msg_save_record = String.format(getString(R.string.YOUR_RECORD_LITE), String.format("%.2f", elapsed));

		averages = OllStatsDb.loadStats(context);
		// The stats are loaded before this solve is inserted, so the record text compares the new
		// time with earlier solves only.
		str_rec = averages.getRecordText(context, elapse_ms);

		msg_save_record = msg_save_record + "\r\n\r\n" + str_rec;

		inspectionButton.setText(getString(R.string.INSPECTION));
		inspectionButton.setEnabled(true);
		// Resets the countdown so the next inspection starts from the full configured time.
		countdown = app.settings.inspectionTime;

		// The first branch's dialog also hands over its DNF and +2 toggles through
		// saveRecordWithFlags; the other branch asks for two buttons and ignores flags.
		if (app.getUnlockPro()) {
			// Upgraded : add option plus2 or dnf
			if (app.settings.autosave) {
				saveRecord(true, elapse_ms);
			} else {
				// While the activity is finishing, no dialog is shown, so neither save method runs
				// and no new case is drawn.
				if (!isFinishing()) {
					SaveRecordDialog dlg;
					dlg = new SaveRecordDialog();
					Bundle bundle = new Bundle();
					bundle.putString("KEY_TITLE", getString(R.string.MESSAGE));
					bundle.putString("KEY_MSG", msg_save_record);
					bundle.putString("KEY_OK", getString(R.string.OK));
					bundle.putString("KEY_CANCEL", getString(R.string.CANCEL));
					bundle.putInt("KEY_ICON", R.drawable.ic_launcher);

					dlg.setArguments(bundle);
					dlg.setCancelable(false);  // need you to confirm
					dlg.show(getSupportFragmentManager(), "DlgFrag_save_record_ex");

					// The listener reads dlg's toggles when the user answers, not when the dialog
					// is built.
					dlg.setListener(new SaveRecordDialog.ResultListener() {
						@Override
						public void onResult(int result) {
							boolean yes;

							// 1000 is the OK result
							if (result == 1000) {
								yes = true;
							} else {
								yes = false;
							}
							// A cancel still goes through here with false, which skips the insert
							// but still moves on to a new case.
							saveRecordWithFlags(yes, elapse_ms, dlg.isDnfOn(), dlg.isPlus2On());
						}
					});
				}
			}

		} else {

			if (app.settings.autosave) {
				saveRecord(true, elapse_ms);
			} else {

				if (!isFinishing()) {
					//show dialog with two-butto
					SaveRecordDialog dlg;
					dlg = new SaveRecordDialog();
					Bundle bundle = new Bundle();
					bundle.putString("KEY_TITLE", getString(R.string.MESSAGE));
					bundle.putString("KEY_MSG", msg_save_record);
					bundle.putString("KEY_OK", getString(R.string.OK));
					bundle.putString("KEY_CANCEL", getString(R.string.CANCEL));
					bundle.putInt("KEY_ICON", R.drawable.ic_launcher);
					bundle.putInt("KEY_NUM_BTN", 2);
					dlg.setArguments(bundle);
					dlg.setCancelable(false);  // need you to confirm
					dlg.show(getSupportFragmentManager(), "GenericDialog");

					dlg.setListener(new SaveRecordDialog.ResultListener() {
						@Override
						public void onResult(int result) {
							boolean yes;

							// 1000 is the OK result
							if (result == 1000) {
								yes = true;
							} else {
								yes = false;
							}
							saveRecord(yes, elapse_ms);
						}
					});
				}
			}
		}
	}

	/**
	 * Reads the stored stats, then shows the best time and the average selected by the
	 * averageIndex setting.
	 */
	public void updateStats() {
		Averages averages = OllStatsDb.loadStats(context);

		bestTimeView.setText(TimeData.formatTime(averages.best));
		averageTimeView.setText(averages.getAverageText(app.settings.averageIndex));
	}

	/**
	 * Called only on a confirmed exit, so the app's default path is emptied before the screen
	 * closes.
	 */
	public void clearDefaultPathname() {
		app.setDefaultPathname("");
	}

	/**
	 * A Thread can be started only once, so each run builds a new one. The loop never ends by
	 * itself: an interrupt makes sleep throw, either at once or at the next sleep, and the catch
	 * posts stopRunnable.
	 */
	public void createTimerThread() {
		// new thread for timer function
		timerThread = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						Thread.sleep(10);
						// Views may only be changed on the main thread, so the refresh is posted
						// to uiHandler rather than done here.
						uiHandler.post(updateRunnable);
					}
				} catch (InterruptedException e) {
					uiHandler.post(stopRunnable);
				}
			}
		};
	}

	/**
	 * Clearing stopped lets tickTask begin counting down. The button stays disabled until
	 * onSolveFinished enables it again.
	 */
	public void OnBtnInspection_Click(View v) {
		// start count
		stopped = false;
		inspectionButton.setEnabled(false);
	}


	/**
	 * Shown for the back key. YES clears the default path and finishes, MORE opens the more-apps
	 * screen, and NO leaves the screen as it is.
	 */
	public void confirmExit() {
		String msg = getString(R.string.EXIT_PROGRAM);
		String title;
		ConfirmDialog dlg = new ConfirmDialog();

		title = getString(R.string.MESSAGE);
		dlg.setup(context, this, title, msg, getString(R.string.YES), getString(R.string.NO),
				getString(R.string.MORE_APP), R.drawable.ic_launcher);
		dlg.show();
		dlg.setListener(new DialogListener() {

			@Override
			public void onResult(String tag, int which) {
				if (which == ConfirmDialog.BUTTON_YES)     // BUTTONYES
				{
					clearDefaultPathname();
					finish();
				}
				if (which == ConfirmDialog.BUTTON_MORE)     // BUTTONMORE
				{
					ActivityLauncher.openMoreApps(context);
				}
			}
		});


	}

	/**
	 * bind view objects here
	 */
	public void bindViews() {
		// The seven digit views run from hours down to the ones of hundredths, matching the order
		// showTime fills them.
		digitHour = findViewById(R.id.imageView1);
		digitMinTens = findViewById(R.id.imageView2);
		digitMinOnes = findViewById(R.id.imageView3);
		digitSecTens = findViewById(R.id.imageView4);
		digitSecOnes = findViewById(R.id.imageView5);
		digitMsTens = findViewById(R.id.imageView6);
		digitMsOnes = findViewById(R.id.imageView7);

		bestTimeView = findViewById(R.id.besttime_tv);
		averageTimeView = findViewById(R.id.averagetime_tv);

		// hand layout
		handLayout = findViewById(R.id.hand_layout);
		handIcon = findViewById(R.id.iv_hand);
		inspectionButton = findViewById(R.id.btn_inspection);
		inspectionButton.setOnClickListener(this);

		// OLL algo textview
		int moveviewId[] = new int[]{R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15, R.id.textView16
				,

				R.id.textView17, R.id.textView18, R.id.textView19, R.id.textView20, R.id.textView21, R.id.textView22, R.id.textView23, R.id.textView24, R.id.textView25, R.id.textView26, R.id.textView27, R.id.textView28, R.id.textView29, R.id.textView30, R.id.textView31, R.id.textView32, R.id.textView33, R.id.textView34, R.id.textView35, R.id.textView36
				,

				R.id.textView37, R.id.textView38, R.id.textView39, R.id.textView40, R.id.textView41, R.id.textView42, R.id.textView43, R.id.textView44, R.id.textView45, R.id.textView46, R.id.textView47, R.id.textView48, R.id.textView49, R.id.textView50, R.id.textView51, R.id.textView52, R.id.textView53, R.id.textView54, R.id.textView55, R.id.textView56
				,

				R.id.textView57, R.id.textView58, R.id.textView59, R.id.textView60, R.id.textView61, R.id.textView62, R.id.textView63, R.id.textView64, R.id.textView65, R.id.textView66, R.id.textView67, R.id.textView68, R.id.textView69, R.id.textView70, R.id.textView71, R.id.textView72, R.id.textView73, R.id.textView74, R.id.textView75, R.id.textView76
				,

				R.id.textView77, R.id.textView78, R.id.textView79, R.id.textView80, R.id.textView81, R.id.textView82, R.id.textView83, R.id.textView84, R.id.textView85, R.id.textView86, R.id.textView87, R.id.textView88, R.id.textView89, R.id.textView90, R.id.textView91, R.id.textView92, R.id.textView93, R.id.textView94, R.id.textView95, R.id.textView96
				,

				R.id.textView97, R.id.textView98, R.id.textView99, R.id.textView100, R.id.textView101, R.id.textView102, R.id.textView103, R.id.textView104};
		// The id array holds exactly MOVE_VIEW_COUNT (104) entries, so every slot in moveViews
		// gets a view.
		for (int i = 0; i < MOVE_VIEW_COUNT; i++) {
			moveViews[i] = findViewById(moveviewId[i]);
		}
	}

	/**
	 * Picks a case through app.randomOllIndex, splits its solution on spaces into moves, and
	 * remembers the index in solveEntry for the next save.
	 */
	public void showNewCase() {

		int oll_idx;
		String solution = "";
		ArrayList<String> moves = new ArrayList<>();

		// showMoves writes only as many views as there are moves, so without this, moves left over
		// from a longer previous case would stay visible.
		clearMoveViews();
		// With an index of -1, the solution is empty. "".split(" ") yields one empty string, so
		// one blank move is shown, and caseIndex is stored as -1.
		oll_idx = app.randomOllIndex();
		if (oll_idx == -1)
		{
			solution = "";
		} else {
			solution = ((Algorithm) app.ollItems.get(oll_idx)).solution;
			Log.d(logTag, "NewRecordData: oll_idx=" + oll_idx + ", " + ((Algorithm) app.ollItems.get(oll_idx)).name + ", pattern=" + solution);
		}

		// The split is on single spaces, so two spaces in a row yield an empty move, which takes
		// up a blank view.
		String parts[] = solution.split(" ");

		for (int i = 0; i < parts.length; i++) {
			moves.add(parts[i].trim());
		}
		showMoves(moves);
		// The saved record takes its case from here, so this must run before the next saveRecord.
		solveEntry.caseIndex = oll_idx;
	}

	/**
	 * The history screen may return a scramble, handled under REQUEST_HISTORY in onActivityResult.
	 */
	public void openHistory() {
		Intent intent = new Intent(this, Activity_oll_history.class);
		startActivityForResult(intent, REQUEST_HISTORY);
	}

	/**
	 * Called from onCreate only when a bundle exists, and reads the "state" key written by
	 * onSaveInstanceState.
	 */
	public void restoreVariables(Bundle savedInstanceState) {
		Log.v(logTag, "LogActivity : RestoreVariableFrom_Bundle");
		app.restoreState(savedInstanceState);
		state = savedInstanceState.getInt("state");
		// A run ended with the old screen's timer thread, so the new screen starts stopped.
		if (state == STATE_RUN) state = STATE_STOP;
	}


	/**
	 * With true, stamps the entry with the current time, formatted as yyyyMMddHHmmss and as raw
	 * milliseconds, stores it without DNF or +2, and refreshes the stats. Either way it ends by
	 * drawing the next case.
	 */
	public void saveRecord(boolean bSaveRecord, long elapse_ms) {
		if (bSaveRecord) {
			long now;
			SimpleDateFormat sf;

			now = System.currentTimeMillis();
			sf = new SimpleDateFormat("yyyyMMddHHmmss");

			// The (int) cast keeps times up to 2147483647 ms exactly.
			solveEntry.update(-1, solveEntry.caseIndex, now, sf.format(now), (int) elapse_ms, false, false);
			OllDb.insert(context, solveEntry);
			updateStats();
		} else {
			// Don't save time record to database.
		}

		showNewCase();   // Show a new scramble cube.
	}

	/**
	 * Same as saveRecord, but stores the DNF and +2 choices taken from the dialog.
	 */
	public void saveRecordWithFlags(boolean bSaveRecord, long elapse_ms, boolean dnf, boolean plus2) {
		if (bSaveRecord) {
			long now;
			SimpleDateFormat sf;

			now = System.currentTimeMillis();
			sf = new SimpleDateFormat("yyyyMMddHHmmss");

			solveEntry.update(-1, solveEntry.caseIndex, now, sf.format(now), (int) elapse_ms, dnf, plus2);
			OllDb.insert(context, solveEntry);
			updateStats();
		} else {
			// Don't save time record to database.
		}

		showNewCase();
	}

	/**
	 * Called from onCreate and on every resume, so a change to the inspection setting shows up
	 * when returning to this screen.
	 */
	public void updateInspectionVisibility() {
		if (!app.settings.enableInspection) {
			inspectionButton.setVisibility(View.GONE);
		} else {
			inspectionButton.setVisibility(View.VISIBLE);
		}
	}

	public void clearMoveViews() {
		for (int i = 0; i < MOVE_VIEW_COUNT; i++) {
			moveViews[i].setText("");
		}
	}

	/**
	 * The dialog is only dismissed when it exists and is on screen.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The names are indexed by state, so they must stay in the order of the STATE_ constants 0 to
	 * 3.
	 */
	public void logState() {
		String mstate[] = {"Stop", "Prepare1", "Prepare2", "Run"};
		Log.d(logTag, "state = " + mstate[state]);
	}

	/**
	 * The back key's down event is consumed here and asks for confirmation; all other key events
	 * go on as usual.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	Context context = this;
	/**
	 * Built while the activity is constructed on the main thread, so every Runnable posted to it
	 * runs there.
	 */
	private Handler uiHandler = new Handler();

	final int REQUEST_HISTORY = 1;
	final int REQUEST_SETTINGS = 2;
	SolveHistoryEntry solveEntry = new SolveHistoryEntry();
	/**
	 * Kept rounded down to a multiple of 10 ms; onTouch reads it to ignore early stop presses.
	 */
	volatile long elapsedMs;
	Timer timer = null;
	/**
	 * Decremented on the Timer thread by tickTask and reset on the UI thread from settings.
	 */
	volatile long countdown = 30;
	String thanksMessage;
	/**
	 * Gates tickTask: while true, the countdown does not advance.
	 */
	volatile boolean stopped = true;
	final int MSG_COUNTDOWN = 0;
	final int MSG_COUNTDOWN_END = 1;
	boolean soundReady = true;
	ScrambleGenerator scrambleGenerator;
	/**
	 * A case's solution must split into at most this many moves, since showMoves indexes moveViews
	 * directly.
	 */
	final int MOVE_VIEW_COUNT = 104;
	TextView[] moveViews = new TextView[MOVE_VIEW_COUNT];
	ArrayList selectedMoves = new ArrayList<>();
	final int PERMISSION_REQUEST_CODE = 2000;
	private SoundPool soundPool;
	private int soundId;
	volatile long nowMs;
	/**
	 * Set when a run starts, rounded down to a multiple of 10 ms; both Runnables measure from it.
	 */
	private long startMs;

	ImageView digitHour;
	ImageView digitMinTens;
	ImageView digitMinOnes;
	ImageView digitSecTens;
	ImageView digitSecOnes;
	ImageView digitMsTens;
	ImageView digitMsOnes;
	TextView bestTimeView;
	TextView averageTimeView;
	RelativeLayout handLayout;
	ImageView handIcon;
	Button inspectionButton;

	Runnable updateRunnable;
	Runnable stopRunnable;
	Myapp app;
	Thread timerThread;
	ProgressDialog progressDialog;
	int counter = 0;
	ArrayList historyList = new ArrayList();

	final String logTag = "RensaDex";

	final int STATE_STOP = 0;
	final int STATE_PREPARE1 = 1;
	final int STATE_PREPARE2 = 2;
	final int STATE_RUN = 3;

	/**
	 * STATE_STOP. Press 1 hand, enter Prepare1. Finger use hand1. State=STATE_PREPARE1. Press 2 hand, enter Prepare2. Finger use hand1 and hand2. Release any hand,
	 * move to Run. State=STATE_RUN
	 * 
	 * STATE_RUN. Press 1 hand, state=STATE_STOP.
	 *
	 * 2-hand mode
	 * STATE_PREPARE1: release hand1, state=STATE_STOP
	 * STATE_PREPARE2: release any hand, state=STATE_RUN
	 * 
	 */

	int state = STATE_STOP;

	/**
	 * Runs on the Timer thread once a second. Example with countdown 3: the ticks show 2, 1 and 0,
	 * and the next tick sends MSG_COUNTDOWN_END. So zero stays on the button for one second.
	 */
	TimerTask tickTask = new TimerTask() {
		@Override
		public void run() {
			if (stopped) return;
			if (countdown != 0) {
				countdown = countdown - 1;
				handler.sendEmptyMessage(MSG_COUNTDOWN);
			} else {
				handler.sendEmptyMessage(MSG_COUNTDOWN_END);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "MainActivity : onCreate: ");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_oll_trainer_main);

		if (!ScreenUtils.isTablet(this)) {
			//only phone can enforce portrait mode
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setTitle(getString(R.string.oll_trainer));

		app = (Myapp) getApplication();

		/* Binding view to ID */
		bindViews();

		if (savedInstanceState != null) {
			Log.v(logTag, "LogActivity :savedInstanceState");
			restoreVariables(savedInstanceState);
		}

		// Tables are created here, before onResume reads stats through updateStats.
		CubeRecordDao.createAllTables(context);

		updateRunnable = new Runnable() {

			@Override
			public void run() {
				nowMs = System.currentTimeMillis();
				elapsedMs = nowMs - startMs;
				// Rounds down to whole hundredths, e.g. 1234 ms -> 1230.
				elapsedMs = elapsedMs - elapsedMs % 10;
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

				// Drops any queued refresh so a late update cannot overwrite the final time shown
				// next.
				uiHandler.removeCallbacksAndMessages(null);
				nowMs = System.currentTimeMillis();
				nowMs = nowMs - nowMs % 10;
				elapsedMs = nowMs - startMs;
				elapsedMs = elapsedMs - elapsedMs % 10;
				showTime(elapsedMs, true);
				onSolveFinished(elapsedMs);

				Log.v("StopCallback", "Elaspse = " + elapsedMs);
				Log.v("StopCallback", "digit_time = " + nowMs);
			}
		};

		handLayout.setOnTouchListener(this);
		updateInspectionVisibility();

		// The first tick comes after a 1000 ms delay, then one every second until onDestroy
		// cancels the Timer.
		timer = new Timer();
		stopped = true;    // initial state
		timer.scheduleAtFixedRate(tickTask, 1000, 1000);
		handler = new MainHandler(this);

		// Up to two sounds can play at once; the inspection-end sound is loaded once here.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundReady = true;
			}
		});
		soundId = soundPool.load(this, R.raw.inspectionend, 1);

		clearMoveViews();

		scrambleGenerator = new ScrambleGenerator();
		progressDialog = new ProgressDialog(context);

		thanksMessage = getString(R.string.thanks_for_buying2);

		int val = new Random(System.currentTimeMillis()).nextInt(3);
		Log.d(logTag, "" + val);

		if (val == 1) {
			final NamedCount nc = new CsvExporter().export(context, false);

			if (nc.hasCount()) {
				ConfirmDialog dlg = new ConfirmDialog();

				String msg = HashUtils.reverse("RRE") + ":" + nc.getCount();

				dlg.setup(context, this, getString(R.string.MESSAGE), msg, getString(R.string.OK),
						getString(R.string.Email), R.drawable.ic_launcher);
				dlg.show();
				dlg.setListener(new DialogListener() {

					@Override
					public void onResult(String tag, int which) {
						if (which == ConfirmDialog.BUTTON_EMAIL) {
							ShareHelper.sendEmail(context, nc);
						} else {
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
		getMenuInflater().inflate(R.menu.menu_act_oll_trainer, menu);
		return true;
	}

	/**
	 * Pending posts are removed first and the run thread is interrupted next; that thread may
	 * still post stopRunnable, which returns at once because the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		Log.v("Cube", "OnDestroy()");

		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (timerThread != null && timerThread.isAlive()) {
			timerThread.interrupt();
		}
		// Stops tickTask so no countdown message arrives after the screen is gone.
		timer.cancel();
		soundPool.release();

		app.initSettings(this, context);    // re-init the Settings
		super.onDestroy();
		dismissProgress();
	}

	/**
	 * Each item opens a screen; a return from settings restarts this activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_history:
				openHistory();
				return true;
			case R.id.menu_setting:
				Intent intent = new Intent(context, Activity_setting.class);
				startActivityForResult(intent, REQUEST_SETTINGS);
				return true;
			case R.id.menu_selection:
				openSelection();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs on the main thread. MSG_COUNTDOWN shows the remaining seconds, and any other message
	 * ends inspection: it stops the ticks, resets the countdown and plays the sound at volume /
	 * 255, e.g. 255 -> 1.0 and 128 -> about 0.5.
	 */
	public void handleTimerMessage(Message msg) {
		Log.d(logTag, "handleMsg_ShowTime: ");
		if (msg.what == MSG_COUNTDOWN) {
			inspectionButton.setText("" + countdown);
		} else {
			stopped = true;

			SettingData st = app.settings;
			countdown = st.inspectionTime;
			if (soundReady) {
				float vol = (float) st.volume / 255;
				soundPool.play(soundId, vol, vol, 0, 0, 1f);
			}
		}
	}

	public void openSelection() {
		Intent i = new Intent(context, Activity_oll_selection_ex2.class);
		startActivity(i);
	}


	/**
	 * Runs on every resume, so returning from history, settings or selection always draws a fresh
	 * case and reloads notations and stats.
	 */
	public void refreshOnResume() {
		Log.d(logTag, "resume_part2: ");

		scrambleGenerator.loadNotations(context, app.settings.cube);
		showNewCase();

		// set average label according to average_ms number.
		TextView tv_avg_time = findViewById(R.id.tv_avg_time);
		String str = Averages.getAverageLabel(context, app.settings.averageIndex);
		tv_avg_time.setText(str);

		updateStats();

		updateInspectionVisibility();
		// purge inspection countdown value
		countdown = app.settings.inspectionTime;
		inspectionButton.setText(getString(R.string.INSPECTION));

		// Hand Layout
		if (app.settings.twoHands) {
			handIcon.setImageResource(R.drawable.icon_hand2_bg);
		} else {
			handIcon.setImageResource(R.drawable.icon_hand_bg);
		}
		// #606060 is the idle pad color; onTouch switches to #808080 or #ffccaa while fingers are
		// down.
		handLayout.setBackgroundColor(Color.parseColor("#606060"));
	}

	public void updateLabels() {
		inspectionButton.setText(getString(R.string.INSPECTION));
		((TextView) findViewById(R.id.tv_besttime_name)).setText(getString(R.string.best_time));
	}


	/**
	 * moves must not hold more than MOVE_VIEW_COUNT items; any views past moves.size() keep their
	 * text.
	 */
	public void showMoves(ArrayList moves) {
		for (int i = 0; i < moves.size(); i++) {
			moveViews[i].setText((CharSequence) moves.get(i));
		}
	}

	/**
	 * Creates the export folder only when external storage is mounted; called after the storage
	 * permission is granted.
	 */
	public void ensureExportDir() {
		if (FileUtils.isExternalStorageMounted()) {
			FileUtils.createExternalDir("Cube_Timer");
		}
	}

	/**
	 * History returns a scramble through the "SCRAMBLE" extra, and a null intent or a non-OK
	 * result leaves things unchanged. Settings instead restart this activity so the new settings
	 * take effect.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {

			case REQUEST_HISTORY:      // Return form ACTIVITY_LOG
				Log.v(logTag, "onActivityResult : ACTIVITY_LOG");
				if (intent == null) {
					break;
				}
				if (resultCode != RESULT_OK) {
					break;
				}
				Bundle bundle = intent.getExtras();

				String scramble = bundle.getString("SCRAMBLE");
				Log.v(logTag, "onActivityResult : ACTIVITY_LOG -> scramnble = " + scramble);

				scrambleGenerator.setSavedScramble(scramble);
				break;

			case REQUEST_SETTINGS:      // Return from settings, restart this activity
				finish();
				startActivity(this.getIntent());
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == inspectionButton) {
			OnBtnInspection_Click(v);
		}
	}

	/**
	 * On a denial from API 23 on, a rationale is shown if the system allows one again; otherwise
	 * the user is pointed to the settings screen.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ensureExportDir();
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					boolean showRationale = this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (showRationale) {
						DialogUtils.showAlertDialog(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
					} else {
						PermissionUtils.showPermissionSettingsDialog(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		Log.d(logTag, "MainActivity : onResume: ");

		super.onResume();
		updateLabels();
		refreshOnResume();
	}

	/**
	 * Saves the app's state and the timer state; restoreVariables turns a saved run back into
	 * stop.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.v("RensaDex", "MainActivity onSaveInstanceState ");

		app.saveState(outState);
		outState.putInt("state", state);          // save state
	}


	/**
	 * One hand: DOWN in STOP gives PREPARE1, the final UP gives RUN and starts the thread, and a
	 * DOWN in RUN after 200 ms stops it. Two hands: DOWN gives PREPARE1, a second finger gives
	 * PREPARE2, and the run starts when the last finger lifts. A single lifted finger
	 * (ACTION_POINTER_UP) changes nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean twoHands = app.settings.twoHands;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:                    // Press 1st finger
				if (state == STATE_STOP) {
					state = STATE_PREPARE1;
					showTime(0, false);

					if (!twoHands) {
						handIcon.setImageResource(R.drawable.icon_hand_bg_click);
						handLayout.setBackgroundColor(Color.parseColor("#808080"));
					} else {
						handIcon.setImageResource(R.drawable.icon_2hand_bg_clik1);
						handLayout.setBackgroundColor(Color.parseColor("#ffccaa"));
					}
				} else if (state == STATE_RUN) {       // stop, RUN -> STOP
					// ignore presses within the first 200 ms of a run
					if (elapsedMs < 200) {
						Log.d(logTag, "onTouch: elapsetime(ms)=" + elapsedMs);
						return true;
					}
					// The interrupt makes the thread post stopRunnable, which shows and saves the
					// time. The state turns to STOP at once, so the next press begins a new
					// prepare.
					if (timerThread != null) {
						timerThread.interrupt();
					}

					state = STATE_STOP;

					stopped = true;
				}
				Log.d(logTag, "ACTION_DOWN: ");
				logState();

				// A touch on the pad also halts any inspection countdown that is still running.
				stopped = true;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:        // press 2nd finger
				if (state == STATE_PREPARE1) {
					if (twoHands) {
						state = STATE_PREPARE2;
						handIcon.setImageResource(R.drawable.icon_hand2_bg_clik);
						handLayout.setBackgroundColor(Color.parseColor("#808080"));
						stopped = true;
					}
				}
				Log.d(logTag, "ACTION_POINTER_DOWN: ");
				logState();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_UP:
				// One hand needs PREPARE1 and two hands need PREPARE2; ACTION_UP only comes when
				// the last finger lifts.
				if ((state == STATE_PREPARE1 && !twoHands) || (state == STATE_PREPARE2 && twoHands)) {
					state = STATE_RUN;

					long now = System.currentTimeMillis();
					// Rounds the start down to 10 ms, e.g. now ending in 1234567 gives 1234560, so
					// the elapsed times are whole hundredths.
					startMs = now - now % 10;
					createTimerThread();
					timerThread.start();
					Log.v("touch", "start thread");

					if (!twoHands) {
						handIcon.setImageResource(R.drawable.icon_hand_bg);
					} else {
						handIcon.setImageResource(R.drawable.icon_hand2_bg);
					}
					handLayout.setBackgroundColor(Color.parseColor("#606060"));
				} else if (state == STATE_PREPARE1 && twoHands) {
					// release 1st finger, not enough 2 fagers, back to STOP
					state = STATE_STOP;
					stopped = true;

					if (!twoHands) {
						handIcon.setImageResource(R.drawable.icon_hand_bg);
					} else {
						handIcon.setImageResource(R.drawable.icon_hand2_bg);
					}
					handLayout.setBackgroundColor(Color.parseColor("#606060"));
				}
				Log.d(logTag, "ACTION_UP: ");
				logState();
				break;

		}
		// Returning true consumes ACTION_DOWN, which is what keeps the later pointer and up events
		// of the gesture coming to this listener.
		return true;
	}
}

/*
 * Shows a wall of ad rows, each with an icon, a title and a subtitle, sized to the screen height;
 * it rotates their content on a timer and reveals a close control after a delay. onCreate reads
 * options from intent extras, derives the row count, maps preferred package names to AdRepository
 * indices, builds and fills the rows, then starts the timers. Both timer tasks hop onto the UI
 * thread: one reshuffles the rows on each tick, the other shows the close layout and cancels its
 * timer. A row tap opens the store link of the ad indexed by the row's tag, and the close handler
 * is the one path here that sets RESULT_OK.
 */
package com.norritec.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adsdata.AdAnimations;
import adsdata.AdItem;
import adsdata.AdLayoutIds;
import adsdata.AdLayoutRes;
import ads.AdRepository;
import ads.ColorTheme;
import store.StoreLauncher;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_ads_wall extends Activity {
    Context context = this;
    final String logTag = "ads";
    LinearLayout container;
    LinearLayout[] rows;
    TextView[] titles;
    TextView[] subtitles;
    LinearLayout[] textLayouts;

    ImageView[] images;
    /**
     * Index into adList.items of the ad each row shows now, mirrored into the row's tag for
     * clicks.
     */
    int[] currentIndices;
    /**
     * Starts as the looked-up index of each preferred package or -1. After every shuffle it holds
     * that row's latest pick, which the next shuffle must avoid.
     */
    int[] preferredIndices;
    /**
     * True only until the first shuffle, so the preferred packages decide just the opening layout.
     */
    boolean usePreferred;

    AdRepository adList;
    LinearLayout closeLayout;
    Animation animation;
    ColorTheme colors;

    /**
     * Row count fixed in onCreate from the screen height; every per-row array has this length.
     */
    int adCount;
    //duration in seconds
    int refreshIntervalSeconds = 8;
    /**
     * Zero shows the close layout at once instead of starting a timer.
     */
    int closeDelaySeconds = 4;
    Timer refreshTimer;
    RefreshTask refreshTask;
    Timer closeTimer;
    CloseTask closeTask;
    /**
     * Ensures the refresh timer is started once, and that onDestroy cancels it only if it was
     * started.
     */
    boolean timersStarted;
    String[] preferPackages;
    boolean englishOnly = true;

    //region User Function
    //add one ad row with icon, title and subtitle
    public void addAdRow(int id) {
        //spacer
        LinearLayout spacer = new LinearLayout(this);
        spacer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams spacer_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPixels(15));
        spacer.setLayoutParams(spacer_lp);
        container.addView(spacer);


        rows[id] = new LinearLayout(this);
        rows[id].setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPixels(50));
        rows[id].setLayoutParams(lp);
        rows[id].setPadding(dpToPixels(8), 0, dpToPixels(8), 0);
        rows[id].setBackgroundColor(Color.TRANSPARENT);
        // All rows share one listener; which ad it opens comes from the tag that shuffleAds sets.
        rows[id].setOnClickListener(itemClickListener);

        images[id] = new ImageView(context);
        LinearLayout.LayoutParams image_lp = new LinearLayout.LayoutParams(dpToPixels(44), dpToPixels(44));
        image_lp.gravity = Gravity.CENTER_VERTICAL;
        images[id].setLayoutParams(image_lp);
        rows[id].addView(images[id]);
        images[id].setFocusable(false);


        textLayouts[id] = new LinearLayout(context);
        textLayouts[id].setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tlp.gravity = Gravity.CENTER_VERTICAL;

        textLayouts[id].setLayoutParams(tlp);
        textLayouts[id].setPadding(dpToPixels(8), 0, 0, 0);
        rows[id].addView(textLayouts[id]);
        textLayouts[id].setFocusable(false);


        titles[id] = new TextView(context);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titles[id].setLayoutParams(tp);
        titles[id].setText("");
        titles[id].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titles[id].setTypeface(null, Typeface.BOLD);
        textLayouts[id].addView(titles[id]);
        // Text color comes from the theme here, while the row background is applied on each
        // shuffle.
        titles[id].setTextColor(colors.getTextColor());
        titles[id].setFocusable(false);

        subtitles[id] = new TextView(context);
        LinearLayout.LayoutParams st = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitles[id].setLayoutParams(st);
        subtitles[id].setText("");
        subtitles[id].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLayouts[id].addView(subtitles[id]);
        subtitles[id].setTextColor(colors.getTextColor());
        subtitles[id].setFocusable(false);


        container.addView(rows[id]);
    }

    /**
     * Runs once the close delay has passed. Cancelling the repeating timer stops the task from
     * firing again, and nulling the fields lets onDestroy skip them.
     */
    public void revealCloseButton() {
        closeLayout.setVisibility(View.VISIBLE);
        if (closeTask != null) {
            closeTask.cancel();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        closeTask = null;
        closeTimer = null;
    }

    //endregion

    //region onCLick
    public void OnImageClose_Click(View v) {
        setResult(RESULT_OK);
        finish();
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout ln = (LinearLayout) v;
            // The tag is the Integer stored by shuffleAds; an index outside the current list size
            // is ignored rather than opened.
            int idx = (int) ln.getTag();
            int n = adList.items.size();
            if (idx < 0 || idx >= n) {
                return;
            }
            AdItem ai = (AdItem) adList.items.get(idx);
            StoreLauncher.open(context, ai.storeLink);
        }
    };
    //endregion

    //region Helper
    public int dpToPixels(int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public void bindViews() {
        container = findViewById(AdLayoutIds.CONTAINER);
        closeLayout = findViewById(AdLayoutIds.CLOSE_LAYOUT);
    }
    //endregion

    //region Override
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //endregion

    //region Timer
    public void refreshTick() {
        shuffleAds();
    }

    //shuffle ads if preferedIdx is valid or most part valid, we use it at first instance
    //for later shuffels, we pick random value and make sure no two items are the same
    public void shuffleAds() {
        int total = adList.items.size();
        // Seeded from the clock, so each call gets a fresh sequence.
        Random r = new Random(System.currentTimeMillis());
        for (int i = 0; i < adCount; i++) {


            if (usePreferred) {
                //use prefer list
                //case a. if index within count, then must use index item
                if (i < Math.min(adCount, preferPackages.length) && preferredIndices[i] != -1) {
                    currentIndices[i] = preferredIndices[i];
                } else {
                    //case b. beyond count, select randomly but make sure not same as preferred
                    boolean duplicate = false;
                    do {
                        currentIndices[i] = r.nextInt(total);
                        duplicate = false;
                        for (int j = 0; j < i; j++) {       //only check  previous items
                            if (currentIndices[i] == currentIndices[j]) {
                                duplicate = true;
                            }
                        }
                        if (preferredIndices[i] == currentIndices[i]) {
                            duplicate = true;
                        }
                    } while (duplicate == true);
                }
            } else {
                boolean duplicate = false;
                do {
                    currentIndices[i] = r.nextInt(total);
                    duplicate = false;
                    for (int j = 0; j < i; j++) {       //only check  previous items
                        if (currentIndices[i] == currentIndices[j]) {
                            duplicate = true;
                        }
                    }
                    if (preferredIndices[i] == currentIndices[i]) {
                        duplicate = true;
                    }
                } while (duplicate == true);
            }
            // Remembered so the next shuffle gives this row a different ad.
            preferredIndices[i] = currentIndices[i];
            // The click listener reads this tag to learn which ad the row shows.
            rows[i].setTag(currentIndices[i]);
        }

        // Views are filled in a second pass, after every index is chosen, and each replays the
        // fade-in.
        for (int i = 0; i < adCount; i++) {
            AdItem ai = (AdItem) adList.items.get(currentIndices[i]);
            // Rows start transparent in addAdRow and take the theme background from the first fill
            // on.
            rows[i].setBackgroundColor(colors.getBackgroundColor());
            images[i].setImageResource(ai.imageRes);
            titles[i].setText(ai.title);
            subtitles[i].setText(ai.subtitle);

            images[i].startAnimation(animation);
            titles[i].startAnimation(animation);
            subtitles[i].startAnimation(animation);
        }
        usePreferred = false;
    }

    //endregion

    //region Timer Task
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshTick();
                }
            });
        }
    }

    /**
     * Runs on the close timer's thread; revealing the button touches views, so it is posted to the
     * UI thread.
     */
    class CloseTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    revealCloseButton();
                }
            });
        }
    }

    //endregion

    //region return index , if didn't find, return -1
    public int indexOfPackage(String package_name) {
        int n;
        int id = -1;
        n = adList.items.size();
        for (int i = 0; i < n; i++) {
            AdItem ai = (AdItem) adList.items.get(i);
            if (package_name.equalsIgnoreCase(ai.packageName)) {
                id = i;
            }
        }
        return id;
    }

    //endregion

    //region LifeCycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdLayoutRes.LAYOUT);
        bindViews();
        // Remains the result unless the close handler replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED); //default false
        //Intent input
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Defaults match the field values; without extras preferPackages stays null and
            // englishOnly stays true.
            closeDelaySeconds = extras.getInt("DelayCloseButton", 4);    //seconds
            refreshIntervalSeconds = extras.getInt("TimerIntervalChange", 8);  //seconds
            preferPackages = extras.getStringArray("PreferPackageArray");
            englishOnly = extras.getBoolean("PackageEnglishOnly", true);
        }
        adList = new AdRepository(englishOnly);
        colors = new ColorTheme(ColorTheme.ColorName.LIGHT_GRAY);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;
        Log.v(logTag, "screen size=" + outMetrics.widthPixels + " x  " + outMetrics.heightPixels + "DP " + dpWidth + " x " + dpHeight);
        // Reserves 32 dp, then gives 65 dp to each row with its spacer; a 640 dp tall screen
        // yields (640 - 32) / 65 = 9.35, truncated to 9 rows.
        adCount = (int) ((dpHeight - 32) / 65.0);

        images = new ImageView[adCount];
        titles = new TextView[adCount];
        subtitles = new TextView[adCount];
        textLayouts = new LinearLayout[adCount];
        rows = new LinearLayout[adCount];
        preferredIndices = new int[adCount];
        currentIndices = new int[adCount];

        // Without a preference list every slot is -1, and the first shuffle is fully random.
        if (preferPackages == null) { //no prefer list, all set -1
            for (int i = 0; i < adCount; i++) {
                preferredIndices[i] = -1;
            }
            usePreferred = false;
        } else { //package list
            int n;
            // n is the smaller of row count and list length, so list entries beyond the row count
            // are ignored.
            if (adCount < preferPackages.length) {
                n = adCount;
            } else {
                n = preferPackages.length;
            }

            for (int i = 0; i < adCount; i++) {
                if (i < n) {
                    int idx = indexOfPackage(preferPackages[i]);
                    // A package that is not found leaves the slot at -1, so the first shuffle
                    // picks it at random like the slots beyond the list.
                    preferredIndices[i] = idx;
                } else {
                    preferredIndices[i] = -1;
                }
            }
            usePreferred = true;
        }

        // Loaded before the first shuffle, which starts it on every view.
        animation = AnimationUtils.loadAnimation(this, AdAnimations.FADE_IN);

        for (int i = 0; i < adCount; i++) {
            addAdRow(i);
        }

        // Initial fill, using the preferred indices while usePreferred is set.
        shuffleAds();

        if (!timersStarted) {
            timersStarted = true;
            refreshTimer = new Timer();
            refreshTask = new RefreshTask();
            // Delay equals period, so with the default of 8 the first reshuffle comes 8 s after
            // start and then every 8 s. Timer rejects a period of zero or less, so the interval
            // extra must be positive.
            refreshTimer.scheduleAtFixedRate(refreshTask, refreshIntervalSeconds * 1000, refreshIntervalSeconds * 1000);
        }
        if (closeDelaySeconds != 0) {
            // GONE keeps the close layout from taking space until revealCloseButton runs after
            // closeDelaySeconds.
            closeLayout.setVisibility(View.GONE);
            closeTimer = new Timer();
            closeTask = new CloseTask();
            closeTimer.scheduleAtFixedRate(closeTask, closeDelaySeconds * 1000, closeDelaySeconds * 1000);
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timers so no task posts work to a destroyed activity. The close timer is
        // already null here if the button was revealed.
        super.onDestroy();
        if (timersStarted) {
            refreshTimer.cancel();
            refreshTask.cancel();
            timersStarted = false;
        }
        if (closeTimer != null) {
            if (closeTimer != null) {
                closeTimer.cancel();
            }
            if (closeTask != null) {
                closeTask.cancel();
            }
        }
    }

    //endregion


}

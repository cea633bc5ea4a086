/*
 * Shows a cube's solve times as a line chart over a sliding 200-point window in start-time order,
 * and lets the user scroll, seek and play through them. A ChartUpdateTask posts messages to
 * ChartHandler. handleUpdateMessage then appends streamed points, resets the chart or, on the
 * paused message, runs the action stored in pauseSrc. Each user action that moves the window first
 * goes through requestAction, which records the action and pauses the task. The reload itself
 * happens later in runPendingAction. chartData, chartIdx and the seek bar progress move together:
 * chartIdx is used as the x of the first entry and as the seek position.
 */
package com.norritec.act_sensor_chart;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.chart_common.Axis_Prop;
import com.norritec.chart_common.LineProperty;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.db.Tbl_CubeData;

import app.chart.ChartRange;
import app.chart.ChartAnimation;
import app.chart.ChartUpdateTask;
import app.chart.SpeedSelectionDialog;

import app.db.RecordStats;
import app.db.CubeTableDao;
import app.db.SolveDao;

import app.model.SolveLog;

import app.util.ThemeUtils;

import rensadex.chart.NumberFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import dialog.DialogListener;

public class Activity_scroll_chart extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    Context context = this;
    Myapp app;
    /**
     * Solve-time range for the current cube, handed to drawChart; it fixes the y axis only when
     * its isManual() is true.
     */
    ChartRange chartMinMax;

    //Chart1
    LineChart chart;
    TextView chartTitle, readingX, readingY, yUnit, xUnit;
    LinearLayout chartLayout, chartAllLayout, readingLayout;

    // button
    ImageButton btnNext10, btnPrev10, btnPlay, btnPause, btnStop;
    Button btnSpeed;
    Spinner cubeTypeSpinner;

    TextView infoText, seekbarText;
    SeekBar seekBar;
    ChartHandler handler;

    ArrayList dataArray = new ArrayList<>();

    /**
     * Entries drawn in the chart: x is the solve's 0-based position in start-time order and y its
     * duration in seconds (durationMillis / 1000).
     */
    ArrayList<Entry> chartData = new ArrayList<>();
    int chartIdx = 0;       // index of first data showed in chart
    /**
     * Also sizes the seek bar, whose max is chartSize - windowSize, e.g. 350 solves give a seek
     * range of 0..150.
     */
    int chartSize = 0;      // total chart size
    ArrayList<Tbl_CubeData> cubeList = new ArrayList<>();

    ArrayAdapter spinnerAdapter;
    ChartUpdateTask updateTask = null;
    /**
     * Number of solves shown at once; it is also the LIMIT of the window queries and the startX
     * given to ChartUpdatePara.
     */
    final int windowSize = 200;
    ChartUpdatePara chartUpdatePara;
    boolean pauseTimer;
    /**
     * 0 while playing, which shows the pause button; 1 when paused or stopped, which shows the
     * play button.
     */
    int playStatus;
    SpeedData speed;

    /**
     * Codes stored in pauseSrc; runPendingAction performs the matching action once the task
     * reports it has paused.
     */
    final int pauseNone = 0;
    final int pauseSeek = 1;
    final int pauseReset = 1;
    final int pauseNext10 = 2;
    final int pausePrev10 = 3;
    final int pauseSpeed = 4;
    final int pauseCubeType = 5;
    int pauseSrc = pauseNone;
    /**
     * Seek bar position captured when the user lifts the finger, used later by the pauseSeek
     * action.
     */
    int seekPos = 0;

    /**
     * Must run after setContentView and before anything that touches the seek bar, buttons or
     * chart views; the info and seek-bar labels start hidden.
     */
    public void initViews() {
        //LineChart
        chartLayout = findViewById(R.id.ll_chart);
        chartAllLayout = findViewById(R.id.ll_chart_all);
        chart = findViewById(R.id.linechart);
        chartTitle = findViewById(R.id.tv_chart_title);
        readingX = findViewById(R.id.tv_reading_x);
        readingY = findViewById(R.id.tv_reading_y);
        xUnit = findViewById(R.id.tv_x_unit);
        yUnit = findViewById(R.id.tv_y_unit);
        readingLayout = findViewById(R.id.ll_reading);


        //button
        btnNext10 = findViewById(R.id.btn_next10);
        btnNext10.setOnClickListener(this);
        btnPrev10 = findViewById(R.id.btn_prev10);
        btnPrev10.setOnClickListener(this);

        infoText = findViewById(R.id.tv_info);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        seekbarText = findViewById(R.id.tv_seekbar);
        btnPlay = findViewById(R.id.ibtn_play);
        btnPause = findViewById(R.id.ibtn_pause);
        btnStop = findViewById(R.id.ibtn_stop);
        btnPlay.setOnClickListener(this);
        btnPause.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        infoText.setVisibility(View.GONE);
        seekbarText.setVisibility(View.GONE);

        btnSpeed = findViewById(R.id.btn_speed);
        btnSpeed.setOnClickListener(this);
        cubeTypeSpinner = findViewById(R.id.spinner_cubetype);
    }

    public void refreshCubeTypes() { //update CubeType Spinner and select the current cube_type
        spinnerAdapter.clear();
        cubeList = CubeTableDao.listCubes(context, 2);
        for (int i = 0; i < cubeList.size(); i++) {
            spinnerAdapter.add(cubeList.get(i).cubeName);
        }
        cubeTypeSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.notifyDataSetChanged();

        // Falls back to the first cube when none matches the current rowId; if several match, the
        // last one wins.
        int idx = 0;

        for (int i = 0; i < cubeList.size(); i++) {
            if (app.settings.cube.rowId == cubeList.get(i).rowId) idx = i;
        }

        cubeTypeSpinner.setSelection(idx);
    }

    public void onCubeTypeChanged(int item) {
        Log.d("RensaDex", "change_cube_type_handler: ");
        // Positions outside cubeList are ignored, leaving the settings untouched.
        if ((item < 0) || (item >= cubeList.size())) return;
        // Writes the shared app settings, so the later queries and the update task use the new
        // cube.
        app.settings.cube.rowId = cubeList.get(item).rowId;
        Log.d("RensaDex", "change_cube_type_handler: cube_id=" + app.settings.cube.rowId);

        // Shows the play button and defers reloadCubeData until the task reports that it has
        // paused.
        playStatus = 1;
        updatePlayButtons();
        requestAction(pauseCubeType);
    }

    public void reloadCubeData() {
        //get time range and solve count of current cube type
        chartMinMax = RecordStats.getSolveTimeRange(context, app.settings.cube.rowId);
        chartSize = RecordStats.getSolveCount(context, app.settings.cube.rowId);

        // Example: 350 solves give 150, the first x of the last full window; with fewer than 200
        // solves the bar is hidden.
        int size = chartSize - windowSize;
        if (size < 0) {
            seekBar.setVisibility(View.GONE);
        } else {
            seekBar.setVisibility(View.VISIBLE);
        }
        seekBar.setMax(size);
        seekBar.setProgress(0);
        // startX is the window size and endX the total solve count of the newly selected cube.
        chartUpdatePara = new ChartUpdatePara(windowSize, chartSize);   //update new chart size

        if (updateTask != null) {
            // The running task is given the new cube, sizes, position 0 and current speed before
            // the chart reloads.
            updateTask.configure(app.settings.cube.rowId, chartUpdatePara, seekBar.getProgress(), speed);
        }
        chartIdx = 0;
        loadLatestChart(true);
    }

    /**
     * Any playStatus other than 0 or 1 leaves both buttons as they are.
     */
    public void updatePlayButtons() {
        if (playStatus == 0) {
            btnPlay.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);
        }
        if (playStatus == 1) {
            btnPlay.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        }
    }

    /**
     * The button shows the multiplier, e.g. 4 gives "x4"; the same object is stored and forwarded
     * to the task when one exists.
     */
    public void applySpeed(SpeedData sp) {
        Log.d("RensaDex", "change_speed: " + sp.multiplier);
        btnSpeed.setText("x" + sp.multiplier);
        speed = sp;
        if (updateTask != null) {
            updateTask.setSpeedData(speed);
        }
    }

    /**
     * msg.arg1 selects the kind of update; arg2 and obj carry its data.
     */
    public void handleUpdateMessage(Message msg) {
        int code = msg.arg1;

        if (code == 1000) {             //play status
            // Only arg2 == 0 is acted on, switching back to the play button; playStatus itself is
            // not changed here.
            if (msg.arg2 == 0) {
                btnPlay.setVisibility(View.VISIBLE);
                btnPause.setVisibility(View.GONE);
            }
        } else if (code == 1001) {      //new data points for the chart
            // Each solve in this batch slides the window one step right, dropping the leftmost
            // entry so the count stays the same.
            ArrayList<SolveLog> chartUpdateList = (ArrayList<SolveLog>) msg.obj;
            for (int i = 0; i < chartUpdateList.size(); i++) {
                chartData.remove(0);
                SolveLog solveLog = chartUpdateList.get(i);
                // chartIdx still holds the old start here, so with chartIdx 10 and three solves
                // the new x values are 210, 211 and 212; chartIdx takes the sender's arg2 only
                // after the loop.
                chartData.add(new Entry(chartIdx + windowSize + i, (float) (solveLog.durationMillis / 1000.0)));
            }
            chartIdx = msg.arg2;
            // The listener is detached so that setting the progress from code does not run
            // onProgressChanged.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(chartIdx);
            seekBar.setOnSeekBarChangeListener(this);
            showChart(false);
        } else if (code == 1002) {
            resetChart();
        } else if (code == 1003) {      //paused, run the requested action
            runPendingAction();
        }
    }

    /**
     * Replaces the whole window with up to 200 solves starting at offset pos, giving x values pos,
     * pos+1, and so on; playback shows as paused and the chart is drawn without animation.
     */
    public void loadChartAt(int pos) {
        String s;
        Log.d("RensaDex", "load_chart_at_pos: " + pos);
        pauseTimer = true;
        playStatus = 1;
        updatePlayButtons();

        s = "where CUBE_ID=" + app.settings.cube.rowId;
        // The filter, order, limit and offset are passed as separate query clauses; ascending
        // start time makes the offset equal to the x index.
        ArrayList<SolveLog> solveList = SolveDao.querySolvesFiltered(context, s, "order by STARTTIME_MS ASC", "Limit " + windowSize, "offset " + pos, false);

        chartData = new ArrayList<>();
        chartIdx = pos;
        for (int i = 0; i < solveList.size(); i++) {
            SolveLog solve = solveList.get(i);
            Entry e = new Entry(chartIdx + i, (float) (solve.durationMillis / 1000.0));   //convert unit to sec
            chartData.add(e);
        }
        showChart(false);
    }

    /**
     * Loads the window at offset 0, the earliest solves by start time, with x from 0, and draws it
     * with the y animation.
     */
    public void loadLatestChart(boolean timer_pause) {

        String s;
        s = "where CUBE_ID=" + app.settings.cube.rowId;
        ArrayList<SolveLog> solveList = SolveDao.querySolvesFiltered(context, s, "order by STARTTIME_MS ASC", "Limit " + windowSize, "offset " + 0, false);
        Log.d("RensaDex", "onBtnLoadChart_click: size=" + solveList.size());

        //load the first 200 points
        chartData = new ArrayList<>();
        // The query already limits the rows to windowSize; taking the minimum also covers a
        // shorter result.
        int n = Math.min(windowSize, solveList.size());
        for (int i = 0; i < n; i++) {    //limit maximum 200 points to chart
            SolveLog solve = solveList.get(i);
            Entry e = new Entry(i, (float) (solve.durationMillis / 1000.0)); //convert unit to sec
            chartData.add(e);
        }
        chartIdx = 0;
        pauseTimer = timer_pause;
        showChart(true);
    }

    /**
     * Shows paused state at once; scrollForward10 runs only after the task's pause message.
     */
    public void requestNext10() {
        pauseTimer = true;
        playStatus = 1;
        updatePlayButtons();

        requestAction(pauseNext10);
    }

    /**
     * The query starts right after the window's end. Example: chartIdx 100 gives offset 300, and
     * 50 rows move chartIdx to 150 with the last x at 349; near the end fewer rows come back and
     * the window moves less.
     */
    public void scrollForward10() {
        String s;
        s = "where CUBE_ID=" + app.settings.cube.rowId;
        ArrayList<SolveLog> solveList = SolveDao.querySolvesFiltered(context, s, "order by STARTTIME_MS ASC", "Limit " + 50, "offset " + (chartIdx + windowSize), false);

        //add extra 50 data to right side
        for (int i = 0; i < solveList.size(); i++) {
            chartIdx++;
            // Each added solve on the right removes one on the left, so the window size stays
            // fixed.
            chartData.remove(0);
            SolveLog solve = solveList.get(i);
            // The window now spans chartIdx to chartIdx + windowSize - 1, and this solve is its last.
            Entry e = new Entry(chartIdx + windowSize - 1, (float) (solve.durationMillis / 1000.0));   //convert unit to sec
            chartData.add(e);
        }
        infoText.setText("Index = " + chartIdx);
        showChart(false);


        //update seekbar pos
        seekBar.setProgress(chartIdx);
    }

    /**
     * Shows paused state at once; scrollBack10 runs only after the task's pause message.
     */
    public void requestPrev10() {
        pauseTimer = true;
        playStatus = 1;
        updatePlayButtons();

        requestAction(pausePrev10);
    }

    /**
     * Moves the window left by up to 50 solves, clamped at the first solve.
     */
    public void scrollBack10() {
        int offset = chartIdx;
        int count = 50;

        offset -= 50;
        if (offset < 0) offset = 0;
        // Example: chartIdx 30 gives offset 0 and count 30, so the window starts at 0; chartIdx 0
        // gives count 0 and nothing changes.
        count = chartIdx - offset;

        String s;
        s = "where CUBE_ID=" + app.settings.cube.rowId;
        ArrayList<SolveLog> solveList = SolveDao.querySolvesFiltered(context, s, "order by STARTTIME_MS ASC", "Limit " + count, "offset " + offset, false);

        // Walks the rows backwards so each one is prepended with the next lower index while one
        // entry is dropped from the right, keeping x ascending.
        for (int i = solveList.size() - 1; i >= 0; i--) {
            chartIdx--;
            chartData.remove(chartData.size() - 1);
            SolveLog solve = solveList.get(i);
            Entry e = new Entry(chartIdx, (float) (solve.durationMillis / 1000.0));   //convert unit to sec
            chartData.add(0, e);
        }

        infoText.setText("Index = " + chartIdx);
        seekBar.setProgress(chartIdx);
        showChart(false);
    }

    /**
     * Without a task only the buttons change, and the stored pending action waits for a pause
     * message.
     */
    public void pauseChart() {
        pauseTimer = true;
        playStatus = 1;
        updatePlayButtons();

        if (updateTask != null) {
            updateTask.pause();
        } else {
            Log.d("RensaDex", "onBtnPause_click: = null");
        }

    }

    /**
     * Creates and starts the task on first use, then plays from the seek bar's position, so
     * playback continues where the bar stands.
     */
    public void playChart() {

        playStatus = 0;
        updatePlayButtons();

        if (updateTask == null) {
            updateTask = new ChartUpdateTask(context, Activity_scroll_chart.this, handler, app.settings.cube.rowId, chartUpdatePara, seekBar.getProgress(), speed);
            updateTask.execute("");
        }
        updateTask.playFrom(seekBar.getProgress());
    }

    /**
     * The speed dialog opens only after the task has paused.
     */
    public void requestSpeedChange() {
        requestAction(pauseSpeed);      //request pause action. 
    }

    /**
     * Only the positive button applies the chosen speed; cancelling keeps the current one.
     */
    public void showSpeedDialog() {
        final SpeedSelectionDialog dialog = new SpeedSelectionDialog();
        dialog.setup(context, Activity_scroll_chart.this, getString(R.string.speed), speed, getString(R.string.OK), getString(R.string.CANCEL));
        dialog.show();

        dialog.setListener(new DialogListener() {
            @Override
            public void onResult(String tag, int code) {
                if (code == SpeedSelectionDialog.POSITIVE_CODE) {
                    applySpeed(dialog.getSpeedData());  //apply new speed
                }
            }
        });
    }

    /**
     * Restarts the task when one exists; without a task nothing happens.
     */
    public void stopChart() {
        if (updateTask != null) {
            updateTask.restart();
        }
    }

    /**
     * Returns to offset 0 with the play button shown and the seek bar at 0; this is the handler's
     * response to code 1002.
     */
    public void resetChart() {          //load the first 200 points
        pauseTimer = true;
        playStatus = 1;
        updatePlayButtons();
        seekBar.setProgress(0);
        chartIdx = 0;
        loadLatestChart(true);
    }

    /**
     * pauseSrc is not cleared here; only requestAction replaces it.
     */
    public void runPendingAction() {
        if (pauseSrc == pauseNone) return;
        if (pauseSrc == pauseSeek) {
            int i = seekPos;
            // The seek bar is moved with its listener detached and the label updated before the
            // window is reloaded at that position.
            final int pos = i;
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(i);
            seekBar.setOnSeekBarChangeListener(this);
            seekbarText.setText("Seekbar: " + i);

            loadChartAt(pos);
            return;
        }
        if (pauseSrc == pauseNext10) {
            scrollForward10();
            return;
        }
        if (pauseSrc == pausePrev10) {
            scrollBack10();
            return;
        }
        if (pauseSrc == pauseSpeed) {
            showSpeedDialog();
            return;
        }
        if (pauseSrc == pauseCubeType) {
            reloadCubeData();
        }

    }

    /**
     * Records which action runs after the pause, then pauses; the action itself runs when a code
     * 1003 message arrives.
     */
    public void requestAction(int action_code) {
        pauseSrc = action_code;
        pauseChart();
    }

    /**
     * Builds a fixed style (hue 217, alpha 200, no legend, title or highlight) for chartData. Only
     * a true bShowAnimate gives the 300 ms y animation, and the draw time is logged.
     */
    public void showChart(boolean bShowAnimate) {
        long t1 = System.currentTimeMillis();
        LineProperty p = new LineProperty();
        p.title = "";
        p.showLegend = false;
        p.cubic = false;
        p.lineColor = Color.HSVToColor(200, new float[]{217f, 0.72f, 0.7f});
        p.showYLabel = true;
        p.xLabel = "";
        p.yLabel = getString(R.string.solve_time) + " (s)";


        p.showReading = false;    //not enable chart highlight
        p.xProp = new Axis_Prop("", "", 1);
        p.yProp = new Axis_Prop("", "", 1);
        p.decimals = 0;

        ChartAnimation animation = new ChartAnimation();
        if (bShowAnimate) {
            animation = animation.animateY(300);
        }
        this.drawChart(context, this, chartData, p, chartMinMax, animation);
        long t2;
        t2 = System.currentTimeMillis();
        Log.d("RensaDex", "show_chart: elaspe ms = " + (t2 - t1));
    }

    /**
     * An empty title or axis label hides its text view.
     */
    public void drawChart(Context context, Activity activity, ArrayList<Entry> data, LineProperty prop, ChartRange range, ChartAnimation animation) {
        ArrayList dataSets = new ArrayList<>();
        LineDataSet dataset1;
        // One theme-adjusted background color is applied to the chart and all surrounding panels
        // so they match.
        int darkNoneBG = ThemeUtils.toDarkColor(activity, activity.getResources().getColor(R.color.chart_bg));

        chartTitle.setText(prop.title);
        xUnit.setText(prop.xLabel);
        yUnit.setText(prop.yLabel);

        chartTitle.setVisibility(prop.title.length() == 0 ? View.GONE : View.VISIBLE);
        xUnit.setVisibility(prop.xLabel.length() == 0 ? View.GONE : View.VISIBLE);
        yUnit.setVisibility(prop.yLabel.length() == 0 ? View.GONE : View.VISIBLE);

        chartLayout.setBackgroundColor(darkNoneBG);
        chartAllLayout.setBackgroundColor(darkNoneBG);
        readingLayout.setBackgroundColor(darkNoneBG);
        chartTitle.setBackgroundColor(darkNoneBG);
        xUnit.setBackgroundColor(darkNoneBG);
        yUnit.setBackgroundColor(darkNoneBG);
        readingX.setBackgroundColor(darkNoneBG);
        readingY.setBackgroundColor(darkNoneBG);

        //add data to chart
        dataset1 = new LineDataSet(data, prop.label);
        dataset1.setValueTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));

        dataSets.add(dataset1);

        if (!prop.showReading) dataset1.setHighlightEnabled(false);

        //set up chart
        LineData chartdata = new LineData(dataSets);
        chart.setData(chartdata);
        chart.setBackgroundColor(darkNoneBG);
        chart.setDrawGridBackground(false);
        chart.invalidate();
        chart.setDrawBorders(true);
        chart.setBorderWidth(1.f);
        chart.setBorderColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));

        //x, y range
        if (range.isManual()) {
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setAxisMinimum(range.getMin());
            leftAxis.setAxisMaximum(range.getMax());
        }

        //axis
        chart.getDescription().setEnabled(false);
        if (!prop.showLegend) chart.getLegend().setEnabled(false);

        //set dataset1 property
        dataset1.setLineWidth(2f);
        dataset1.setColor(prop.lineColor);
        dataset1.setValueTextSize(15f);
        dataset1.setValueTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));
        dataset1.setDrawFilled(false);
        dataset1.setCircleColor(prop.lineColor);
        dataset1.setCircleRadius(5f);
        dataset1.setCircleHoleColor(prop.lineColor);
        // Circles are drawn only in cubic mode; showChart sets cubic to false, so none appear.
        if (!prop.cubic) dataset1.setDrawCircles(false);
        chart.getAxisRight().setEnabled(false);

        //x axis
        final int N = 5;
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));
        chart.getAxisLeft().setTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return formatAxisLabel(value);
            }
        });

        // The x axis is pinned to the first and last entry so the window fills the width; with no
        // data the x bounds are not touched.
        if (data.size() != 0) {
            xAxis.setAxisMinimum(data.get(0).getX());
            xAxis.setAxisMaximum(data.get(data.size() - 1).getX());
        }


        xAxis.setLabelCount(N, false);  //num of axis

        // showChart passes showReading false, so highlighting is disabled and the reading layout
        // is hidden.
        if (prop.showReading) {
            dataset1.setHighLightColor(Color.RED);
            dataset1.setHighlightLineWidth(1.0f);
        } else {
            dataset1.setHighlightEnabled(false);
        }

        //value highlight
        if (prop.showReading) {
            readingX.setText(prop.xProp.name + " : " + "--- " + prop.xProp.unit);
            readingY.setText(prop.yProp.name + " : " + "--- " + prop.yProp.unit);
            readingX.setVisibility(View.VISIBLE);
            readingY.setVisibility(View.VISIBLE);
            readingLayout.setVisibility(View.VISIBLE);
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Log.d("RensaDex", "onValueSelected: " + e.getX() + "," + e.getY());
                    readingX.setText(prop.xProp.name + " : " + NumberFormatter.formatMetric(e.getX(), prop.xProp.decimals) + prop.xProp.unit);
                    readingY.setText(prop.yProp.name + " : " + NumberFormatter.formatFixed(e.getY(), prop.yProp.decimals) + prop.yProp.unit);

                }

                @Override
                public void onNothingSelected() {
                    readingX.setText(prop.xProp.name + " : " + "--- " + prop.xProp.unit);
                    readingY.setText(prop.yProp.name + " : " + "--- " + prop.yProp.unit);
                }
            });
        } else {
            readingLayout.setVisibility(View.GONE);
            readingX.setVisibility(View.GONE);
            readingY.setVisibility(View.GONE);
        }

        // At most one branch runs; an animation in none of these modes draws without animating.
        if (animation.animatesX()) {
            chart.animateX(animation.getXDurationMs());
        } else if (animation.animatesY()) {
            chart.animateY(animation.getYDurationMs());
        } else if (animation.animatesXY()) {
            chart.animateXY(animation.getXDurationMs(), animation.getYDurationMs());
        }
    }

    /**
     * Example: 250 gives "250", 1500 gives "1.500k" and 2000000 gives "2.000M"; the decimal
     * separator follows the default locale.
     */
    public String formatAxisLabel(float value_f) {
        double value = (double) value_f;
        if (value >= 1000000000) {
            double v;
            v = value / 1000000000;
            return String.format(Locale.getDefault(), "%.3f", v) + "G";
        } else if (value >= 1000000) {
            double v;
            v = value / 1000000;
            return String.format(Locale.getDefault(), "%.3f", v) + "M";
        } else if (value >= 1000) {
            double v;
            v = value / 1000;
            return String.format(Locale.getDefault(), "%.3f", v) + "k";
        } else {
            return String.format(Locale.getDefault(), "%.0f", value_f);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == btnNext10) {
            requestNext10();
        }
        if (v == btnPrev10) {
            requestPrev10();
        }
        if (v == btnPlay) {
            playChart();
        }
        // A plain pause asks for no action, so the last step or seek does not run again.
        if (v == btnPause) {
            requestAction(pauseNone);
        }
        if (v == btnStop) {
            stopChart();
        }
        if (v == btnSpeed) {
            requestSpeedChange();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_chart2);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) getApplication();


        initViews();
        setTitle(getString(R.string.all_time_chart));

        Bundle bundle = getIntent().getExtras();

        //Cube spinner
        spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cubeTypeSpinner.setAdapter(spinnerAdapter);

        refreshCubeTypes();
        cubeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onCubeTypeChanged(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        pauseTimer = true;
        //Load chart data
        chartMinMax = RecordStats.getSolveTimeRange(context, app.settings.cube.rowId);

        chartSize = RecordStats.getSolveCount(context, app.settings.cube.rowId);
        // Same seek bar sizing as reloadCubeData; a negative size hides the bar.
        int size = chartSize - windowSize;
        if (size < 0) {
            seekBar.setVisibility(View.GONE);
        }
        seekBar.setMax(size);
        seekBar.setProgress(0);

        playStatus = 1;
        updatePlayButtons();

        speed = new SpeedData();
        chartUpdatePara = new ChartUpdatePara(windowSize, chartSize);
        handler = new ChartHandler(Activity_scroll_chart.this);
        // The task is started at seek position 0 with speed multiplier 1.
        if (updateTask == null) {
            //load first data
            updateTask = new ChartUpdateTask(context, Activity_scroll_chart.this, handler, app.settings.cube.rowId, chartUpdatePara, seekBar.getProgress(), speed);
            updateTask.execute("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("RensaDex", "onDestroy: ");
        if (updateTask != null) updateTask.cancel(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int i = seekBar.getProgress();
        seekbarText.setText("Seekbar: " + i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekPos = seekBar.getProgress();
        Log.d("RensaDex", "onStopTrackingTouch: " + seekPos);
        int i = seekBar.getProgress();
        seekbarText.setText("Seekbar: " + i);
        requestAction(pauseSeek);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.v("RensaDex", "onSaveInstanceState ");
        savedInstanceState.putSerializable("chartMinMax", chartMinMax);
        savedInstanceState.putSerializable("dataArray", dataArray);
        savedInstanceState.putSerializable("data1", chartData);
        savedInstanceState.putInt("chartIdx", chartIdx);
        savedInstanceState.putInt("chartsize", chartSize);
        savedInstanceState.putInt("bPauseTimer", (pauseTimer == true) ? 1 : 0);
        savedInstanceState.putInt("playStatus", playStatus);
        savedInstanceState.putParcelable("speed", speed);
        savedInstanceState.putParcelable("chartUpdatePara", chartUpdatePara);
        savedInstanceState.putInt("pause_src", pauseSrc);
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive; messages
     * that arrive after it is gone are dropped.
     */
    private static class ChartHandler extends Handler {
        private final WeakReference<Activity_scroll_chart> activityReference;

        public ChartHandler(Activity_scroll_chart activity) {
            activityReference = new WeakReference<Activity_scroll_chart>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            Activity_scroll_chart activity = activityReference.get();
            if (activity == null) return;
            activity.handleUpdateMessage(msg);
        }
    }

}

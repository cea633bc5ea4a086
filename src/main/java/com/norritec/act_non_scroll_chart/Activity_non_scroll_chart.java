/*
 * Shows a line chart of one cube type's most recent solve times in seconds. A spinner picks the
 * cube type, and a button opens a scrolling all-time chart or, while that chart is locked, an
 * in-app purchase screen. When the spinner selects a cube, changeCubeType stores that cube's id in
 * app.settings, queries the y range and solve count, and calls loadFirstChart. loadFirstChart
 * turns recent solves into entries, and showChart builds the line style and hands everything to
 * renderChart. onResume repeats the load so the chart follows the settings screen, and
 * onSaveInstanceState writes the chart state into the bundle.
 */
package com.norritec.act_non_scroll_chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_sensor_chart.Activity_scroll_chart;
import com.norritec.act_sensor_chart.ChartUpdatePara;
import com.norritec.act_sensor_chart.SpeedData;
import com.norritec.chart_common.Axis_Prop;
import com.norritec.chart_common.LineProperty;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.db.Tbl_CubeData;

import app.util.ThemeUtils;

import app.chart.ChartRange;
import app.chart.ChartAnimation;

import java.util.ArrayList;
import java.util.Locale;

import app.db.CubeTableDao;
import app.db.RecordStats;
import app.db.SolveDao;
import app.model.SolveLog;
import app.menu.ActivityLauncher;
import rensadex.chart.NumberFormatter;

public class Activity_non_scroll_chart extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    Myapp app;
    LineChart lineChart;
    TextView tvReadingX, tvReadingY, tvSeekbar, tvInfo, tvChartTitle, tvXUnit, tvYUnit;
    Button btnAllTimeChart;
    Spinner spinnerCubeType;
    ArrayAdapter cubeTypeAdapter;
    ArrayList<Integer> dataArray = new ArrayList<Integer>();      //our model

    /**
     * Points handed to the chart: x is the solve's position in the loaded list, y is its time in
     * seconds; loadFirstChart replaces this list rather than clearing it.
     */
    ArrayList<Entry> entries = new ArrayList<>();                 //our model

    int chartIdx = 0;                       //current chart index
    /**
     * Total number of solves stored for the current cube, used as the end x of chartUpdatePara.
     */
    int chartSize = 0;                      //current chart count
    /**
     * Y range passed to renderChart; it pins the left axis only when isManual() is true.
     */
    ChartRange axisRange;                 // y axis range of the chart
    /**
     * Positions in this list match spinner positions, so a spinner index maps directly to a cube
     * row.
     */
    ArrayList<Tbl_CubeData> cubeDataList = new ArrayList<Tbl_CubeData>();
    LinearLayout llChart, llReading, llChartAll;
    /**
     * Set from loadFirstChart's argument and saved under the key "bPauseTimer" as 1 or 0.
     */
    boolean allTimeMode;

    /**
     * Caps plotted points and sizes chartUpdatePara, so at most 500 solves are drawn however large
     * the chart size setting is.
     */
    final int maxChartPoints = 500;
    int playStatus;
    final int initPlayStatus = 1;
    int pauseSource = 0;

    SpeedData speedData;

    /*! chart update parameters */
    ChartUpdatePara chartUpdatePara;

    /**************************************************************************************/
    /*! initialize gui. connect variables to resource
     */
    public void initViews() {
        // Must run after setContentView, because each lookup reads the inflated layout.
        llChart = findViewById(R.id.ll_chart);
        llChartAll = findViewById(R.id.ll_chart_all);
        lineChart = findViewById(R.id.linechart);
        tvChartTitle = findViewById(R.id.tv_chart_title);
        tvReadingX = findViewById(R.id.tv_reading_x);
        tvReadingY = findViewById(R.id.tv_reading_y);
        tvXUnit = findViewById(R.id.tv_x_unit);
        tvYUnit = findViewById(R.id.tv_y_unit);
        llReading = findViewById(R.id.ll_reading);
        tvInfo = findViewById(R.id.tv_info);
        tvSeekbar = findViewById(R.id.tv_seekbar);
        spinnerCubeType = findViewById(R.id.spinner_cubetype);
        // Info text and seekbar stay hidden on this non-scrolling chart.
        tvInfo.setVisibility(View.GONE);
        tvSeekbar.setVisibility(View.GONE);

        btnAllTimeChart = findViewById(R.id.btn_all_time_chart);
        btnAllTimeChart.setOnClickListener(this);
    }


    public void refreshCubeTypes() {
        // Clears the old names first so that repeated calls do not append duplicate entries.
        cubeTypeAdapter.clear();
        cubeDataList = CubeTableDao.listCubes(context, 2);
        for (int i = 0; i < cubeDataList.size(); i++) {
            cubeTypeAdapter.add(cubeDataList.get(i).cubeName);
        }
        spinnerCubeType.setAdapter(cubeTypeAdapter);
        cubeTypeAdapter.notifyDataSetChanged();

        // Falls back to the first cube when the stored id matches none; if several rows match, the
        // last one wins.
        int current_idx = 0;
        for (int i = 0; i < cubeDataList.size(); i++) {
            if (app.settings.cube.rowId == cubeDataList.get(i).rowId) {
                current_idx = i;
            }
        }
        // Spinner selection events are delivered on a later layout pass, so the listener attached
        // after this call in onCreate still receives this selection and calls changeCubeType.
        spinnerCubeType.setSelection(current_idx);  //trigger change_cube_type
    }

    public void changeCubeType(int pos) {
        Log.d("RensaDex", "change_cube_type_handler: ");
        // Rejects positions outside the list, such as a negative index from an empty spinner.
        if (pos >= 0 && pos < cubeDataList.size()) {
            // The cube id must be stored before the range and count queries below, because both
            // read app.settings.cube.rowId.
            app.settings.cube.rowId = cubeDataList.get(pos).rowId;
            Log.d("RensaDex", "change_cube_type_handler: cube_id=" + app.settings.cube.rowId);
            playStatus = 1;
            // Range covers only the last N solves, where N is the chart size setting, so the y
            // axis fits the visible points.
            axisRange = RecordStats.getLastNSolveTimeRange(context, app.settings.cube.rowId, app.settings.getChartSize());
            chartSize = RecordStats.getSolveCount(context, app.settings.cube.rowId);
            // chartUpdatePara must already exist here; onCreate creates it before any selection
            // event is handled.
            chartUpdatePara.endX = chartSize;
            chartIdx = 0;
            loadFirstChart(true);
        }
    }

    public void loadFirstChart(boolean bLastNData) {
        int size = app.settings.getChartSize();
        Log.d("RensaDex", "load_first_chart: size=" + size);
        // Fetches up to the chart size setting of solves for the cube id stored in app.settings.
        ArrayList<SolveLog> solveLogs = SolveDao.getRecentSolves(this.context, app.settings.cube.rowId, size);
        Log.d("RensaDex", "onBtnLoadChart_click: size=" + solveLogs.size());
        entries = new ArrayList<>();
        // With a chart size of 800, only the first 500 solves become points, at x 0 through 499.
        int maxpoints = Math.min(maxChartPoints, solveLogs.size());
        for (int i = 0; i < maxpoints; i++) {
            SolveLog row = solveLogs.get(i);
            // Durations are stored in milliseconds; for example, 12345 ms becomes 12.345 s.
            entries.add(new Entry(i, (float) (row.durationMillis / 1000.0)));      //solve time in seconds
        }

        chartIdx = 0;
        // Both shown callers pass true.
        allTimeMode = bLastNData;
        showChart(true);
    }




    public void openScrollChart() {
        // Without the unlock, the purchase screen opens instead of the scroll chart.
        if (!app.getUnlockChart()) {
            startActivity(new Intent(context, Activity_inapp.class));
        } else {



            startActivity(new Intent(context, Activity_scroll_chart.class));
        }
    }

    /*! call chart lib to show chart
     * @param animate true : animate the chart
     *
     */
    public void showChart(boolean animate) {
        long start_ms = System.currentTimeMillis();

        LineProperty m = new LineProperty();
        m.title = "";  //chart title
        m.showLegend = false;                                                   //show legend if true
        m.cubic = false;                                                   //false = straight lines
        // HSV blue with an alpha of 200 out of 255, so the line is slightly see-through.
        m.lineColor = Color.HSVToColor(200, new float[]{217, 0.72f, 0.7f});   //chart line color
        m.showYLabel = true;                                                   //show y axis label
        m.xLabel = "";              //x axis label
        m.yLabel = getString(R.string.solve_time) + " (s)";                         //y  axis label
        m.showReading = false;                                                       //enable reading in chart
        m.xProp = new Axis_Prop("", "", 1);                                   //prop of x axis x reading
        m.yProp = new Axis_Prop("", "", 1);                                   //prop of y axis y reading
        m.decimals = 0;                                                          //round y axis to x decimal
        // animate selects a 300 ms animation. Otherwise the animation is built with no duration
        // set.
        ChartAnimation animation = animate ? new ChartAnimation().animateY(300) : new ChartAnimation();
        // Passes this activity as the Activity argument so that renderChart can convert colours
        // for dark mode.
        renderChart(context, this, entries, m, axisRange, animation);
        long elapse = System.currentTimeMillis() - start_ms;
        Log.d("RensaDex", "show_chart: elaspe ms = " + elapse);
    }

    /*! init chart data
     *
     * @param context caller context
     * @param activity used to get colors
     * @param entries chart points, y in seconds
     * @param m property object containing chart property
     * @param pChartRange chart y axis range
     * @param schedule chart animation
     */
    public void renderChart(Context context, Activity activity, ArrayList<Entry> entries, LineProperty m, ChartRange pChartRange, ChartAnimation animation) {
        LineData data;
        LineDataSet line_dataset;
        ArrayList iLineDataSets = new ArrayList<>();  //init chart
        // One dark-mode-adjusted background colour is computed once and applied to every container
        // and label below, so the chart blends with its surroundings.
        int darkmode_bgcolor = ThemeUtils.toDarkColor(activity, activity.getResources().getColor(R.color.chart_bg));

        tvChartTitle.setText(m.title);
        tvXUnit.setText(m.xLabel);
        tvYUnit.setText(m.yLabel);
        // Empty labels are hidden rather than shown as blank rows; with showChart's settings, only
        // the y unit stays visible.
        tvChartTitle.setVisibility(m.title.length() == 0 ? View.GONE : View.VISIBLE);
        tvXUnit.setVisibility(m.xLabel.length() == 0 ? View.GONE : View.VISIBLE);
        tvYUnit.setVisibility(m.yLabel.length() == 0 ? View.GONE : View.VISIBLE);

        //set background color of various controls
        llChart.setBackgroundColor(darkmode_bgcolor);
        llChartAll.setBackgroundColor(darkmode_bgcolor);
        llReading.setBackgroundColor(darkmode_bgcolor);
        tvChartTitle.setBackgroundColor(darkmode_bgcolor);
        tvXUnit.setBackgroundColor(darkmode_bgcolor);
        tvYUnit.setBackgroundColor(darkmode_bgcolor);
        tvReadingX.setBackgroundColor(darkmode_bgcolor);
        tvReadingY.setBackgroundColor(darkmode_bgcolor);

        ///////////////// data line dataset //////////////////////////////////////
        line_dataset = new LineDataSet(entries, m.label);          //set line name and data
        line_dataset.setValueTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));
        iLineDataSets.add(line_dataset);

        if (!m.showReading) {
            line_dataset.setHighlightEnabled(false);
        }

        ////////////// create Line chart
        data = new LineData(iLineDataSets);                    //create line data series
        // Setting data before configuring axes and style is fine because the later setters take
        // effect on the next draw or animation.
        lineChart.setData(data);                               //init lineChart with data

        lineChart.setBackgroundColor(darkmode_bgcolor);
        lineChart.setDrawGridBackground(false);
        lineChart.invalidate();

        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(1);
        lineChart.setBorderColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));

        //////////////// set up axis
        if (pChartRange.isManual()) {
            YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.setAxisMinimum(pChartRange.getMin());
            axisLeft.setAxisMaximum(pChartRange.getMax());
        }

        lineChart.getDescription().setEnabled(false);

        if (!m.showLegend) {
            lineChart.getLegend().setEnabled(false);    //hide legend
        }

        line_dataset.setLineWidth(2.0f);                                    //dataset line width
        line_dataset.setColor(m.lineColor);                               //dataset line color
        line_dataset.setValueTextSize(15f);                            //dataset text size
        line_dataset.setValueTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));
        line_dataset.setDrawFilled(false);                          //dataset do not fill color underneath the line
        line_dataset.setCircleColor(m.lineColor);
        line_dataset.setCircleRadius(5f);
        line_dataset.setCircleHoleColor(m.lineColor);
        // Circles are drawn only for cubic lines; straight lines are drawn without point markers.
        if (!m.cubic) {
            line_dataset.setDrawCircles(false);  //straight line
        }

        lineChart.getAxisRight().setEnabled(false);                //hide the right axis
        XAxis xAxis = lineChart.getXAxis();                   //x axis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));
        lineChart.getAxisLeft().setTextColor(ThemeUtils.toDarkColor(activity, Color.DKGRAY));

        // Each x label goes through formatAxisLabel, which shortens large solve positions with k,
        // M or G.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return formatAxisLabel(value);
            }
        });

        //set x-axis
        if (entries.size() != 0) {
            xAxis.setAxisMinimum(entries.get(0).getX());
            xAxis.setAxisMaximum(entries.get(entries.size() - 1).getX());
        }
        // Asks for about five x labels without forcing the count, so the chart may choose a nearby
        // number.
        xAxis.setLabelCount(5, false);

        /////////////////// set highlighter ///////////////////////////////////////////////////
        if (m.showReading) {
            line_dataset.setHighLightColor(Color.RED);
            line_dataset.setHighlightLineWidth(1.0f);
        } else {
            line_dataset.setHighlightEnabled(false);                //reading in chart : hide calculation point
        }

        /////////////////// init reading data //////////////////////////////////////////////////
        if (m.showReading) {
            tvReadingX.setText(m.xProp.name + " : " + "---" + " " + m.xProp.unit);  //init texview reading x
            tvReadingY.setText(m.yProp.name + " : " + "---" + " " + m.yProp.unit);  //init texview reading y
            tvReadingX.setVisibility(View.VISIBLE);
            tvReadingY.setVisibility(View.VISIBLE);
            llReading.setVisibility(View.VISIBLE);
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {                                     //chart reading listener
                @Override
                public void onValueSelected(Entry e, Highlight h) {   //user touched object
                    // e.getX() is the x value (solve position) and e.getY() is the y value in seconds.
                    Log.d("RensaDex", "onValueSelected: " + e.getX() + "," + e.getY());
                    // x is formatted with metric prefixes and y as a fixed-decimal number, each
                    // with its axis unit appended.
                    tvReadingX.setText(m.xProp.name + " : " + NumberFormatter.formatMetric(e.getX(), m.xProp.decimals) + m.xProp.unit);  //display x reading
                    tvReadingY.setText(m.yProp.name + " : " + NumberFormatter.formatFixed(e.getY(), m.yProp.decimals) + m.yProp.unit);  //display y reading
                }

                @Override
                public void onNothingSelected() {                    //user touched elsewhere
                    // Resets both readings to placeholders when the touch selects no point.
                    tvReadingX.setText(m.xProp.name + " : " + "---" + " " + m.xProp.unit);
                    tvReadingY.setText(m.yProp.name + " : " + "---" + " " + m.yProp.unit);
                }
            });
        } else {
            llReading.setVisibility(View.GONE);
            tvReadingX.setVisibility(View.GONE);
            tvReadingY.setVisibility(View.GONE);
        }

        ////////// start chart animation
        if (animation.animatesX()) {
            lineChart.animateX(animation.getXDurationMs());
        } else if (animation.animatesY()) {
            lineChart.animateY(animation.getYDurationMs());
        } else if (animation.animatesXY()) {
            lineChart.animateXY(animation.getXDurationMs(), animation.getYDurationMs());
        }
    }

    /**
     * Scales the value by the largest fitting power of a thousand: 1500 gives "1.500k" and
     * 2,500,000 gives "2.500M", with the default locale's decimal separator. Values below 1000,
     * negatives included, print with no decimals, so 42.6 gives "43".
     */
    public String formatAxisLabel(float value) {
        if (value >= 1_000_000_000) {
            double value_g = value / 1_000_000_000.0;
            String s = String.format(Locale.getDefault(), "%.3f", value_g);
            return s + "G";
        } else if (value >= 1_000_000) {
            double value_m = value / 1_000_000.0;
            String s = String.format(Locale.getDefault(), "%.3f", value_m);
            return s + "M";
        } else if (value >= 1000) {
            double value_k = value / 1_000.0;
            String s = String.format(Locale.getDefault(), "%.3f", value_k);
            return s + "k";
        } else {
            String s = String.format(Locale.getDefault(), "%.0f", value);
            return s;
        }
    }

    @Override
    public void onClick(View v) {
        // The all-time button is the only view registered with this listener.
        if (v == btnAllTimeChart) {
            openScrollChart();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_scroll_chart);
        // Locks the screen in portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before refreshCubeTypes, which reads app.settings.
        app = (Myapp) getApplication();
        ///////////////// init components
        initViews();

        setTitle(getString(R.string.chart));
        getIntent().getExtras();

        ////////////////// cube type spinner
        cubeTypeAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                android.R.id.text1
        );
        cubeTypeAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        spinnerCubeType.setAdapter(cubeTypeAdapter);
        // Fills the spinner before the listener is attached; the selection still reaches
        // changeCubeType on layout.
        refreshCubeTypes();

        // Add event handler of cube type spinner
        spinnerCubeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
                changeCubeType(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> av) {
            }
        });


        ///////////// default we showing all time chart
        allTimeMode = true;
        // onResume runs after onCreate and replaces this all-time range with the last-N range
        // before the first chart is drawn.
        axisRange = RecordStats.getSolveTimeRange(context, app.settings.cube.rowId);
        chartSize = RecordStats.getSolveCount(context, app.settings.cube.rowId);
        playStatus = initPlayStatus;
        speedData = new SpeedData();
        // Created last in onCreate, but still before the first spinner selection event calls
        // changeCubeType, which writes endX.
        chartUpdatePara = new ChartUpdatePara(maxChartPoints, chartSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_non_scroll_chart, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("RensaDex", "onDestroy: ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menu_setting) {
            // Returning true marks the item as handled; other items go to the default handler.
            ActivityLauncher.openSettings(context);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so that changes to the chart size or cube made in settings
        // appear without restarting the screen.
        chartIdx = 0;
        //Load chart using last N chart settings
        axisRange = RecordStats.getLastNSolveTimeRange(context, app.settings.cube.rowId, app.settings.getChartSize());
        loadFirstChart(true);
    }

    //save chart state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v("RensaDex", "onSaveInstanceState ");
        // Stores the range, point list, counters and parcelable state under fixed keys; changing a
        // key name changes what a later read of this bundle will find.
        outState.putSerializable("chartMinMax", axisRange);
        outState.putSerializable("dataArray", dataArray);
        outState.putSerializable("data1", entries);
        outState.putInt("chartIdx", chartIdx);
        outState.putInt("chartsize", chartSize);
        // Boolean mode stored as an int, 1 for true and 0 for false.
        outState.putInt("bPauseTimer", allTimeMode ? 1 : 0);
        outState.putInt("playStatus", playStatus);              //timer playing or not
        outState.putParcelable("speed", speedData);             //speed data
        outState.putParcelable("chartUpdatePara", chartUpdatePara);             //chart update parameters
        outState.putInt("pause_src", pauseSource);     //pause source
    }
}

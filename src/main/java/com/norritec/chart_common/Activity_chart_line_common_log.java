/*
 * Shows the same kind of intent-supplied chart data as the linear variant, but draws it as one
 * series through ChartPanel.showSingleSeries on its own layout. onCreate sets the layout, forces
 * portrait on screens smaller than 7 inches and reads the entry list and line style from the
 * intent extras. It closes the activity when there are no extras. onResume builds a fresh
 * ChartPanel and plots again, so returning to the activity redraws the chart from the same stored
 * entries.
 */
package com.norritec.chart_common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.util.ScreenUtils;
import rensadex.chart.ChartPanel;

import java.util.ArrayList;

public class Activity_chart_line_common_log extends AppCompatActivity implements View.OnClickListener {
    Myapp app;
    final String tag = "RensaDex";


    LineChart lineChart;
    TextView chartTitle, readingX, readingY, yUnit, xUnit;
    /**
     * chartLayout1 and readingLayout are looked up in initViews, but showChart uses its own
     * lookups of the views and does not read these fields.
     */
    LinearLayout chartLayout, chartAllLayout, readingLayout, chartLayout1;
    Context context = this;
    ArrayList entries = new ArrayList();
    ArrayList extraEntries = new ArrayList();
    /**
     * Default style, replaced by the "LinePropery" extra in onCreate; showChart passes whichever
     * object is current.
     */
    LineProperty lineProperty = new LineProperty();

    /*--------------------------------- init view --------------------------------------*/
    public void initViews() {
        chartLayout = findViewById(R.id.ll_chart);
        chartAllLayout = findViewById(R.id.ll_chart_all);
        readingLayout = findViewById(R.id.ll_reading);
        chartLayout1 = findViewById(R.id.ll_chart1);

        lineChart = findViewById(R.id.linechart);
        chartTitle = findViewById(R.id.tv_chart_title);
        readingX = findViewById(R.id.tv_reading_x);
        readingY = findViewById(R.id.tv_reading_y);

        xUnit = findViewById(R.id.tv_x_unit);
        yUnit = findViewById(R.id.tv_y_unit);

    }

    /*--------------------------------- show_chart plot entries --------------------------------------*/
    public void showChart() {

        Log.d(tag, "show_chart_ex: ");
        // Each call looks the views up again and wraps them in a new ChartPanel, which the
        // activity does not keep, so every resume re-plots the chart from scratch.
        LineChart linechart = findViewById(R.id.linechart);
        TextView chartTitle = findViewById(R.id.tv_chart_title);
        TextView tv_ylabel = findViewById(R.id.tv_y_unit);
        TextView tv_xlabel = findViewById(R.id.tv_x_unit);

        LinearLayout chartLayout = findViewById(R.id.ll_chart);
        LinearLayout chartAllLayout = findViewById(R.id.ll_chart_all);
        LinearLayout readingLayout = findViewById(R.id.ll_reading);
        TextView readingx = findViewById(R.id.tv_reading_x);
        TextView readingy = findViewById(R.id.tv_reading_y);

        ChartPanel chartPanel = new ChartPanel(linechart, chartTitle, tv_ylabel, tv_xlabel, chartLayout, chartAllLayout, readingLayout, readingx, readingy);
        // Only the main entry list is drawn; the extraEntries field is not passed.
        chartPanel.showSingleSeries(this.context, this, entries, lineProperty);
    }


    /*--------------------------------- onCreate --------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart_line_common_log);

        // Small-screen rule: a diagonal below 7.0 inches locks portrait, for example 5.5 inches is
        // locked and 8 inches is not.
        if (!(ScreenUtils.getScreenDiagonalInches(this) >= 7.0)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        this.setTitle(getString(R.string.chart));

        initViews();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extras must use exactly the keys "Entry" and "LinePropery"; a missing key makes
            // Bundle return null, which overwrites the default value.
            entries = b.getParcelableArrayList("Entry");
            lineProperty = b.getParcelable("LinePropery");
        } else {
            Log.e(tag, "Activity_chart_line_common : bundle = null");
            // With no extras the activity finishes straight away; finishing in onCreate skips
            // onResume, so showChart is not called.
            finish();
        }
    }

    /*--------------------------------- onResume --------------------------------------*/
    @Override
    protected void onResume() {
        super.onResume();
        showChart();
    }

    /*--------------------------------- onClick --------------------------------------*/
    @Override
    public void onClick(View view) {

    }
}

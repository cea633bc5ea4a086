/*
 * Shows a line chart from a list of parcelable entries and a line style that arrive as extras on
 * the launching intent. onCreate inflates the layout, locks small screens to portrait and copies
 * the two extras into fields. onResume then passes them to a new ChartPanel, so the chart is
 * rebuilt each time the activity returns to the foreground. The entries are drawn through
 * showMultiSeries, with its two extra series arguments left null.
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

public class Activity_chart_line_common_linear extends AppCompatActivity implements View.OnClickListener {
    Myapp app;
    final String tag = "RensaDex";


    LineChart lineChart;
    TextView chartTitle, readingX, readingY, yUnit, xUnit;
    LinearLayout chartLayout, chartAllLayout;
    /**
     * The activity serves as its own Context; showChart passes it to ChartPanel both as the
     * context and as the activity.
     */
    Context context = this;
    /**
     * Replaced in onCreate by the "Entry" list from the intent; until then it is an empty list.
     */
    ArrayList entries = new ArrayList();
    ArrayList extraEntries = new ArrayList();
    LineProperty lineProperty = new LineProperty();

    /*--------------------------------- init view --------------------------------------*/
    public void initViews() {
        chartLayout = findViewById(R.id.ll_chart);
        chartAllLayout = findViewById(R.id.ll_chart_all);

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
        // Views are looked up again here instead of read from the fields that initViews set; the
        // ChartPanel built from these local references is not stored after the call returns.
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
        chartPanel.showMultiSeries(this.context, this, entries, null, null, lineProperty);
    }

    /*--------------------------------- onCreate --------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart_line_common_linear);

        // Screens under 7 inches diagonal are forced to portrait, and at 7.0 or more the
        // orientation is left free; for example a 6.1-inch phone is locked and a 10-inch tablet is
        // not.
        if (!(ScreenUtils.getScreenDiagonalInches(this) >= 7.0)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        this.setTitle(getString(R.string.chart));

        initViews();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The keys "Entry" and "LinePropery" must match the sender's spelling exactly; if a
            // key is absent, Bundle returns null and that null replaces the default list or
            // LineProperty.
            entries = b.getParcelableArrayList("Entry");
            lineProperty = b.getParcelable("LinePropery");
        } else {
            Log.e(tag, "Activity_chart_line_common : bundle = null");
            // Without extras there is nothing to plot, so the activity closes; finishing inside
            // onCreate means onResume, and with it showChart, does not run.
            finish();
        }
    }

    /*--------------------------------- onResume --------------------------------------*/
    @Override
    protected void onResume() {
        super.onResume();
        showChart();
    }

    @Override
    public void onClick(View view) {

    }
}

/*
 * Configures an MPAndroidChart LineChart and its title, axis-label and reading views from a
 * LineProperty, in one of two modes. showMultiSeries plots one series, or three when a second or
 * third list is given, and takes the x bounds from the first list. showSingleSeries plots one
 * series on fixed log-scale x bounds, turning labels back into linear values through toLinearValue
 * and NumberFormatter.formatMetric. Both methods paint every view with the same themed background.
 * When property.showReading is set, they install a listener that writes the tapped point's x and y
 * into the two reading views.
 */
package rensadex.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norritec.chart_common.LineProperty;
import com.norritec.rensadex.R;

import app.util.ThemeUtils;

import java.util.ArrayList;

import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Binds a line chart plus its title, axis label and reading views, and restyles them on each
 * call to one of the show methods.
 */
public class ChartPanel {
    /**
     * Log tag used by both reading listeners when a point is selected.
     */
    final String tag = "RensaDex";


    LineChart chart;
    TextView titleView;
    TextView yLabelView;
    TextView xLabelView;

    LinearLayout chartLayout;

    LinearLayout chartAllLayout;

    LinearLayout readingLayout;

    TextView readingXView;

    TextView readingYView;

    /**
     * Set from the act argument by showMultiSeries only; showSingleSeries leaves it as it was.
     */
    Activity activity;


    public ChartPanel(LineChart chart, TextView titleView, TextView yLabelView, TextView xLabelView,
                      LinearLayout chartLayout, LinearLayout chartAllLayout, LinearLayout readingLayout,
                      TextView readingXView, TextView readingYView) {
        this.chart = chart;
        this.titleView = titleView;
        this.yLabelView = yLabelView;
        this.xLabelView = xLabelView;
        this.chartLayout = chartLayout;
        this.chartAllLayout = chartAllLayout;
        this.readingLayout = readingLayout;
        this.readingXView = readingXView;
        this.readingYView = readingYView;
    }

    /**
     * Turns a base-ten exponent back into the linear value, e.g. 2.5 gives about 316.2 and 3 gives
     * 1000; the result is narrowed to float, so exponents above about 38.5 become Infinity.
     */
    private float toLinearValue(double exponentValue) {
        return (float) Math.pow(10, exponentValue);
    }


    /**
     * All plotted sets share property.label as legend text; property.title, xLabel and yLabel must
     * be non-null because their length is read, and an empty string hides the matching view.
     */
    public void showMultiSeries(Context ctx, Activity act, ArrayList<Entry> values1, ArrayList<Entry> values2, ArrayList<Entry> values3, LineProperty property) {
        this.activity = act;
        ArrayList dataSets = new ArrayList<>();
        int v_length = 1;
        // v_length is 0 for the three-series layout and 1 for a single series; three sets are
        // built as soon as either values2 or values3 is non-null, so both lists reach LineDataSet
        // even if only one was given.
        if ((values2 != null) || (values3 != null)) {
            v_length = 0;
        } else {
            v_length = 1;
        }
        // One themed colour, computed once, is applied to the chart and every surrounding view
        // below, so the panel reads as one block.
        int bg_color = ThemeUtils.toDarkColor(act, act.getResources().getColor(R.color.chart_bg));

        titleView.setText(property.title);
        xLabelView.setText(property.xLabel);
        yLabelView.setText(property.yLabel);

        this.titleView.setVisibility(property.title.length() != 0 ? View.VISIBLE : View.GONE);
        this.xLabelView.setVisibility(property.xLabel.length() != 0 ? View.VISIBLE : View.GONE);
        this.yLabelView.setVisibility(property.yLabel.length() != 0 ? View.VISIBLE : View.GONE);


        chartLayout.setBackgroundColor(bg_color);
        chartAllLayout.setBackgroundColor(bg_color);
        this.readingLayout.setBackgroundColor(bg_color);
        this.titleView.setBackgroundColor(bg_color);
        this.xLabelView.setBackgroundColor(bg_color);
        this.yLabelView.setBackgroundColor(bg_color);
        this.readingXView.setBackgroundColor(bg_color);
        this.readingYView.setBackgroundColor(bg_color);

        LineDataSet set1 = new LineDataSet(values1, property.label);
        set1.setValueTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        dataSets.add(set1);

        LineDataSet set2 = null;
        LineDataSet set3 = null;


        if (v_length == 0) {
            set2 = new LineDataSet(values2, property.label);
            set2.setValueTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
            dataSets.add(set2);

            set3 = new LineDataSet(values3, property.label);
            set3.setValueTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
            dataSets.add(set3);
        }

        // Only set1 loses highlighting here; in the three-series case set2 and set3 keep the
        // library default.
        if (property.showReading == false) {
            set1.setHighlightEnabled(false);
        }

        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.setBackgroundColor(bg_color);
        chart.setDrawGridBackground(false);
        chart.invalidate();
        chart.setDrawBorders(true);
        chart.setBorderWidth(1F);
        chart.setBorderColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));


        chart.getDescription().setEnabled(false);

        // The legend is only ever disabled here, never re-enabled, so after one call with
        // showLegend false it stays hidden on later calls on the same chart.
        if (property.showLegend == false) {
            chart.getLegend().setEnabled(false);
        }

        // A single series takes its colours from property.lineColor; three series use the fixed blue,
        // light green and red, in that order.
        if (v_length == 1) {
            // single
            set1.setLineWidth(2F);
            set1.setColor(property.lineColor);
            set1.setValueTextSize(15F);
            set1.setValueTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
            set1.setDrawFilled(false);
            set1.setCircleColor(property.lineColor);
            set1.setCircleRadius(5F);
            set1.setCircleHoleColor(property.lineColor);
        } else {

            int[] color_array = {
                    act.getResources().getColor(R.color.blue),
                    act.getResources().getColor(R.color.light_green),
                    act.getResources().getColor(R.color.red)
            };

            LineDataSet[] object_array =
                    {
                            set1,
                            set2,
                            set3
                    };

            // With cubic false, the loop turns off point circles on all three sets, so the radius
            // and hole colour set just above only show when cubic is true.
            for (int i = 0; i < 3; i++) {
                object_array[i].setLineWidth(2F);
                object_array[i].setColor(color_array[i]);
                object_array[i].setValueTextSize(15F);
                object_array[i].setValueTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
                object_array[i].setDrawFilled(false);

                object_array[i].setCircleColor(color_array[i]);
                object_array[i].setCircleRadius(5F);
                object_array[i].setCircleHoleColor(color_array[i]);

                if (property.cubic == false)
                    object_array[i].setDrawCircles(false);
            }
        }

        // Repeats the circle switch for set1 so the single-series branch also honours cubic.
        if (property.cubic == false)
            set1.setDrawCircles(false);

        // Only the left y axis is shown; it and the bottom x axis get the same themed grey text.
        chart.getAxisRight().setEnabled(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        chart.getAxisLeft().setTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        // Labels come from formatXLabel, which returns an empty string here, so x-axis labels stay
        // blank unless a subclass overrides it.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return formatXLabel(value);

            }
        });

        // Bounds come from the first and last entries, so values1 is expected in ascending x
        // order; an empty list leaves whatever bounds the axis already had.
        if (values1.size() != 0) {
            xAxis.setAxisMinimum(values1.get(0).getX());
            xAxis.setAxisMaximum(values1.get(values1.size() - 1).getX());
        }


        // Asks for about five labels without forcing them onto evenly spaced positions.
        xAxis.setLabelCount(5, false);

        if (property.showReading) {
            set1.setHighLightColor(Color.RED);
            set1.setHighlightLineWidth(1);

        } else {
            set1.setHighlightEnabled(false);
        }

        // Before any tap each reading shows its name, "---" and its unit; a tap fills in the
        // formatted values, and clearing the selection restores the placeholder.
        if (property.showReading) {
            //show
            readingXView.setText(property.xProp.name + " : --- " + property.xProp.unit);
            readingYView.setText(property.yProp.name + " : --- " + property.yProp.unit);
            readingXView.setVisibility(View.VISIBLE);
            readingYView.setVisibility(View.VISIBLE);
            readingLayout.setVisibility(View.VISIBLE);

            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Log.d(tag, "onValueSelected: " + e.getX() + "," + e.getY());
                    // x goes through formatMetric, so 1500 with two decimals reads "1.50k"
                    // followed by the unit, while y uses plain fixed decimals.
                    readingXView.setText(property.xProp.name + " : " + NumberFormatter.formatMetric(e.getX(), property.xProp.decimals) + property.xProp.unit);
                    readingYView.setText(property.yProp.name + " : " + NumberFormatter.formatFixed(e.getY(), property.yProp.decimals) + property.yProp.unit);
                }

                @Override
                public void onNothingSelected() {
                    readingXView.setText(property.xProp.name + " : --- " + property.xProp.unit);
                    readingYView.setText(property.yProp.name + " : --- " + property.yProp.unit);
                }
            });

        } else {
            //hide text
            this.readingLayout.setVisibility(View.GONE);
            // Only the views are hidden; a listener installed by an earlier call with showReading
            // true stays on the chart.
            readingXView.setVisibility(View.GONE);
            readingYView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string for every value; being public in a non-final class, it is the hook a
     * subclass can override to label the multi-series x axis.
     */
    public String formatXLabel(float m_value) {
        return "";
    }

    /**
     * Unlike showMultiSeries, the x range is fixed to property.xMin..xMax instead of following the
     * data, and x values are treated as base-ten exponents.
     */
    public void showSingleSeries(Context ctx, Activity act, ArrayList<Entry> values1, LineProperty property) {

        ArrayList dataSets = new ArrayList<>();

        int bg_color = ThemeUtils.toDarkColor(act, act.getResources().getColor(R.color.chart_bg));

        titleView.setText(property.title);
        xLabelView.setText(property.xLabel);
        yLabelView.setText(property.yLabel);

        this.titleView.setVisibility(property.title.length() != 0 ? View.VISIBLE : View.GONE);
        this.xLabelView.setVisibility(property.xLabel.length() != 0 ? View.VISIBLE : View.GONE);
        this.yLabelView.setVisibility(property.yLabel.length() != 0 ? View.VISIBLE : View.GONE);

        this.chartLayout.setBackgroundColor(bg_color);
        this.chartAllLayout.setBackgroundColor(bg_color);
        this.readingLayout.setBackgroundColor(bg_color);
        this.titleView.setBackgroundColor(bg_color);
        this.xLabelView.setBackgroundColor(bg_color);
        this.yLabelView.setBackgroundColor(bg_color);
        this.readingXView.setBackgroundColor(bg_color);
        this.readingYView.setBackgroundColor(bg_color);

        LineDataSet set1 = new LineDataSet(values1, property.label);
        set1.setValueTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        chart.setData(data);
        chart.setBackgroundColor(bg_color);
        chart.setDrawGridBackground(false);
        chart.invalidate();
        chart.setDrawBorders(true);
        chart.setBorderWidth(1F);
        chart.setBorderColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));

        chart.getDescription().setEnabled(false);

        if (property.showLegend == false) {
            chart.getLegend().setEnabled(false);
        }

        // single
        set1.setLineWidth(2F);
        set1.setColor(property.lineColor);
        set1.setValueTextSize(15F);
        set1.setValueTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        set1.setDrawFilled(false);
        set1.setCircleColor(property.lineColor);
        // Circles are smaller here than in showMultiSeries (3 against 5) and get no hole colour.
        set1.setCircleRadius(3F);

        if (property.cubic == false)
            set1.setDrawCircles(false);

        chart.getAxisRight().setEnabled(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // x values are exponents of ten
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // With decimals 1, an axis value of 3 becomes 1000 and shows as "1.0k", and a
                // value of -3 becomes 0.001 and shows as "1.0m".
                return NumberFormatter.formatMetric(toLinearValue(value), property.decimals);
            }
        });

        xAxis.setAxisMinimum(property.xMin);
        xAxis.setAxisMaximum(property.xMax);
        // Forcing one label per integer step puts a label on each decade: xMin 0 and xMax 6 give 7
        // labels, at 10^0 through 10^6.
        xAxis.setLabelCount(property.xMax - property.xMin + 1, true);

        xAxis.setTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        chart.getAxisLeft().setTextColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));

        if (property.showReading) {
            set1.setHighLightColor(Color.RED);
            set1.setHighlightLineWidth(1);

        } else {
            set1.setHighlightEnabled(false);
        }


        if (property.showReading) {
            //show
            readingXView.setText(property.xProp.name + " : --- " + property.xProp.unit);
            readingYView.setText(property.yProp.name + " : --- " + property.yProp.unit);
            readingXView.setVisibility(View.VISIBLE);
            readingYView.setVisibility(View.VISIBLE);
            readingLayout.setVisibility(View.VISIBLE);

            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Log.d(tag, "onValueSelected: " + e.getX() + "," + e.getY());
                    // The tapped x is an exponent, so it is converted back first: x = 2 with one
                    // decimal reads "100.0" followed by the unit.
                    readingXView.setText(property.xProp.name + " : " + NumberFormatter.formatMetric(toLinearValue(e.getX()), property.xProp.decimals) + property.xProp.unit);
                    readingYView.setText(property.yProp.name + " : " + NumberFormatter.formatFixed(e.getY(), property.yProp.decimals) + property.yProp.unit);
                }

                @Override
                public void onNothingSelected() {
                    readingXView.setText(property.xProp.name + " : --- " + property.xProp.unit);
                    readingYView.setText(property.yProp.name + " : --- " + property.yProp.unit);
                }
            });

        } else {
            //hide text
            readingLayout.setVisibility(View.GONE);
            readingXView.setVisibility(View.GONE);
            readingYView.setVisibility(View.GONE);
        }


    }

}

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
import com.norritec.chart_common.LinePropery;
import com.norritec.rensadex.R;

import app.util.ThemeUtils;

import java.util.ArrayList;

import n0.g_2;

import o0.k_2;
import o0.l_2;

import t0.d_2;

/**
 * Binds a line chart plus its title, note, subtitle and stats views, and restyles them on each
 * call to one of the show methods.
 */
public class ChartPanel {
    final String tag = "RensaDex";


    LineChart chart;
    TextView titleView;
    TextView subtitleView;
    TextView noteView;

    LinearLayout topRow;

    LinearLayout middleRow;

    LinearLayout statsRow;

    TextView statOneView;

    TextView statTwoView;

    Activity activity;


    public ChartPanel(LineChart chart, TextView titleView, TextView subtitleView, TextView noteView,
                      LinearLayout topRow, LinearLayout middleRow, LinearLayout statsRow,
                      TextView statOneView, TextView statTwoView) {
        this.chart = chart;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.noteView = noteView;
        this.topRow = topRow;
        this.middleRow = middleRow;
        this.statsRow = statsRow;
        this.statOneView = statOneView;
        this.statTwoView = statTwoView;
    }

    /**
     * Turns a base-ten exponent back into a linear value: 3 gives 1000, -2 gives 0.01. Used where
     * x values are stored as exponents.
     */
    private float toLinearValue(double exponentValue) {
        return (float) Math.pow(10, exponentValue);
    }


    /**
     * Draws one series, or three when either values2 or values3 is non-null. The x-axis range
     * comes from values1 only.
     */
    public void showMultiSeries(Context ctx, Activity act, ArrayList<Entry> values1, ArrayList<Entry> values2, ArrayList<Entry> values3, LinePropery property) {
        this.activity = act;
        ArrayList dataSets = new ArrayList<>();
        int v_length = 1;
        // v_length 0 means the three-series layout; every later branch keys off this flag, so set2
        // and set3 are non-null exactly when it is 0.
        if ((values2 != null) || (values3 != null)) {
            v_length = 0;
        } else {
            v_length = 1;
        }
        // One background colour is applied to the chart and every surrounding row and text view so
        // they read as one panel.
        int bg_color = ThemeUtils.toDarkColor(act, act.getResources().getColor(R.color.chart_bg));

        titleView.setText(property.a);
        noteView.setText(property.c);
        subtitleView.setText(property.d);

        // A view whose text is empty is hidden rather than left as a blank gap.
        this.titleView.setVisibility(property.a.length() != 0 ? View.VISIBLE : View.GONE);
        this.noteView.setVisibility(property.c.length() != 0 ? View.VISIBLE : View.GONE);
        this.subtitleView.setVisibility(property.d.length() != 0 ? View.VISIBLE : View.GONE);


        topRow.setBackgroundColor(bg_color);
        middleRow.setBackgroundColor(bg_color);
        this.statsRow.setBackgroundColor(bg_color);
        this.titleView.setBackgroundColor(bg_color);
        this.noteView.setBackgroundColor(bg_color);
        this.subtitleView.setBackgroundColor(bg_color);
        this.statOneView.setBackgroundColor(bg_color);
        this.statTwoView.setBackgroundColor(bg_color);

        l_2 set1 = new l_2(values1, property.b);
        set1.d0(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        dataSets.add(set1);

        l_2 set2 = null;
        l_2 set3 = null;


        // Both extra sets are built from values2 and values3, whichever of the two triggered the
        // three-series layout.
        if (v_length == 0) {
            set2 = new l_2(values2, property.b);
            set2.d0(ThemeUtils.toDarkColor(act, Color.DKGRAY));
            dataSets.add(set2);

            set3 = new l_2(values3, property.b);
            set3.d0(ThemeUtils.toDarkColor(act, Color.DKGRAY));
            dataSets.add(set3);
        }

        if (property.h == false) {
            set1.m0(false);
        }

        k_2 data = new k_2(dataSets);
        chart.setData(data);
        chart.setBackgroundColor(bg_color);
        chart.setDrawGridBackground(false);
        chart.invalidate();
        chart.setDrawBorders(true);
        chart.setBorderWidth(1F);
        chart.setBorderColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));


        chart.getDescription().g(false);

        if (property.e == false) {
            chart.getLegend().g(false);
        }

        // A single series takes its colours from property.j; three series use the fixed blue,
        // light green and red, in that order.
        if (v_length == 1) {
            // single
            set1.q0(2F);
            set1.b0(property.j);
            set1.e0(15F);
            set1.d0(ThemeUtils.toDarkColor(act, Color.DKGRAY));
            set1.c0(false);
            set1.s0(property.j);
            set1.u0(5F);
            set1.t0(property.j);
        } else {

            int[] color_array = {
                    act.getResources().getColor(R.color.blue),
                    act.getResources().getColor(R.color.light_green),
                    act.getResources().getColor(R.color.red)
            };

            l_2[] object_array =
                    {
                            set1,
                            set2,
                            set3
                    };

            // Index i pairs set i+1 with color_array[i], so the two arrays must stay the same
            // length and order.
            for (int i = 0; i < 3; i++) {
                object_array[i].q0(2F);
                object_array[i].b0(color_array[i]);
                object_array[i].e0(15F);
                object_array[i].d0(ThemeUtils.toDarkColor(act, Color.DKGRAY));
                object_array[i].c0(false);

                object_array[i].s0(color_array[i]);
                object_array[i].u0(5F);
                object_array[i].t0(color_array[i]);

                if (property.f == false)
                    object_array[i].v0(false);
            }
        }

        if (property.f == false)
            set1.v0(false);

        chart.getAxisRight().g(false);

        final g_2 xAxis = chart.getXAxis();
        xAxis.N(g_2.a_2.BOTTOM);
        xAxis.h(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        chart.getAxisLeft().h(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        // Labels come from formatXLabel, which subclasses can override.
        xAxis.J(new p0.e_2() {
            @Override
            public String b(float value) {
                return formatXLabel(value);

            }
        });

        // Bounds are taken from the first and last entries; an empty values1 leaves the axis
        // bounds unchanged.
        if (values1.size() != 0) {
            xAxis.E(values1.get(0).f());
            xAxis.D(values1.get(values1.size() - 1).f());
        }


        xAxis.G(5, false);

        if (property.h) {
            set1.l0(Color.RED);
            set1.p0(1);

        } else {
            set1.m0(false);
        }

        // The stats row starts with "---" placeholders and is filled in when a point is selected.
        // In this method the x value is shown as stored, without exponent conversion.
        if (property.h) {
            //show
            statOneView.setText(property.m.a + " : --- " + property.m.b);
            statTwoView.setText(property.n.a + " : --- " + property.n.b);
            statOneView.setVisibility(View.VISIBLE);
            statTwoView.setVisibility(View.VISIBLE);
            statsRow.setVisibility(View.VISIBLE);

            chart.setOnChartValueSelectedListener(new d_2() {
                @Override
                public void a(Entry e, q0.d_2 h) {
                    Log.d(tag, "onValueSelected: " + e.f() + "," + e.c());
                    statOneView.setText(property.m.a + " : " + NumberFormatter.formatMetric(e.f(), property.m.c) + property.m.b);
                    statTwoView.setText(property.n.a + " : " + NumberFormatter.formatFixed(e.c(), property.n.c) + property.n.b);
                }

                @Override
                public void b() {
                    statOneView.setText(property.m.a + " : --- " + property.m.b);
                    statTwoView.setText(property.n.a + " : --- " + property.n.b);
                }
            });

        } else {
            //hide text
            this.statsRow.setVisibility(View.GONE);
            statOneView.setVisibility(View.GONE);
            statTwoView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty label for every x value, so the multi-series x-axis shows no text unless a
     * subclass overrides this.
     */
    public String formatXLabel(float m_value) {
        return "";
    }

    /**
     * Single-series variant whose x values are base-ten exponents, shown with metric suffixes on a
     * fixed axis span.
     */
    public void showSingleSeries(Context ctx, Activity act, ArrayList<Entry> values1, LinePropery property) {

        ArrayList dataSets = new ArrayList<>();

        int bg_color = ThemeUtils.toDarkColor(act, act.getResources().getColor(R.color.chart_bg));

        titleView.setText(property.a);
        noteView.setText(property.c);
        subtitleView.setText(property.d);

        this.titleView.setVisibility(property.a.length() != 0 ? View.VISIBLE : View.GONE);
        this.noteView.setVisibility(property.c.length() != 0 ? View.VISIBLE : View.GONE);
        this.subtitleView.setVisibility(property.d.length() != 0 ? View.VISIBLE : View.GONE);

        this.topRow.setBackgroundColor(bg_color);
        this.middleRow.setBackgroundColor(bg_color);
        this.statsRow.setBackgroundColor(bg_color);
        this.titleView.setBackgroundColor(bg_color);
        this.noteView.setBackgroundColor(bg_color);
        this.subtitleView.setBackgroundColor(bg_color);
        this.statOneView.setBackgroundColor(bg_color);
        this.statTwoView.setBackgroundColor(bg_color);

        l_2 set1 = new l_2(values1, property.b);
        set1.d0(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        dataSets.add(set1);

        k_2 data = new k_2(dataSets);
        chart.setData(data);
        chart.setBackgroundColor(bg_color);
        chart.setDrawGridBackground(false);
        chart.invalidate();
        chart.setDrawBorders(true);
        chart.setBorderWidth(1F);
        chart.setBorderColor(ThemeUtils.toDarkColor(act, Color.DKGRAY));

        chart.getDescription().g(false);

        if (property.e == false) {
            chart.getLegend().g(false);
        }

        // single
        set1.q0(2F);
        set1.b0(property.j);
        set1.e0(15F);
        set1.d0(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        set1.c0(false);
        set1.s0(property.j);
        set1.u0(3F);

        if (property.f == false)
            set1.v0(false);

        chart.getAxisRight().g(false);

        final g_2 xAxis = chart.getXAxis();
        xAxis.N(g_2.a_2.BOTTOM);

        // x values are exponents of ten
        xAxis.J(new p0.e_2() {
            @Override
            public String b(float value) {
                // Converts the exponent back to linear before formatting, so 3 is labelled "1k" at
                // zero decimals.
                return NumberFormatter.formatMetric(toLinearValue(value), property.o);
            }
        });

        xAxis.E(property.k);
        xAxis.D(property.l);
        // One label per whole exponent across the span: k = -3 and l = 3 give 7 labels.
        xAxis.G(property.l - property.k + 1, true);

        xAxis.h(ThemeUtils.toDarkColor(act, Color.DKGRAY));
        chart.getAxisLeft().h(ThemeUtils.toDarkColor(act, Color.DKGRAY));

        if (property.h) {
            set1.l0(Color.RED);
            set1.p0(1);

        } else {
            set1.m0(false);
        }


        if (property.h) {
            //show
            statOneView.setText(property.m.a + " : --- " + property.m.b);
            statTwoView.setText(property.n.a + " : --- " + property.n.b);
            statOneView.setVisibility(View.VISIBLE);
            statTwoView.setVisibility(View.VISIBLE);
            statsRow.setVisibility(View.VISIBLE);

            chart.setOnChartValueSelectedListener(new d_2() {
                @Override
                public void a(Entry e, q0.d_2 h) {
                    Log.d(tag, "onValueSelected: " + e.f() + "," + e.c());
                    // Same exponent-to-linear conversion as the axis labels, so the readout
                    // matches the tick text.
                    statOneView.setText(property.m.a + " : " + NumberFormatter.formatMetric(toLinearValue(e.f()), property.m.c) + property.m.b);
                    statTwoView.setText(property.n.a + " : " + NumberFormatter.formatFixed(e.c(), property.n.c) + property.n.b);
                }

                @Override
                public void b() {
                    statOneView.setText(property.m.a + " : --- " + property.m.b);
                    statTwoView.setText(property.n.a + " : --- " + property.n.b);
                }
            });

        } else {
            //hide text
            statsRow.setVisibility(View.GONE);
            statOneView.setVisibility(View.GONE);
            statTwoView.setVisibility(View.GONE);
        }


    }

}

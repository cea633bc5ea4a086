/*
 * Stand-in for MPAndroidChart (not served as a jar here; a chart renderer, not rebuilt): only the
 * members the app calls, with the library's names.
 * It keeps its LineData and draws each data set as plain lines inside a border; a touch selects
 * the nearest entry of the first data set.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    LineData data;
    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis();
    final YAxis axisRight = new YAxis();
    final Description description = new Description();
    final Legend legend = new Legend();
    boolean drawBorders;
    float borderWidth = 1f;
    int borderColor = Color.BLACK;
    OnChartValueSelectedListener selectionListener;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** x range of the data or of the axis, whichever the axis sets. */
    float[] range(boolean isX) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    float v = isX ? e.getX() : e.getY();
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        if (isX && xAxis.isAxisMinCustom()) min = xAxis.mAxisMinimum;
        if (isX && xAxis.isAxisMaxCustom()) max = xAxis.mAxisMaximum;
        if (!isX && axisLeft.isAxisMinCustom()) min = axisLeft.mAxisMinimum;
        if (!isX && axisLeft.isAxisMaxCustom()) max = axisLeft.mAxisMaximum;
        if (min > max) return new float[]{0, 1};
        if (min == max) return new float[]{min - 1, max + 1};
        return new float[]{min, max};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(0, 0, w - 1, h - 1, paint);
        }
        if (data == null) return;
        float[] xr = range(true), yr = range(false);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            Entry prev = null;
            for (Entry e : set.getEntries()) {
                if (prev != null) {
                    canvas.drawLine(px(prev.getX(), xr, w), py(prev.getY(), yr, h), px(e.getX(), xr, w), py(e.getY(), yr, h), paint);
                }
                prev = e;
            }
        }
    }

    static float px(float x, float[] r, float w) {
        return (x - r[0]) / (r[1] - r[0]) * w;
    }

    static float py(float y, float[] r, float h) {
        return h - (y - r[0]) / (r[1] - r[0]) * h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectionListener == null || data == null || data.getDataSetCount() == 0) return false;
        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
        float[] xr = range(true);
        float x = xr[0] + event.getX() / getWidth() * (xr[1] - xr[0]);
        Entry nearest = null;
        for (Entry e : data.getDataSets().get(0).getEntries()) {
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) nearest = e;
        }
        if (nearest == null) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), 0));
        }
        return true;
    }
}

/*
 * Stand-in for MPAndroidChart (not served as a jar here; a chart renderer, not rebuilt): only the
 * members the app calls, with the library's names.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum;
    public float mAxisMaximum;
    boolean customMin;
    boolean customMax;
    int labelCount = 6;
    ValueFormatter formatter = new ValueFormatter() {
    };

    public void setAxisMinimum(float min) {
        customMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        mAxisMaximum = max;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setValueFormatter(ValueFormatter f) {
        formatter = f;
    }

    public boolean isAxisMinCustom() {
        return customMin;
    }

    public boolean isAxisMaxCustom() {
        return customMax;
    }
}

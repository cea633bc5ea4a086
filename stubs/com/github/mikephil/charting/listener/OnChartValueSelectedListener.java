/*
 * Stand-in for MPAndroidChart (not served as a jar here; a chart renderer, not rebuilt): only the
 * members the app calls, with the library's names.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}

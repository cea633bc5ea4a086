/*
 * Stand-in for MPAndroidChart (not served as a jar here; a chart renderer, not rebuilt): only the
 * members the app calls, with the library's names.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

}

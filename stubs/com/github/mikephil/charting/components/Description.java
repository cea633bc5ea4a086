/*
 * Stand-in for MPAndroidChart (not served as a jar here; a chart renderer, not rebuilt): only the
 * members the app calls, with the library's names.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

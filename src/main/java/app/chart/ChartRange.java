/*
 * Serializable chart axis range that defaults to 0–10. setRange stores new bounds, marks the range
 * manual and returns itself for chaining. The getters narrow the bounds to float.
 */
package app.chart;

import java.io.Serializable;
import java.util.Locale;

public class ChartRange implements Serializable {
  double min = 0.0;
  double max = 10.0;
  boolean manual = false;

  public float getMax() {
    return (float) max;
  }

  public float getMin() {
    return (float) min;
  }

  public boolean isManual() {
    return manual;
  }

  /**
   * Uses the default locale, so the decimal separator can be a comma, as in min=0,0000.
   */
  public String formatRange() {
    return String.format(Locale.getDefault(), "min=%.4f, max=%.4f", min, max);
  }

  public ChartRange setRange(double min, double max) {
    this.min = min;
    this.max = max;
    this.manual = true;
    return this;
  }
}

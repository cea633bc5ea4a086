/*
 * Formats doubles for chart labels and readings. formatMetric scales a value into the range 1 to
 * 1000 and appends a metric prefix letter, while formatFixed prints the value with a fixed number
 * of decimals. Both use the device locale, so the decimal separator may be a comma.
 */
package rensadex.chart;

import java.util.Locale;

public abstract class NumberFormatter {

      public static String formatMetric(double value, int decimal_places) {
        // decimal_places is pasted into the pattern, so it must be zero or more.
        String fmt = "%." + decimal_places + "f";
        // Any value below 1e-12 other than exactly zero, including every negative number, falls to
        // this exponent pattern; -5 with two decimals gives "-5.00e+00".
        String exp_fmt = "%." + decimal_places + "e";
        // Define suffixes from largest to smallest (e.g., T, G, M, k)
        if (value >= 1_000_000_000_000.0) {
            return String.format(Locale.getDefault(), fmt + "T", value / 1_000_000_000_000.0);
        } else if (value >= 1_000_000_000.0) {
            return String.format(Locale.getDefault(), fmt + "G", value / 1_000_000_000.0);
        } else if (value >= 1_000_000.0) {
            return String.format(Locale.getDefault(), fmt + "M", value / 1_000_000.0);
        } else if (value >= 1_000.0) {
            return String.format(Locale.getDefault(), fmt + "k", value / 1_000.0);
        } else if (value >= 1.0){
            // The branch is picked before rounding, so 999.96 with one decimal prints "1000.0"
            // here rather than "1.0k".
            return String.format(Locale.getDefault(), fmt, value);
        } else if (value >= 1e-3){
            // 0.00047 with one decimal lands in the next branch and prints "470.0μ"; 0.25 lands
            // here and prints "250.0m".
            return String.format(Locale.getDefault(), fmt + "m", value * 1.0e3);
        } else if (value >= 1e-6){
            return String.format(Locale.getDefault(), fmt + "μ", value * 1.0e6);
        } else if (value >= 1e-9){
            return String.format(Locale.getDefault(), fmt + "n", value * 1.0e9);
        } else if (value >= 1e-12){
            // p case
            return String.format(Locale.getDefault(), fmt  +"p", value * 1.0e12);
        } else if (value == 0) {
            // Zero case
            return "0";
        }
        else {
            // exponent notation
            return String.format(Locale.getDefault(), exp_fmt, value);
        }

    }

      public static String formatFixed(double value, int decimal_places) {
        String fmt = "%." + decimal_places + "f";
        return String.format(Locale.getDefault(), fmt, value);
    }
}

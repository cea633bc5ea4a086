/*
 * Formats passed over total as a localized pass label plus a one-decimal percentage, or dashes
 * while total is zero.
 */
package app.adapter;

import android.content.Context;

import com.norritec.rensadex.R;

import java.util.Locale;

public class PassRateStats {
    public int total = 0;
    public int passed = 0;

    public String formatPassRate(Context ctx) {
        double pct;
        StringBuilder sb = new StringBuilder();
        sb.append(ctx.getString(R.string.pass) + " : ");

        if (total == 0) {
            sb.append("---");
        } else {
            // Passed 3 of total 8 gives 37.5%.
            pct = (passed * 1.0) / (total) * 100;
            sb.append( String.format(Locale.getDefault(), "%.1f%%", pct));
        }
        return sb.toString();
    }

}

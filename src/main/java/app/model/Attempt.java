/*
 * Holds one serializable pass-or-fail attempt linked to a session through sessionId; getResultText
 * turns the passed flag into the localized pass or fail string.
 */
package app.model;

import android.content.Context;

import com.norritec.rensadex.R;

import java.io.Serializable;

public class Attempt implements Serializable {
    public long id = -1;
    public long sessionId;
    public int patternIndex = 0;
    public boolean passed = false;

    public Attempt() {
    }

    public String getResultText(Context context) {
        if (passed) {
            return context.getString(R.string.pass);
        } else {
            return context.getString(R.string.fail);
        }
    }
}

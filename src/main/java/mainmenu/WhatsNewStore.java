package mainmenu;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The what's-new entries shipped in assets/whatsnew.txt, one a line, oldest first. The count of
 * entries already shown is kept in the "pref" file, so the dialog comes back only when a newer
 * entry ships.
 */
public class WhatsNewStore {
    static final String ASSET = "whatsnew.txt";
    static final String KEY_SHOWN = "WhatsNewShown";
    final Context context;

    public WhatsNewStore(Context context) {
        this.context = context;
    }

    public boolean shouldShow() {
        return getEntries(context).size() > prefs(context).getInt(KEY_SHOWN, 0);
    }

    /**
     * Each entry ends with its own line break, so callers can join them as they are.
     */
    public ArrayList getEntries(Context c) {
        ArrayList<String> entries = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() != 0) entries.add(line.trim() + "\n");
            }
        } catch (IOException e) {
            // no entries shipped
        }
        return entries;
    }

    public void markShown(Context c) {
        prefs(c).edit().putInt(KEY_SHOWN, getEntries(c).size()).apply();
    }

    static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }
}

/*
 * Stand-in for the house-ads service's catalogue (an ad service, not rebuilt here): neutral
 * placeholder entries, more of them than any screen shows rows, with example store links.
 */
package ads;

import com.norritec.rensadex.R;

import java.util.ArrayList;

import adsdata.AdItem;

public class AdRepository {
    static final int COUNT = 24;
    static final int[] ICONS = {R.drawable.ad_icon1, R.drawable.ad_icon2, R.drawable.ad_icon3, R.drawable.ad_icon4};

    public ArrayList items = new ArrayList<AdItem>();

    /** The placeholder entries are all in English, so englishOnly keeps every one. */
    public AdRepository(boolean englishOnly) {
        for (int i = 1; i <= COUNT; i++) {
            String pkg = "com.example.sample" + i;
            items.add(new AdItem(ICONS[i % ICONS.length], "Sample app " + i, "Placeholder entry " + i, pkg,
                    "market://details?id=" + pkg));
        }
    }
}

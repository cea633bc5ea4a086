package adsdata;

import com.norritec.rensadex.R;

/** The ads wall's layout. */
public abstract class AdLayoutRes {
    public static final int LAYOUT = R.layout.activity_ads_wall;
}

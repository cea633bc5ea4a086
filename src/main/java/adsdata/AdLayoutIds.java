package adsdata;

import com.norritec.rensadex.R;

/** The ads wall's row container and its close area. */
public abstract class AdLayoutIds {
    public static final int CONTAINER = R.id.ll_ads;
    public static final int CLOSE_LAYOUT = R.id.ll_close;
}

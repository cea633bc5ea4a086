package adsdata;

/** The fade that shows a freshly shuffled ad. */
public abstract class AdAnimations {
    public static final int FADE_IN = android.R.anim.fade_in;
}

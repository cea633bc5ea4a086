package app.ratio;

/**
 * Subclasses receive ratio changes through setRatio.
 */
public abstract class RatioListener extends RatioBase {
    /**
     * Sets the ratio.
     *
     * @param new_ratio  new ratio
     */
    public abstract void setRatio(float new_ratio);
}

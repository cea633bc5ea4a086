package adsdata;

/**
 * One house-ad entry: icon, title, subtitle, package and store link.
 */
public class AdItem {
    public int imageRes;
    public String title;
    public String subtitle;
    public String packageName;
    public String storeLink;

    public AdItem(int imageRes, String title, String subtitle, String packageName, String storeLink) {
        this.imageRes = imageRes;
        this.title = title;
        this.subtitle = subtitle;
        this.packageName = packageName;
        this.storeLink = storeLink;
    }
}

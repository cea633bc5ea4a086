package mainmenu;

/**
 * One tile of the main menu: its title, icon and the screen it opens.
 */
public class MenuEntry {
    public String title;
    public int iconRes;
    public Class activityClass;

    public MenuEntry(String title, int iconRes, Class activityClass) {
        this.title = title;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
    }
}

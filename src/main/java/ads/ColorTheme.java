package ads;

import android.graphics.Color;

/**
 * Text and row colours of the ads wall for a named theme.
 */
public class ColorTheme {
    public enum ColorName {LIGHT_GRAY}

    final ColorName name;

    public ColorTheme(ColorName name) {
        this.name = name;
    }

    public int getTextColor() {
        return Color.rgb(0x21, 0x21, 0x21);
    }

    public int getBackgroundColor() {
        return Color.rgb(0xE0, 0xE0, 0xE0);
    }
}

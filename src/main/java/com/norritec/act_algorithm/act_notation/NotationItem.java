/*
 * Holds one notation entry: a comma-separated label, its icon ids and an HTML page path;
 * out-of-range lookups return an empty string or -1.
 */
package com.norritec.act_algorithm.act_notation;

public class NotationItem {
    String name;
    int icons[];
    String html;

    public NotationItem(String name, int icons[], String html) {
        this.name = name;
        this.icons = icons;
        this.html = html;
    }

    public String getNamePart(int index) {
        // Parts keep their leading space, so "R, R', R2" at index 1 gives " R'".
        String[] arr = name.split(",");
        if (index >= 0 && index < arr.length) {
            return arr[index];
        }
        return "";
    }

    public int getIcon(int index) {
        if (index >= 0 && index < icons.length) {
            return icons[index];
        }
        return -1;
    }
}

/*
 * Holds a number and a label; AboutListAdapter displays only the label.
 */
package app.backup;

public class IdLabel {
    int number;
    String label;

    public IdLabel(final int number, final String label) {
        this.number = number;
        this.label = label;
    }
}

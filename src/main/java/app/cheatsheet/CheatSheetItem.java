package app.cheatsheet;

// CheatSheetitem consist 1 record of cheatsheet
public class CheatSheetItem {
    public String name;               //item name
    public int order;                       // order
    /**
     * Not set by the constructor, so a new item starts unchecked.
     */
    public boolean checked;            // item checked = true
    public String description;              // description

    /**
     * CheatSheetItem constructor
     *
     * @param _name  item name
     * @param _order order
     * @param _desc  description
     */
    public CheatSheetItem(String _name, int _order, String _desc) {
        name = _name;
        order = _order;
        description = _desc;
    }

    /**
     * Check this entry.
     *
     * @return this object
     */
    public CheatSheetItem check() {
        // Returns this so a call can be chained onto the constructor, e.g. new
        // CheatSheetItem(...).check().
        this.checked = true;
        return this;
    }

    /**
     * Uncheck this entry.
     *
     * @return this object
     */
    public CheatSheetItem uncheck() {
        this.checked = false;
        return this;
    }
}

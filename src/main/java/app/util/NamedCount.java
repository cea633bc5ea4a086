package app.util;

public class NamedCount {
    String label = "";
    int count = 0;

    public int getCount() {
        return count;
    }

    /**
     * True for any nonzero count, negative values included.
     */
    public boolean hasCount() {
        return (count == 0) ? false : true;
    }

    /**
     * Set named count
     *
     * @param s name
     * @param i count
     */
    public void set(String s, int i) {
        label = s;
        count = i;
    }
}

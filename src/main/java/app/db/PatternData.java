/*
 * Plain data holder with two ids that start at -1 and a name that starts empty.
 */
package app.db;

public class PatternData {
    public long id=-1;
    public long cubeId=-1;
    public String name="";

    public PatternData() {
    }
}

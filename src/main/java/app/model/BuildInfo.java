package app.model;

public class BuildInfo {

    /**
     * Starts at -1, the value that means no row id is set.
     */
    public long id = -1;

    /**
     * Starts at 0.
     */
    public int buildNumber = 0;

}

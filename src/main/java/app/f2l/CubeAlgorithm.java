/*
 * Holds one solving case as a plain data object and builds the fixed catalogue of 41 cases shown
 * in the list. getAllCases creates a new list and fills it through nine private helpers in turn,
 * each appending one numbered group. The first entry of every group is chained through
 * withSectionName, so it alone carries a header label. The adapter reads name, imageRes,
 * sectionName, isSectionShown and buildDescription from each entry. Each getAllCases call builds
 * new instances, so no CubeAlgorithm is shared between two returned lists.
 */
package app.f2l;

import com.norritec.rensadex.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields are public and mutable and are read directly. The section pair is set together by
 * withSectionName, so hasSection and sectionName stay in step.
 */
public class CubeAlgorithm {
    /**
     * Row title, such as "#1", set as the adapter's name text.
     */
    public String name;
    /**
     * Drawable resource id passed to ImageView.setImageResource.
     */
    public int imageRes;
    /**
     * Relative path to an .htm file, such as "notation/f2l_01.htm".
     */
    public String notationPath;
    /**
     * Move sequence printed after the ↺ mark on the last line of buildDescription.
     */
    public String solution;
    /**
     * Raw list whose elements buildDescription casts to String; a non-String element throws
     * ClassCastException there, and a null list throws NullPointerException.
     */
    public ArrayList algorithms;
    public boolean selected;
    /**
     * Only withSectionName sets this to true; isSectionShown returns it as is.
     */
    public boolean hasSection;
    /**
     * Defaults to an empty string, so it is never null even for entries without a header.
     */
    public String sectionName;

    /**
     * Keeps the list passed in by reference, so later changes the caller makes to it also appear
     * in buildDescription.
     */
    public CubeAlgorithm(String name, int imageRes, String notationPath, ArrayList algorithms, String solution) {
        this.name = name;
        this.imageRes = imageRes;
        this.notationPath = notationPath;
        this.algorithms = algorithms;
        this.solution = solution;
        // Every new case starts unselected and without a header; only withSectionName changes the
        // header part.
        selected = false;
        hasSection = false;
        sectionName="";
    }

    /**
     * Numbers each algorithm from 1, follows each one with a blank line and ends with the
     * solution. For example, algorithms ["A", "B"] and solution "S" give "1. A\r\n\r\n2.
     * B\r\n\r\n↺ S". An empty list gives just "↺ S".
     */
    public String buildDescription() {
        StringBuilder stb = new StringBuilder();
        // Indexing by position lets the printed number be i + 1, so numbering is 1-based and
        // follows list order.
        for (int i = 0; i < algorithms.size(); i++) {
            stb.append((i + 1) + ". ");
            // Two CRLF pairs leave a blank line after every entry, including the last, so the
            // solution line is also set apart by a blank line.
            stb.append((String)algorithms.get(i) + "\r\n\r\n");
        }
        // Appended even when there are no algorithms; a null solution prints as "↺ null" through
        // string concatenation.
        stb.append("↺ " + solution);

        return stb.toString();
    }

    /**
     * The adapter uses this to choose VISIBLE or GONE for the header strip.
     */
    public boolean isSectionShown() {
        return hasSection;
    }
    /**
     * Changes this instance and returns it, so it can be chained onto new CubeAlgorithm(...)
     * inside mlist.add. A second call simply replaces the label.
     */
    public CubeAlgorithm withSectionName(String s) {
        // Set before the label, so any entry given a name always reports a shown section.
        hasSection=true;
        sectionName=s;
        return this;
    }

    /**
     * cases 1-4:easy ones; section "easy inserts"
     */
    private static void addCases1To4(ArrayList mlist) {
        // #1 opens the "Easy inserts" group; the other three entries in this helper keep
        // hasSection false, so one header sits above #1 to #4. Each move list is copied into a new
        // ArrayList because Arrays.asList returns a fixed-size list.
        mlist.add(new CubeAlgorithm(
                "#1",
                R.drawable.f2l_01,
                "notation/f2l_01.htm", new ArrayList(Arrays.asList("U (R U' R')", "y2 U (L U' L')")),
                "R U R' U'")
                .withSectionName("Easy inserts"));

        // No withSectionName here, so the adapter hides the header strip on this row.
        mlist.add(new CubeAlgorithm(
                "#2",
                R.drawable.f2l_02,
                "notation/f2l_02.htm",
                new ArrayList(Arrays.asList(
                        "y' U' (R' U R)",
                        "y U' (L' U L)")),
                "F' U' F U"));

        // Two alternatives in the list make buildDescription number them "1." and "2." before the
        // single "↺" solution line.
        mlist.add(new CubeAlgorithm("#3",
                R.drawable.f2l_03,
                "notation/f2l_03.htm",
                new ArrayList(Arrays.asList(
                        "y' (R' U' R)",
                        "y (L' U' L)")),
                "F' U F"));
        // Closes the first group; the next helper's first entry starts a new header.
        mlist.add(new CubeAlgorithm("#4",
                R.drawable.f2l_04,
                "notation/f2l_04.htm",
                new ArrayList(Arrays.asList(
                        "R U R'",
                        "y2 (L U L')")),
                "R U' R'"));
    }

    /**
     * cases 5-8: section "reposition edge"
     */
    private static void addCases5To8(ArrayList mlist) {
        // #5 opens the "Reposition Edge" group. Its description reads "1. U' (R U R') U2 (R U'
        // R')", a blank line, "2. y2 U' (L U L') U2 (L U' L')", a blank line, then "↺ R U R' U2 R
        // U' R' U".
        mlist.add(new CubeAlgorithm("#5",
                R.drawable.f2l_05,
                "notation/f2l_05.htm",
                new ArrayList(Arrays.asList("U' (R U R') U2 (R U' R')", "y2 U' (L U L') U2 (L U' L')")),
                "R U R' U2 R U' R' U")
                .withSectionName("Reposition Edge"));

        // Group members after the first carry only name, image, path, algorithms and solution; the
        // header fields keep their constructor defaults.
        mlist.add(new CubeAlgorithm("#6",
                R.drawable.f2l_06,
                "notation/f2l_06.htm",
                new ArrayList(Arrays.asList(
                        "y' U (R' U' R) U2 (R' U R)",
                        "y U (L' U' L) U2 (L' U L)")),
                "F' U' F U2 F' U F U'"));
        // The list passed here is wrapped across several lines, but it still holds exactly two
        // strings, numbered 1 and 2.
        mlist.add(new CubeAlgorithm("#7",
                R.drawable.f2l_07,
                "notation/f2l_07.htm",
                new ArrayList(Arrays.asList(
                        "U' (R U2 R') U2 (R U' R')",
                        "y2 U' (L U2 L') U2 (L U' L')")
                ),
                "R U R' U2 R U2 R' U"));
        // Last entry of the Reposition Edge group; the following helper opens the next header with
        // #9.
        mlist.add(new CubeAlgorithm("#8",
                R.drawable.f2l_08,
                "notation/f2l_08.htm",
                new ArrayList(Arrays.asList(
                        "y' U (R' U2 R) U2 (R' U R)",
                        "y U (L' U2 L) U2 (L' U L)")
                ),
                "F' U' F U2 F' U2 F U'"));
    }

    /**
     * cases 9-14, section "Reposition edge and filp corner"
     */
    private static void addCases9To14(ArrayList mlist) {
        // case 9
        mlist.add(new CubeAlgorithm("#9",
                R.drawable.f2l_09,
                "notation/f2l_09.htm",
                new ArrayList(Arrays.asList(
                        "U' (R U' R') U y' (R' U' R)",
                        "y2 U' (L U' L') U y' (L' U' L)")),
                "F' U F U F' U F U'")
                .withSectionName("Reposition Edge and Flip Corner"));
        // case 10
        mlist.add(new CubeAlgorithm("#10",
                R.drawable.f2l_10,
                "notation/f2l_10.htm",
                new ArrayList(Arrays.asList(
                        "U' (R U R') U (R U R')",
                        "y2 U' (L U L') U (L U L')")),
                "R U' R' U' R U' R' U"));
        // case 11
        mlist.add(new CubeAlgorithm("#11",
                R.drawable.f2l_11,
                "notation/f2l_11.htm",
                new ArrayList(Arrays.asList(
                        "U' (R U2 R') U y' (R' U' R)",
                        "y2 U' (L U2 L') U y' (L' U' L)")),
                "F U F2 U F2 U2 F'"));

        // case 12
        mlist.add(new CubeAlgorithm("#12",
                R.drawable.f2l_12,
                "notation/f2l_12.htm",
                new ArrayList(Arrays.asList(
                        "y' U (R' U2 R) U' y (R U R')",
                        "y U (L' U2 L) U' y (L U L')")),
                "R' U' R2 U' R2 U2 R"));
        // case 13
        mlist.add(new CubeAlgorithm("#13",
                R.drawable.f2l_13,
                "notation/f2l_13.htm",
                new ArrayList(Arrays.asList(
                        "y' U (R' U R) U' (R' U' R)",
                        "y U (L' U L) U' (L' U' L)")),
                "F' U F U F' U' F U'"));
        // case 14
        mlist.add(new CubeAlgorithm("#14",
                R.drawable.f2l_14,
                "notation/f2l_14.htm",
                new ArrayList(Arrays.asList(
                        "U' (R U' R') U (R U R')",
                        "y2 U' (L U' L') U (L U L')")),
                "R U' R' U' R U R' U"));
    }

    /**
     * cases 15-18, section "Split Pair by Going Over"
     */
    private static void addCases15To18(ArrayList mlist) {
        // case 15
        mlist.add(new CubeAlgorithm("#15",
                R.drawable.f2l_15,
                "notation/f2l_15.htm",
                new ArrayList(Arrays.asList(
                        "y' (R' U R) U2 y (R U R')",
                        "y (L' U L) U2 y (L U L')")),
                "R U' R' U2 F' U' F")
                .withSectionName("Split Pair by Going Over"));
        // case 16
        mlist.add(new CubeAlgorithm("#16",
                R.drawable.f2l_16,
                "notation/f2l_16.htm",
                new ArrayList(Arrays.asList(
                        "(R U' R') U2 y' (R' U' R)",
                        "y2 (L U' L') U2 y' (L' U' L)")),
                "F' U F U2 R U R'"));
        // case 17
        mlist.add(new CubeAlgorithm("#17",
                R.drawable.f2l_17,
                "notation/f2l_17.htm",
                new ArrayList(Arrays.asList(
                        "(R U2 R') U' (R U R')",
                        "y2 (L U2 L') U' (L U L')")),
                "R U' R' U R U2 R'"));
        // case 18
        mlist.add(new CubeAlgorithm("#18",
                R.drawable.f2l_18,
                "notation/f2l_18.htm",
                new ArrayList(Arrays.asList(
                        "y' (R' U2 R) U (R' U' R)",
                        "y (L' U2 L) U (L' U' L)")),
                "F' U F U' F' U2 F"));
    }

    /**
     * case 19,20,21,22
     */
    private static void addCases19To22(ArrayList mlist) {
        // case 19
        mlist.add(new CubeAlgorithm("#19",
                R.drawable.f2l_19,
                "notation/f2l_19.htm",
                new ArrayList(Arrays.asList(
                        "U (R U2  R') U (R U' R')",
                        "y2 U (L U2 L') U (L U' L')")),
                "R U R' U' R U2 R' U'")
                .withSectionName("Pair Made on Side"));
        // case 20
        mlist.add(new CubeAlgorithm("#20",
                R.drawable.f2l_20,
                "notation/f2l_20.htm",
                new ArrayList(Arrays.asList(
                        "y' U' (R' U2 R) U' (R' U R)",
                        "y U' (L' U2 L) U' (L' U L)")),
                "F' U' F U F' U2 F U"));
        // case 21
        mlist.add(new CubeAlgorithm("#21",
                R.drawable.f2l_21,
                "notation/f2l_21.htm",
                new ArrayList(Arrays.asList(
                        "U2 (R U R') U (R U' R')",
                        "y2 U2 (L U L') U (L U' L')")),
                "R U' R' U2 R U R'"));
        // case 22
        mlist.add(new CubeAlgorithm("#22",
                R.drawable.f2l_22,
                "notation/f2l_22.htm",
                new ArrayList(Arrays.asList(
                        "y' U2 (R' U' R) U' (R' U R)",
                        "y U2 (L' U' L) U' (L' U L)")),
                "F' U' F U F' U F U2"));
    }

    /**
     * case 23,24; section "Weird"
     */
    private static void addCases23To24(ArrayList mlist) {
        // case 23
        mlist.add(new CubeAlgorithm("#23",
                R.drawable.f2l_23,
                "notation/f2l_23.htm",
                new ArrayList(Arrays.asList(
                        "U (R U' R') U' (R U' R') U (R U' R')",
                        "y2 U (L U' L') U' (L U' L') U (L U' L')")),
                "R U' R' F' U' F R U' R'").
                withSectionName("Weird"));
        // case 24
        mlist.add(new CubeAlgorithm("#24",
                R.drawable.f2l_24,
                "notation/f2l_24.htm",
                new ArrayList(Arrays.asList(
                        "F (U R U' R') F' (R U' R') ",
                        "y2 U' L F' L F L2' U (L U' L') ")),
                "F' U F R U R' F' U F"));
    }

    /**
     * addCases25To30(), case 25-30, corner in place, edge in U layer
     */
    private static void addCases25To30(ArrayList mlist) {
        // case 25
        mlist.add(new CubeAlgorithm("#25",
                R.drawable.f2l_25,
                "notation/f2l_25.htm",
                new ArrayList(Arrays.asList(
                        "R' F' R (U R U' R') F", "U' F' (R U R' U') R' F R ")),
                "R U' R' F R' F' R U")
                .withSectionName("Corner in Place, Edge in U Face"));
        // case 26
        mlist.add(new CubeAlgorithm("#26",
                R.drawable.f2l_26,
                "notation/f2l_26.htm",
                new ArrayList(Arrays.asList(
                        "U (R U' R') (F R' F' R) ",
                        "U (R U' R') U' y' (R' U R)")),
                "F' U F R' F R F' U'"));
        // case 27
        mlist.add(new CubeAlgorithm("#27",
                R.drawable.f2l_27,
                "notation/f2l_27.htm",
                new ArrayList(Arrays.asList(
                        "(R U' R') U (R U' R')",
                        "y2 (L U' L') U (L U' L')")),
                "R U R' U' R U R'"));
        // case 28
        mlist.add(new CubeAlgorithm("#28",
                R.drawable.f2l_28,
                "notation/f2l_28.htm",
                new ArrayList(Arrays.asList(
                        "(R U R') U' (F R' F' R)",
                        "y' (R' U R) U' (R' U R) ")),
                "F' U' F U F' U' F"));
        // case 29
        mlist.add(new CubeAlgorithm("#29",
                R.drawable.f2l_29,
                "notation/f2l_29.htm",
                new ArrayList(Arrays.asList(
                        "(R' F R F') U (R U' R') ",
                        "y' (R' U' R) U (R' U' R)")),
                "F' U F U' F' U F"));
        // case 30
        mlist.add(new CubeAlgorithm("#30",
                R.drawable.f2l_30,
                "notation/f2l_30.htm",
                new ArrayList(Arrays.asList(
                        "(R U R') U' (R U R')",
                        "y2 (L U L') U' (L U L')")),
                "R U' R' U R U' R'"));
    }

    /**
     * addCases31To36, section "Edge in Place, Corner in U face"
     */
    private static void addCases31To36(ArrayList mlist) {
        // case 31
        mlist.add(new CubeAlgorithm("#31",
                R.drawable.f2l_31,
                "notation/f2l_31.htm",
                new ArrayList(Arrays.asList(
                        "U' (R' F R F') (R U' R')",
                        "y2 L U' (L F' L' F) L' ")),
                "R U R' F R' F' R U ")
                .withSectionName("Edge in Place, Corner in U face"));
        // case 32
        mlist.add(new CubeAlgorithm("#32",
                R.drawable.f2l_32,
                "notation/f2l_32.htm",
                new ArrayList(Arrays.asList(
                        "(U R U' R') (U R U' R') (U R U' R')",
                        "y2 (U L U' L') (U L U' L') (U L U' L')")),
                "R U' R' U R U' R' U R U' R'"
        ));
        // case 33
        mlist.add(new CubeAlgorithm("#33",
                R.drawable.f2l_33,
                "notation/f2l_33.htm",
                new ArrayList(Arrays.asList(
                        "U' (R U' R') U2 (R U' R')",
                        "y2 U' (L U' L') U2 (L U' L')")),
                "R U R' U2 R U R' U"
        ));
        // case 34
        mlist.add(new CubeAlgorithm("#34",
                R.drawable.f2l_34,
                "notation/f2l_34.htm",
                new ArrayList(Arrays.asList(
                        "U (R U R') U2 (R U R')",
                        "y2 U (L U L') U2 (L U L')")),
                "R U' R' U2 R U' R' U'"
        ));
        // case 35
        mlist.add(new CubeAlgorithm("#35",
                R.drawable.f2l_35,
                "notation/f2l_35.htm",
                new ArrayList(Arrays.asList(
                        "U2 (R U R') (F R' F' R)",
                        "y2 U' (L U L') U y' (L' U' L)")),
                "F' U F U' R U' R' U"
        ));
        // case 36
        mlist.add(new CubeAlgorithm("#36",
                R.drawable.f2l_36,
                "notation/f2l_36.htm",
                new ArrayList(Arrays.asList(
                        "U2 (R' F R F') U2 (R U R') ",
                        "y' U (R' U' R) U' y (R U R')")),
                "R U' R' U F' U F U'"
        ));
    }

    /**
     * addCases37To41, section "Edge and Corner in Place"
     */
    private static void addCases37To41(ArrayList mlist) {
        // case 37
        mlist.add(new CubeAlgorithm("#37",
                R.drawable.f2l_38,
                "notation/f2l_37.htm",
                new ArrayList(Arrays.asList(
                        "(R' F R F') (R U' R') U (R U' R') U2 (R U' R') ",
                        "(R U2 R') U (R U2 R') U y' (R' U' R)")),
                "R2 U2 F R2 F' U2 R' U R'")
                .withSectionName("Edge and Corner in Place"));
        // case 38
        mlist.add(new CubeAlgorithm("#38",
                R.drawable.f2l_39,
                "notation/f2l_38.htm",
                new ArrayList(Arrays.asList(
                        "(R U' R') U' (R U R') U2 (R U' R')",
                        "y2 (L U' L') U' (L U L') U2 (L U' L')")),
                "R U' R' U R U2 R' U R U' R'"
        ));
        // case 39
        mlist.add(new CubeAlgorithm("#39",
                R.drawable.f2l_40,
                "notation/f2l_39.htm",
                new ArrayList(Arrays.asList(
                        "(R U' R') U (R U2 R') U (R U' R')",
                        "y2 (L U' L') U (L U2 L') U (L U' L')")),
                "R U' R' U' R U R' U2 R U' R'"
        ));
        // case 40
        mlist.add(new CubeAlgorithm("#40",
                R.drawable.f2l_41,
                "notation/f2l_40.htm",
                new ArrayList(Arrays.asList(
                        "R F (U R U' R') F' U' R'",
                        "(R U' R') U' (R U' R') U y' (R' U' R)")),
                "R U' R' F' L' U2 L F"
        ));
        // case 41
        mlist.add(new CubeAlgorithm("#41",
                R.drawable.f2l_42,
                "notation/f2l_41.htm",
                new ArrayList(Arrays.asList(
                        "R U F (R U R' U') F' R'",
                        "(R U R') U' (R U' R') U2 y' (R' U' R)")),
                "F' L' U2 L F R U R'"
        ));
    }


    /**
     * get array containing all algorithm case
     */
    public static ArrayList getAllCases() {
        // The Javadoc above covers what is returned; the steps below fix the order of the entries.
        ArrayList mlist;

        // A new list on each call, so callers may change entries, such as the selected flag,
        // without affecting later calls.
        mlist = new ArrayList();
        // The helpers must run in this order, because list position becomes both the adapter's row
        // position and the case order. Cases #1 to #4 land at positions 0 to 3.
        addCases1To4(mlist);

        // Cases #5 to #8 go to positions 4 to 7.
        addCases5To8(mlist);

        // Cases #9 to #14 go to positions 8 to 13.
        addCases9To14(mlist);

        // Cases #15 to #18 go to positions 14 to 17.
        addCases15To18(mlist);

        // Cases #19 to #22 go to positions 18 to 21, with #19 carrying the "Pair Made on Side"
        // header.
        addCases19To22(mlist);

        // Only two entries, #23 and #24, at positions 22 and 23.
        addCases23To24(mlist);

        // Cases #25 to #30 go to positions 24 to 29.
        addCases25To30(mlist);

        // Cases #31 to #36 go to positions 30 to 35.
        addCases31To36(mlist);

        // Cases #37 to #41 go to positions 36 to 40, completing 41 entries.
        addCases37To41(mlist);

        // Nine of the 41 entries, one for each helper, have hasSection true.
        return mlist;
    }

}

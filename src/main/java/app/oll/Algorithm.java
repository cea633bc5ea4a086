/*
 * Models one named move sequence with its image resource, notation path, move lines and solution
 * string, and builds the whole fixed catalogue of such entries. getAllAlgorithms calls fifteen
 * private group builders in a fixed order, and each builder appends new instances. The first entry
 * of every group is marked with withSection, and some entries with withTwoLook; both are chained
 * right after the constructor because they mutate and return the same instance. getSteps and
 * getDisplayName turn an entry into the text the adapter shows.
 */
package app.oll;

import com.norritec.rensadex.R;

import java.util.ArrayList;
import java.util.Arrays;

public class Algorithm {
    /**
     * Base name only; the label that is shown comes from getDisplayName, which may append a suffix
     * without changing this field.
     */
    public String name;
    /**
     * Drawable resource id that the adapter passes straight to ImageView.setImageResource.
     */
    public int imageResId;
    /**
     * Relative path string such as "notation/oll_29.htm", stored as given.
     */
    public String notationUrl;
    /**
     * Raw list whose elements getSteps casts to String; every catalogue entry supplies a
     * one-element list.
     */
    public ArrayList moves;
    /**
     * Printed after the ↺ marker by getSteps; a null value would print as "null" through string
     * concatenation.
     */
    public String solution;
    /**
     * Starts false in the constructor, and no method of this class changes it.
     */
    public boolean selected;
    /** If true, " (2-look)" is appended to the displayed name. */
    public boolean twoLook;

    /** Whether this algorithm has a section name. */
    public boolean hasSection;
    /** Name of this algorithm section. */
    public String sectionName;

    /**
     * Stores the five arguments as given; the moves list is kept by reference, not copied. It
     * resets every flag, so section and two-look state can only be switched on afterwards through
     * withSection and withTwoLook.
     */
    public Algorithm(String n, int imgId, String url, ArrayList mv, String sol) {
        name = n;
        imageResId = imgId;
        notationUrl = url;
        moves = mv;
        solution = sol;
        selected=false;
        twoLook=false;
        hasSection=false;
        sectionName="";
    }


    /**
     * Appends four entries. Only the first carries a section, so the adapter draws the "Awkward
     * Shape" header once above Awkward 1, as long as the four stay adjacent in the list.
     */
    private static void addAwkwardAlgorithms(ArrayList<Algorithm> list) {
        // withSection runs on the freshly built object before list.add, so the stored instance
        // already carries the header.
        list.add(new Algorithm(
                "Awkward 1",
                R.drawable.oll_29_awkward1,
                "notation/oll_29.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U' R U' R' F' U' F R U R'"
                )),
                "R U' R' F' U F R U R' U R U' R'"
        ).withSection("Awkward Shape"));

        list.add(new Algorithm(
                "Awkward 2",
                R.drawable.oll_30_awkward2,
                "notation/oll_30.htm",
                new ArrayList<>(Arrays.asList(
                        "F R' F R2 U' R' U' R U R' F2"
                )),
                "F2 R U' R' U R U R2 F' R F'"
        ));


        list.add(new Algorithm(
                "Awkward 3",
                R.drawable.oll_41_awkward3,
                "notation/oll_41.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U R U2 R' F R U R' U' F'"
                )),
                "F U R U' R' F' R U2 R' U' R U' R'"
        ));


        list.add(new Algorithm(
                "Awkward 4",
                R.drawable.oll_42_awkward4,
                "notation/oll_42.htm",
                new ArrayList<>(Arrays.asList(
                        "R' U' R U' R' U2 R F R U R' U' F'"
                )),
                "F U R U' R' F' R' U2 R U R' U R"
        ));

    }

    /**
     * Two entries under the header "Big Lightning Bolt". The header text differs from the entry
     * names, which is fine because the adapter shows sectionName and name separately.
     */
    private static void addLightningAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Lightning 1",
                R.drawable.oll_39_bolt5,
                "notation/oll_39.htm",
                new ArrayList<>(Arrays.asList(
                        "L F' L' U' L U F U' L'"
                )),
                "L U F' U' L' U L F L'"
        ).withSection("Big Lightning Bolt"));


        list.add(new Algorithm(
                "Lightning 2",
                R.drawable.oll_40_bolt6,
                "notation/oll_40.htm",
                new ArrayList<>(Arrays.asList(
                        "R' F R U R' U' F' U R"
                )),
                "R' U' F U R U' R' F' R"
        ));


    }

    /**
     * Two entries under "C Shape". The header sits on C-shape 1 only; C-shape 2 keeps hasSection
     * false and shows no header.
     */
    private static void addCShapeAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "C-shape 1",
                R.drawable.oll_34_c1,
                "notation/oll_34.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R2 U' R' F R U R U' F'"
                )),
                "F U R' U' R' F' R U R2 U' R'"
        ).withSection("C Shape"));

        list.add(new Algorithm(
                "C-shape 2",
                R.drawable.oll_46_c2,
                "notation/oll_46.htm",
                new ArrayList<>(Arrays.asList(
                        "R' U' R' F R F' U R"
                )),
                "R' U' F R' F' R U R"
        ));
    }

    /**
     * Two entries under "Corners Oriented". Move and solution strings are plain display text that
     * getSteps only concatenates and never parses, so any notation in them is accepted.
     */
    private static void addCornerAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Corner 1",
                R.drawable.oll_28_corner1,
                "notation/oll_28.htm",
                new ArrayList<>(Arrays.asList(
                        "r U R' U' r' R U R U' R'"
                )),
                "R U R' U' R' r U R U' r'"
        ).withSection("Corners Oriented"));


        list.add(new Algorithm(
                "Corner 2",
                R.drawable.oll_57_corner2,
                "notation/oll_57.htm",
                new ArrayList<>(Arrays.asList(
                        "D' F L' U' F' L D2 R2 D' R F R"
                )),
                "R' F' R' D R2 D2 L' F U L F' D"
        ));
    }

    /**
     * All seven entries are two-look, so each one shows as, for example, "Cross 4 (2-look)". Only
     * Cross 1 also chains withSection. The order of the two chained calls does not matter, because
     * they set independent fields.
     */
    private static void addCrossAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Cross 1",
                R.drawable.oll_21_edge3,
                "notation/oll_21.htm",
                new ArrayList<>(Arrays.asList(
                        "R U2 R' U' R U R' U' R U' R'"
                )),
                "R U R' U R U' R' U R U2 R'"
        ).withSection("Cross").withTwoLook());


        list.add(new Algorithm(
                "Cross 2",
                R.drawable.oll_22_edge4,
                "notation/oll_22.htm",
                new ArrayList<>(Arrays.asList(
                        "R U2 R2 U' R2 U' R2 U2 R"
                )),
                "R' U2 R2 U R2 U R2 U2 R'"
        ).withTwoLook());

        list.add(new Algorithm(
                "Cross 3",
                R.drawable.oll_23_edge7,
                "notation/oll_23.htm",
                new ArrayList<>(Arrays.asList(
                        "R2 D' R U2 R' D R U2 R"
                )),
                "R' U2 R' D' R U2 R' D R2"
        ).withTwoLook());

        list.add(new Algorithm(
                "Cross 4",
                R.drawable.oll_24_edge5,
                "notation/oll_24.htm",
                new ArrayList<>(Arrays.asList(
                        "r U R' U' r' F R F'"
                )),
                "F R' F' r U R U' r'"
        ).withTwoLook());

        list.add(new Algorithm(
                "Cross 5",
                R.drawable.oll_25_edge6,
                "notation/oll_25.htm",
                new ArrayList<>(Arrays.asList(
                        "F' r U R' U' r' F R"
                )),
                "R' F' r U R U' r' F"
        ).withTwoLook());

        list.add(new Algorithm(
                "Cross 6",
                R.drawable.oll_26_edge1,
                "notation/oll_26.htm",
                new ArrayList<>(Arrays.asList(
                        "R U2 R' U' R U' R'"
                )),
                "R U R' U R U2 R'"
        ).withTwoLook());

        list.add(new Algorithm(
                "Cross 7",
                R.drawable.oll_27_edge2,
                "notation/oll_27.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U R U2 R'"
                )),
                "R U2 R' U' R U' R'"
        ).withTwoLook());
    }

    /**
     * Only Dot 1 and Dot 2 are two-look. Dot 3 to Dot 8 keep their plain names, so the suffix
     * varies within this one section.
     */
    private static void addDotAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Dot 1",
                R.drawable.oll_01_misc1,
                "notation/oll_01.htm",
                new ArrayList<>(Arrays.asList(
                        "R U2 R2 F R F' U2 R' F R F'"
                )),
                "F R' F' R U2 F R' F' R2 U2 R'"
        ).withSection("Dot").withTwoLook());

        list.add(new Algorithm(
                "Dot 2",
                R.drawable.oll_02_misc2,
                "notation/oll_02.htm",
                new ArrayList<>(Arrays.asList(
                        "r U r' U2 r U2 R' U2 R U' r'"
                )),
                "r U R' U2 R U2 r' U2 r U' r'"
        ).withTwoLook());

        list.add(new Algorithm(
                "Dot 3",
                R.drawable.oll_03_misc3,
                "notation/oll_03.htm",
                new ArrayList<>(Arrays.asList(
                        "r' R2 U R' U r U2 r' U M'"
                )),
                "M U' r U2 r' U' R U' R2 r"
        ));

        list.add(new Algorithm(
                "Dot 4",
                R.drawable.oll_04_misc4,
                "notation/oll_04.htm",
                new ArrayList<>(Arrays.asList(
                        "M U' r U2 r' U' R U' R' M'"
                )),
                "M R U R' U r U2 r' U M'"
        ));

        list.add(new Algorithm(
                "Dot 5",
                R.drawable.oll_17_misc7,
                "notation/oll_17.htm",
                new ArrayList<>(Arrays.asList(
                        "F R' F' R2 r' U R U' R' U' M'"
                )),
                "M U R U R' U' r R2 F R F'"
        ));

        list.add(new Algorithm(
                "Dot 6",
                R.drawable.oll_18_misc5,
                "notation/oll_18.htm",
                new ArrayList<>(Arrays.asList(
                        "r U R' U R U2 r2 U' R U' R' U2 r"
                )),
                "r' U2 R U R' U r2 U2 R' U' R U' r'"
        ));

        list.add(new Algorithm(
                "Dot 7",
                R.drawable.oll_19_misc6,
                "notation/oll_19.htm",
                new ArrayList<>(Arrays.asList(
                        "r' R U R U R' U' M' R' F R F'"
                )),
                "F R' F' R M U R U' R' U' R' r"
        ));

        list.add(new Algorithm(
                "Dot 8",
                R.drawable.oll_20_misc8,
                "notation/oll_20.htm",
                new ArrayList<>(Arrays.asList(
                        "r U R' U' M2 U R U' R' U' M'"
                )),
                "M U R U R' U' M2 U R U' r'"
        ));
    }

    /**
     * Four entries under "Fish shape". Like every builder, it only appends, so calling it twice
     * would duplicate both the entries and the header.
     */
    private static void addFishAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Fish 1",
                R.drawable.oll_09_fish1,
                "notation/oll_09.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U' R' F R2 U R' U' F'"
                )),
                "F U R U' R2 F' R U R U' R'"
        ).withSection("Fish shape"));

        list.add(new Algorithm(
                "Fish 2",
                R.drawable.oll_10_fish2,
                "notation/oll_10.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U R' F R F' R U2 R'"
                )),
                "R U2 R' F R' F' R U' R U' R'"
        ));


        list.add(new Algorithm(
                "Fish 3",
                R.drawable.oll_35_fish3,
                "notation/oll_35.htm",
                new ArrayList<>(Arrays.asList(
                        "R U2 R2 F R F' R U2 R'"
                )),
                "R U2 R' F R' F' R2 U2 R'"
        ));

        list.add(new Algorithm(
                "Fish 4",
                R.drawable.oll_37_fish4,
                "notation/oll_37.htm",
                new ArrayList<>(Arrays.asList(
                        "F R' F' R U R U' R'"
                )),
                "R U R' U' R' F R F'"
        ));
    }

    /**
     * All four entries are two-look, and I-shape 1 also opens the "I-Shape" section.
     */
    private static void addIShapeAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "I-shape 1",
                R.drawable.oll_51_i1,
                "notation/oll_51.htm",
                new ArrayList<>(Arrays.asList(
                        "F U R U' R' U R U' R' F'"
                )),
                "F R U R' U' R U R' U' F'"
        ).withSection("I-Shape").withTwoLook());

        list.add(new Algorithm(
                "I-shape 2",
                R.drawable.oll_52_i3,
                "notation/oll_52.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U R U' B U' B' R'"
                )),
                "R B U B' U R' U' R U' R'"
        ).withTwoLook());

        list.add(new Algorithm(
                "I-shape 3",
                R.drawable.oll_55_i4,
                "notation/oll_55.htm",
                new ArrayList<>(Arrays.asList(
                        "R' F R U R U' R2 F' R2 U' R' U R U R'"
                )),
                "R U' R' U' R U R2 F R2 U R' U' R' F' R"
        ).withTwoLook());

        list.add(new Algorithm(
                "I-shape 4",
                R.drawable.oll_56_i2,
                "notation/oll_56.htm",
                new ArrayList<>(Arrays.asList(
                        "r' U' r U' R' U R U' R' U R r' U r"
                )),
                "r' U' r R' U' R U R' U' R U r' U r"
        ).withTwoLook());
    }

    /**
     * Four entries under "Knight Move Shape"; only Knight 1 carries the header, and none of the
     * four is two-look.
     */
    private static void addKnightAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Knight 1",
                R.drawable.oll_13_knight1,
                "notation/oll_13.htm",
                new ArrayList<>(Arrays.asList(
                        "F U R U' R2 F' R U R U' R'"
                )),
                "R U R' U' R' F R2 U R' U' F'"
        ).withSection("Knight Move Shape"));

        list.add(new Algorithm(
                "Knight 2",
                R.drawable.oll_14_knight2,
                "notation/oll_14.htm",
                new ArrayList<>(Arrays.asList(
                        "R' F R U R' F' R F U' F'"
                )),
                "F U F' R' F R U' R' F' R"
        ));

        list.add(new Algorithm(
                "Knight 3",
                R.drawable.oll_15_knight3,
                "notation/oll_15.htm",
                new ArrayList<>(Arrays.asList(
                        "l' U' l L' U' L U l' U l"
                )),
                "l' U' l U' L' U L l' U l"
        ));

        list.add(new Algorithm(
                "Knight 4",
                R.drawable.oll_16_knight4,
                "notation/oll_16.htm",
                new ArrayList<>(Arrays.asList(
                        "r U r' R U R' U' r U' r'"
                )),
                "r U r' U R U' R' r U' r'"
        ));
    }

    /**
     * Four entries under "P-Shape"; P-shape 1 carries the header, and the rest rely on following
     * it directly in the list.
     */
    private static void addPShapeAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "P-shape 1",
                R.drawable.oll_31_p1,
                "notation/oll_31.htm",
                new ArrayList<>(Arrays.asList(
                        "R' U' F U R U' R' F' R"
                )),
                "R' F R U R' U' F' U R"
        ).withSection("P-Shape"));

        list.add(new Algorithm(
                "P-shape 2",
                R.drawable.oll_32_p2,
                "notation/oll_32.htm",
                new ArrayList<>(Arrays.asList(
                        "L U F' U' L' U L F L'"
                )),
                "L F' L' U' L U F U' L'"
        ));

        list.add(new Algorithm(
                "P-shape 3",
                R.drawable.oll_43_p3,
                "notation/oll_43.htm",
                new ArrayList<>(Arrays.asList(
                        "F' U' L' U L F"
                )),
                "F' L' U' L U F"
        ));

        list.add(new Algorithm(
                "P-shape 4",
                R.drawable.oll_44_p4,
                "notation/oll_44.htm",
                new ArrayList<>(Arrays.asList(
                        "F U R U' R' F'"
                )),
                "F R U R' U' F'"
        ));
    }

    /**
     * Six entries, all two-look, with Small L-shape 1 opening "Small L Shape". This is the largest
     * two-look group: six of the catalogue's 19 two-look entries.
     */
    private static void addSmallLAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Small L-shape 1",
                R.drawable.oll_47_l2,
                "notation/oll_47.htm",
                new ArrayList<>(Arrays.asList(
                        "R' U' R' F R F' R' F R F' U R"
                )),
                "R' U' F R' F' R F R' F' R U R"
        ).withSection("Small L Shape").withTwoLook());

        list.add(new Algorithm(
                "Small L-shape 2",
                R.drawable.oll_48_l1,
                "notation/oll_48.htm",
                new ArrayList<>(Arrays.asList(
                        "F R U R' U' R U R' U' F'"
                )),
                "F U R U' R' U R U' R' F'"
        ).withTwoLook());

        list.add(new Algorithm(
                "Small L-shape 3",
                R.drawable.oll_49_l3,
                "notation/oll_49.htm",
                new ArrayList<>(Arrays.asList(
                        "r U' r2 U r2 U r2 U' r"
                )),
                "r' U r2 U' r2 U' r2 U r'"
        ).withTwoLook());

        list.add(new Algorithm(
                "Small L-shape 4",
                R.drawable.oll_50_l4,
                "notation/oll_50.htm",
                new ArrayList<>(Arrays.asList(
                        "r' U r2 U' r2 U' r2 U r'"
                )),
                "r U' r2 U r2 U r2 U' r"
        ).withTwoLook());

        list.add(new Algorithm(
                "Small L-shape 5",
                R.drawable.oll_53_l5,
                "notation/oll_53.htm",
                new ArrayList<>(Arrays.asList(
                        "l' U2 L U L' U' L U L' U l"
                )),
                "l' U' L U' L' U L U' L' U2 l"
        ).withTwoLook());

        list.add(new Algorithm(
                "Small L-shape 6",
                R.drawable.oll_54_l6,
                "notation/oll_54.htm",
                new ArrayList<>(Arrays.asList(
                        "r U2 R' U' R U R' U' R U' r'"
                )),
                "r U R' U R U' R' U R U2 r'"
        ).withTwoLook());
    }

    /**
     * Four entries under "Small Lightning Bolt". Their names use the shortened "S. Lightning"
     * form, which is shown as is.
     */
    private static void addSmallLightningAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "S. Lightning 1",
                R.drawable.oll_07_bolt1,
                "notation/oll_07.htm",
                new ArrayList<>(Arrays.asList(
                        "r U R' U R U2 r'"
                )),
                "r U2 R' U' R U' r'"
        ).withSection("Small Lightning Bolt"));

        list.add(new Algorithm(
                "S. Lightning 2",
                R.drawable.oll_08_bolt2,
                "notation/oll_08.htm",
                new ArrayList<>(Arrays.asList(
                        "l' U' L U' L' U2 l"
                )),
                "l' U2 L U L' U l"
        ));

        list.add(new Algorithm(
                "S. Lightning 3",
                R.drawable.oll_11_bolt3,
                "notation/oll_11.htm",
                new ArrayList<>(Arrays.asList(
                        "r U R' U R' F R F' R U2 r'"
                )),
                "r U2 R' F R' F' R U' R U' r'"
        ));

        list.add(new Algorithm(
                "S. Lightning 4",
                R.drawable.oll_12_bolt4,
                "notation/oll_12.htm",
                new ArrayList<>(Arrays.asList(
                        "M' R' U' R U' R' U2 R U' R r'"
                )),
                "r R' U R' U2 R U R' U R M"
        ));
    }

    /**
     * Two entries under "Square"; Square 1 carries the header and neither entry is two-look, so
     * both display by their plain names.
     */
    private static void addSquareAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "Square 1",
                R.drawable.oll_05_sq1,
                "notation/oll_05.htm",
                new ArrayList<>(Arrays.asList(
                        "l' U2 L U L' U l"
                )),
                "l' U' L U' L' U2 l"
        ).withSection("Square"));

        list.add(new Algorithm(
                "Square 2",
                R.drawable.oll_06_sq2,
                "notation/oll_06.htm",
                new ArrayList<>(Arrays.asList(
                        "r U2 R' U' R U' r'"
                )),
                "r U R' U R U2 r'"
        ));
    }

    /**
     * Two entries under "T-Shape"; each one supplies a single move line, so getSteps numbers only
     * "1.".
     */
    private static void addTShapeAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "T-shape 1",
                R.drawable.oll_33_t1,
                "notation/oll_33.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U' R' F R F'"
                )),
                "F R' F' R U R U' R'"
        ).withSection("T-Shape"));

        list.add(new Algorithm(
                "T-shape 2",
                R.drawable.oll_45_t2,
                "notation/oll_45.htm",
                new ArrayList<>(Arrays.asList(
                        "F R U R' U' F'"
                )),
                "F U R U' R' F'"
        ));
    }

    /**
     * Two entries under "W-Shape". This is the last builder called, so these are the final two
     * rows of the catalogue.
     */
    private static void addWShapeAlgorithms(ArrayList<Algorithm> list) {
        list.add(new Algorithm(
                "W-shape 1",
                R.drawable.oll_36_w1,
                "notation/oll_36.htm",
                new ArrayList<>(Arrays.asList(
                        "L' U' L U' L' U L U L F' L' F"
                )),
                "F' L F L' U' L' U' L U L' U L"
        ).withSection("W-Shape"));

        list.add(new Algorithm(
                "W-shape 2",
                R.drawable.oll_38_w2,
                "notation/oll_38.htm",
                new ArrayList<>(Arrays.asList(
                        "R U R' U R U' R' U' R' F R F'"
                )),
                "F R' F' R U R U R' U' R U' R'"
        ));
    }

    /**
     * Builds a fresh list of new instances on every call, so per-instance state such as selected
     * never carries over between calls. The builders below yield 55 entries in 15 contiguous
     * groups, with 15 section headers and 19 two-look entries. The list is raw, so callers cast
     * its elements, as the adapter does.
     */
    public static ArrayList getAllAlgorithms() {
        ArrayList<Algorithm> list = new ArrayList<>();
        // Call order here is display order. Each group's header is its first entry, so moving a
        // call moves the whole group with its header; splitting a group would leave entries under
        // the wrong header.
        addAwkwardAlgorithms(list);
        addLightningAlgorithms(list);

        addCShapeAlgorithms(list);
        addCornerAlgorithms(list);

        addCrossAlgorithms(list);

        addDotAlgorithms(list);

        addFishAlgorithms(list);

        addIShapeAlgorithms(list);

        addKnightAlgorithms(list);

        addPShapeAlgorithms(list);

        addSmallLAlgorithms(list);

        addSmallLightningAlgorithms(list);

        addSquareAlgorithms(list);

        addTShapeAlgorithms(list);

        addWShapeAlgorithms(list);

        return list;
    }

    /** Returns string representation of algorithms steps. */
    public String getSteps() {
        // Numbers each move line from 1 and follows it with a blank line (two CRLF pairs), then
        // appends the solution after ↺. For T-shape 2 the result is "1. F R U R' U' F'\r\n\r\n↺ F
        // U R U' R' F'". An empty moves list yields only "↺ " plus the solution.
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<moves.size(); i++) {
            sb.append((i+1)+". ");
            // The cast throws ClassCastException if anything other than a String was put in the
            // raw moves list.
            sb.append((String) moves.get(i) + "\r\n\r\n");
        }
        // Appended once, after the loop, so the solution always ends the text with no trailing
        // line break.
        sb.append("↺ " + solution);
        return sb.toString();
    }

    /** Returns the algorithm name for displays */
    public String getDisplayName() {
        // Works on a local copy of the reference, so name itself stays unchanged. For example,
        // "Cross 1" becomes "Cross 1 (2-look)", while "Square 1" stays "Square 1".
        String result = name;
        if (twoLook) {
            result += " (2-look)";
        }
        return result;
    }

    /** Whether this algorithm is <strong>two-look</strong> algorithm
     *
     * @return True if the algorithm is <strong>two-look</strong> algorithm;
     * false otherwise.
     */
    public boolean isTwoLook() {
        return twoLook;
    }

    /** Whether this algorithm has a section name. */
    public boolean hasSection() {
        return hasSection;
    }

    /**
     * Mutates and returns this same instance for chaining. A second call replaces the name, and
     * even an empty name sets hasSection, so the adapter would then show an empty header row.
     */
    public Algorithm withSection(String sectionName) {
        this.hasSection = true;
        this.sectionName = sectionName;
        return this;
    }

    /**
     * Only switches the flag on; nothing in this class switches it off after construction.
     */
    public Algorithm withTwoLook() {
        this.twoLook = true;
        return this;
    }

}

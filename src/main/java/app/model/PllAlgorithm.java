/*
 * Holds the catalog of PLL cases, each with a name, an image resource, a notation page path, a
 * list of alternative algorithms and a separate solution sequence. getAll builds the whole catalog
 * as a new list of new objects on every call, so a selected flag set on one list's entries does
 * not appear in another. markTwoLook returns its receiver so it can be chained inside the list
 * additions. getDisplayName and formatAlgorithms turn an entry into display text.
 */
package app.model;

import com.norritec.rensadex.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PllAlgorithm {
    public boolean twoLook; //is one of the algorithm 2-look PLL?
    public String name;
    public int imageRes;
    /**
     * Relative page path; every entry in getAll uses notation/ followed by pll_, the lower-cased
     * name and .htm, as in notation/pll_ga.htm for Ga.
     */
    public String notationPage;
    /**
     * Raw list of algorithm strings, read back with a String cast in formatAlgorithms; the list
     * passed to the constructor is stored as is.
     */
    ArrayList algorithms;
    /**
     * Shown last by formatAlgorithms after an anticlockwise-arrow mark, apart from the numbered
     * algorithms.
     */
    public String solution;
    /**
     * Starts false for every new entry; nothing in this class sets it to true.
     */
    public boolean selected;

    /**
     * Constructor
     * @param _name          Name of algorithm (e.g. Aa)
     * @param _image_res     Image resource Id
     * @param _notation_page Notation page
     * @param _algorithms    Algorithms
     * @param _solution      Sequence appended after the algorithms list
     */
    public PllAlgorithm(String _name, int _image_res, String _notation_page, ArrayList _algorithms, String _solution) {
        name= _name;
        imageRes = _image_res;
        notationPage = _notation_page;
        algorithms = _algorithms;
        solution =_solution;
        selected=false;
        // Every entry starts as one-look; markTwoLook is the only place in this class that sets
        // twoLook to true.
        twoLook=false;
    }

    /**
     * Get all PLL algorithms
     *
     * @return PLL algorithms array
     */
    public static ArrayList getAll() {
        // Twenty-one entries in a fixed order from Aa to Z; the first eight, Aa to Gd, stay
        // one-look, and the thirteen from H onward are marked two-look.
        ArrayList list = new ArrayList();
        // Each algorithm list is copied into a new ArrayList, so the stored list can be resized,
        // unlike the fixed-size list that Arrays.asList returns.
        list.add(new PllAlgorithm("Aa", R.drawable.pll_aa, "notation/pll_aa.htm",
                new ArrayList<>(Arrays.asList("L2 B2 L' F' L B2 L' F L'",
                        "y' x' L' U L' D2 L U' L' D2 L2",
                        "y x R' U R' D2 R U' R' D2 R2",
                        "y2 x' R2 D2 R' U' R D2 R' U R'")), "x L U' L D2 L' U L D2 L2 x'"));
        list.add(new PllAlgorithm("Ab", R.drawable.pll_ab, "notation/pll_ab.htm",
                new ArrayList<>(
                        Arrays.asList("L2 F2 L B L' F2 L B' L",
                                "y x L U' L D2 L' U L D2 L2",
                                "y2 x R2 D2 R U R' D2 R U' R",
                                "y' x' R U' R D2 R' U R D2 R2")), "x' L' U L' D2 L U' L' D2 L2 x"));
        list.add(new PllAlgorithm("E", R.drawable.pll_e, "notation/pll_e.htm",
                new ArrayList<>(
                        Arrays.asList("x' L' U L D' L' U' L D L' U' L D' L' U L D",
                                "x' R U' R' D R U R' D' R U R' D R U' R' D'")), "D' L' U' L D L' U L D' L' U L D L' U' L x"));
        list.add(new PllAlgorithm("F", R.drawable.pll_f, "notation/pll_f.htm",
                new ArrayList<>(
                        Arrays.asList("R' U' F' R U R' U' R' F R2 U' R' U' R U R' U R")), "R' U' R U' R' U R U R2 F' R U R U' R' F U R"));
        list.add(new PllAlgorithm("Ga", R.drawable.pll_ga, "notation/pll_ga.htm",
                new ArrayList<>(
                        Arrays.asList("R2 U R' U R' U' R U' R2 U' D R' U R D'",
                                "R2 u R' U R' U' R u' R2 y' R' U R")), "D R' U' R D' U R2 U R' U R U' R U' R2"));
        list.add(new PllAlgorithm("Gb", R.drawable.pll_gb, "notation/pll_gb.htm",
                new ArrayList<>(
                        Arrays.asList("R' U' R U D' R2 U R' U R U' R U' R2 D",
                                "y F' U' F R2 u R' U R U' R u' R2")), "D' R2 U R' U R' U' R U' R2 D U' R' U R"));
        list.add(new PllAlgorithm("Gc", R.drawable.pll_gc, "notation/pll_gc.htm",
                new ArrayList<>(
                        Arrays.asList("R2 U' R U' R U R' U R2 U D' R U' R' D",
                                "R2 u' R U' R U R' u R2 y R U' R'")), "D' R U R' D U' R2 U' R U' R' U R' U R2"));
        list.add(new PllAlgorithm("Gd", R.drawable.pll_gd, "notation/pll_gd.htm",
                new ArrayList<>(
                        Arrays.asList("R U R' U' D R2 U' R U' R' U R' U R2 D'",
                                "R U R' y' R2 u' R U' R' U R' u R2")), "D R2 U' R U' R U R' U R2 D' U R U' R'"));
        // markTwoLook runs on the new object before it is added and returns that same object, so
        // the list holds the marked instance.
        list.add(new PllAlgorithm("H", R.drawable.pll_h, "notation/pll_h.htm",
                new ArrayList<>(
                        Arrays.asList("M2 U M2 U2 M2 U M2",
                                "M2 U' M2 U2 M2 U' M2")), "M2 U M2 U2 M2 U M2").markTwoLook());
        list.add(new PllAlgorithm("Ja", R.drawable.pll_ja, "notation/pll_ja.htm",
                new ArrayList<>(
                        Arrays.asList("R2 D R D' R F2 r' F r F2",
                                "y' R' U L' U2 R U' R' U2 R L")), "x U2 r' U' r U2 R' F R' F' R2 x'").markTwoLook());
        list.add(new PllAlgorithm("Jb", R.drawable.pll_jb, "notation/pll_jb.htm",
                new ArrayList<>(
                        Arrays.asList("R U R' F' R U R' U' R' F R2 U' R'")), "R U R2 F' R U R U' R' F R U' R'").markTwoLook());
        list.add(new PllAlgorithm("Na", R.drawable.pll_na, "notation/pll_na.htm",
                new ArrayList<>(
                        Arrays.asList("R U R' U R U R' F' R U R' U' R' F R2 U' R' U2 R U' R'",
                                "z U R' D R2 U' R D' U R' D R2 U' R D'")), "R U R' U2 R U R2 F' R U R U' R' F R U' R' U' R U' R'").markTwoLook());
        list.add(new PllAlgorithm("Nb", R.drawable.pll_nb, "notation/pll_nb.htm",
                new ArrayList<>(
                        Arrays.asList("R' U R U' R' F' U' F R U R' F R' F' R U' R",
                                "z D' R U' R2 D R' U D' R U' R2 D R' U")), "R' U R' F R F' R U' R' F' U F R U R' U' R").markTwoLook());
        list.add(new PllAlgorithm("Ra", R.drawable.pll_ra, "notation/pll_ra.htm",
                new ArrayList<>(
                        Arrays.asList("R U' R' U' R U R D R' U' R D' R' U2 R'",
                                "R U R' F' R U2 R' U2 R' F R U R U2 R'")), "R U2 R D R' U R D' R' U' R' U R U R'").markTwoLook());
        list.add(new PllAlgorithm("Rb", R.drawable.pll_rb, "notation/pll_rb.htm",
                new ArrayList<>(
                        Arrays.asList("R2 F R U R U' R' F' R U2 R' U2 R",
                                "R' U2 R' D' R U' R' D R U R U' R' U' R")), "R' U2 R U2 R' F R U R' U' R' F' R2").markTwoLook());
        list.add(new PllAlgorithm("T", R.drawable.pll_t, "notation/pll_t.htm",
                new ArrayList<>(
                        Arrays.asList("R U R' U' R' F R2 U' R' U' R U R' F'")), "F R U' R' U R U R2 F' R U R U' R'").markTwoLook());
        list.add(new PllAlgorithm("Ua", R.drawable.pll_ua, "notation/pll_ua.htm",
                new ArrayList<>(
                        Arrays.asList("M2 U M U2 M' U M2",
                                "R U' R U R U R U' R' U' R2",
                                "y2 R2 U' R' U' R U R U R U' R")), "M2 U' M U2 M' U' M2").markTwoLook());
        list.add(new PllAlgorithm("Ub", R.drawable.pll_ub, "notation/pll_ub.htm",
                new ArrayList<>(
                        Arrays.asList("M2 U' M U2 M' U' M2",
                                "R2 U R U R' U' R' U' R' U R'",
                                "y2 R' U R' U' R' U' R' U R U R2")), "M2 U M U2 M' U M2").markTwoLook());
        list.add(new PllAlgorithm("V", R.drawable.pll_v, "notation/pll_v.htm",
                new ArrayList<>(
                        Arrays.asList("R' U R' U' y R' F' R2 U' R' U R' F R F",
                                "R' U R' U' R D' R' D R' U D' R2 U' R2 D R2",
                                "R U2 R' D R U' R U' R U R2 D R' U' R D2")), "R2 D' R2 U R2 D U' R D' R D R' U R U' R").markTwoLook());
        list.add(new PllAlgorithm("Y", R.drawable.pll_y, "notation/pll_y.htm",
                new ArrayList<>(
                        Arrays.asList("F R U' R' U' R U R' F' R U R' U' R' F R F'",
                                "F R' F R2 U' R' U' R U R' F' R U R' U' F'")), "F R' F' R U R U' R' F R U' R' U R U R' F'").markTwoLook());
        list.add(new PllAlgorithm("Z", R.drawable.pll_z, "notation/pll_z.htm",
                new ArrayList<>(
                        Arrays.asList("M' U M2 U M2 U M' U2 M2",
                                "y M' U' M2 U' M2 U' M' U2 M2",
                                "M2 U' M2 U' M' U2 M2 U2 M'")), "M' U M2 U M2 U M' U2 M2").markTwoLook());
        return list;
    }

    /**
     * Format algorithms list
     * @return  Algorithms
     */
    public String formatAlgorithms() {
        // Each algorithm is numbered from 1 and followed by two CRLF pairs, which leaves a blank
        // line; for H this gives "1. M2 U M2 U2 M2 U M2", a blank line, "2. M2 U' M2 U2 M2 U' M2",
        // a blank line, then the arrow and the solution, and an empty list leaves only the arrow
        // line.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < algorithms.size(); i++) {
            sb.append((i + 1) + ". ");
            sb.append(((String) algorithms.get(i)) + "\r\n\r\n");
        }
        sb.append("\u21ba " + solution);
        return sb.toString();
    }

    /**
     * Returns display name. If this is 2-look PLL algorithm, add "(2-look)" to the name.
     * @return  display name
     */
    public String getDisplayName(){
        // For example, Ja gives "Ja (2-look)" and Aa gives "Aa".
        String result=name;
        if (twoLook)
            result+=" (2-look)";
        return result;
    }

    /**
     * Is this 2-look PLL?
     * @return true if marked as 2-look PLL.
     */
    public boolean isTwoLook(){
        return twoLook;
    }

    /**
     * Mark this algorithm as 2-look PLL algorithm.
     * @return this object
     */
    public PllAlgorithm markTwoLook(){
        // Sets the flag and returns this, so the call can be chained onto the constructor inside
        // getAll.
        twoLook=true;
        return this;
    }
}

/*
 * Applies a space-separated move sequence to a grid of stickers addressed by {row, column} pairs
 * (rows 0 to 5, columns 0 to 8) and returns the grid as a string. applyMoves parses a starting
 * grid, splits the sequence and hands each token to applyMove, which picks a rotate method by the
 * token's first character. Each rotate method copies the cells named by some slot tables into
 * lists with readCells, cycles each list with the shift helpers, then writes the lists back
 * through the same tables with writeCells. All changes happen in place on the one array passed
 * between these static methods.
 */
package app.adapter;

import app.cube.CubeFormat;
import app.format.AlgorithmFormatter;

import java.util.ArrayList;

/**
 * Holds only static tables and static methods; the tables are read here and never modified.
 */
public abstract class PatternTransformer {
    /**
     * Twelve {row, column} pairs in four groups of three, one group per row visited (0, 2, 3, 5).
     * Cycling the read list by three moves each group's values onto the neighbouring group, which
     * makes a quarter turn of the ring. The row 5 group runs in falling column order, so its cells
     * pair with the other groups in reverse. Used by R, wide r and x.
     */
    static final int[][] topRowSlots =
            {{0, 2}, {0, 5}, {0, 8},
            {2, 2}, {2, 5}, {2, 8},
            {3, 2}, {3, 5}, {3, 8},
            {5, 6}, {5, 3}, {5, 0}};
    /**
     * Same rows as topRowSlots with columns 0, 3, 6 (8, 5, 2 in row 5); turned by L, wide l and x.
     */
    static final int[][] topRowBackSlots =
            {{0, 0}, {0, 3}, {0, 6},
            {2, 0}, {2, 3}, {2, 6},
            {3, 0}, {3, 3}, {3, 6},
            {5, 8}, {5, 5}, {5, 2}};
    /**
     * Columns 1, 4, 7 (7, 4, 1 in row 5), the slice between the two tables above; turned by M,
     * wide r, wide l and x.
     */
    static final int[][] topRowMidSlots =
            {{0, 1}, {0, 4}, {0, 7},
            {2, 1}, {2, 4}, {2, 7},
            {3, 1}, {3, 4}, {3, 7},
            {5, 7}, {5, 4}, {5, 1}};
    /**
     * Rows 4, 2, 1, 5 at columns 0 to 2; the same four rows at columns 6 to 8 and 3 to 5 make the
     * next two tables. Turned by U, wide u and y.
     */
    static final int[][] leftLayerSlots =
            {{4, 0}, {4, 1}, {4, 2},
            {2, 0}, {2, 1}, {2, 2},
            {1, 0}, {1, 1}, {1, 2},
            {5, 0}, {5, 1}, {5, 2}};
    /**
     * Columns 6 to 8 of rows 4, 2, 1, 5; turned by D, wide d and y.
     */
    static final int[][] rightLayerSlots =
            {{4, 6}, {4, 7}, {4, 8},
            {2, 6}, {2, 7}, {2, 8},
            {1, 6}, {1, 7}, {1, 8},
            {5, 6}, {5, 7}, {5, 8}};
    /**
     * Columns 3 to 5 of rows 4, 2, 1, 5, the slice between the two tables above; turned by E, wide
     * d, wide u and y.
     */
    static final int[][] middleLayerSlots =
            {{4, 3}, {4, 4}, {4, 5},
            {2, 3}, {2, 4}, {2, 5},
            {1, 3}, {1, 4}, {1, 5},
            {5, 3}, {5, 4}, {5, 5}};
    /**
     * Rows 4, 0, 1, 3, each group walking a different line of three cells (steps of 3 in rows 4
     * and 1, steps of 1 in rows 0 and 3), so the ring wraps around those four rows. Turned by F,
     * wide f and z.
     */
    static final int[][] backLayerSlots =
            {{4, 8}, {4, 5}, {4, 2},
            {0, 6}, {0, 7}, {0, 8},
            {1, 0}, {1, 3}, {1, 6},
            {3, 2}, {3, 1}, {3, 0}};
    /**
     * Parallel to backLayerSlots on the opposite lines: row 4 at 6, 3, 0, row 0 at 0 to 2, row 1
     * at 2, 5, 8, row 3 at 8, 7, 6. Turned by B, wide b and z.
     */
    static final int[][] frontLayerSlots =
            {{4, 6}, {4, 3}, {4, 0},
            {0, 0}, {0, 1}, {0, 2},
            {1, 2}, {1, 5}, {1, 8},
            {3, 8}, {3, 7}, {3, 6}};
    /**
     * The middle line of each of rows 4, 0, 1, 3, between the two tables above; turned by S, wide
     * f, wide b and z.
     */
    static final int[][] bottomLayerSlots =
            {{4, 7}, {4, 4}, {4, 1},
            {0, 3}, {0, 4}, {0, 5},
            {1, 1}, {1, 4}, {1, 7},
            {3, 5}, {3, 4}, {3, 3}};
    /**
     * Eight cells of row 0 in the order 0, 1, 2, 5, 8, 7, 6, 3, walking the border of a 3 by 3
     * block and skipping index 4. Cycling by two moves each corner to the next corner and each
     * edge to the next edge, a quarter turn of that face, while cell 4 stays put. Used by U, wide
     * u and y.
     */
    static final int[][] leftColumnSlots =
            {{0, 0}, {0, 1}, {0, 2},
            {0, 5}, {0, 8}, {0, 7},
            {0, 6}, {0, 3}};
    /**
     * Same border walk on row 3; turned by D, wide d and y.
     */
    static final int[][] rightColumnSlots =
            {{3, 0}, {3, 1}, {3, 2},
             {3, 5}, {3, 8}, {3, 7},
             {3, 6}, {3, 3}};
    /**
     * Same border walk on row 1; turned by R, wide r and x.
     */
    static final int[][] middleColumnSlots =
            {{1, 0}, {1, 1}, {1, 2},
             {1, 5}, {1, 8}, {1, 7},
             {1, 6}, {1, 3}};
    /**
     * Same border walk on row 4; turned by L, wide l and x.
     */
    static final int[][] backColumnSlots =
            {{4, 0}, {4, 1}, {4, 2},
             {4, 5}, {4, 8}, {4, 7},
             {4, 6}, {4, 3}};
    /**
     * Same border walk on row 2; turned by F, wide f and z.
     */
    static final int[][] frontColumnSlots =
            {{2, 0}, {2, 1}, {2, 2},
             {2, 5}, {2, 8}, {2, 7},
             {2, 6}, {2, 3}};
    /**
     * Same border walk on row 5; turned by B, wide b and z.
     */
    static final int[][] bottomColumnSlots =
            {{5, 0}, {5, 1}, {5, 2},
             {5, 5}, {5, 8}, {5, 7},
             {5, 6}, {5, 3}};

    /**
     * B turns the frontLayerSlots ring and the row 5 border. Only exact "B" and "B2" are matched;
     * any other string that reaches here, such as "B'", takes the reverse branch. For every
     * outer-face letter the border is cycled with shiftLastToFront on the plain move and
     * shiftFirstToEnd on the reverse.
     */
    public static void rotateB(String s, int[][] a) {
        int[][] q = frontLayerSlots;
        int[][] r = bottomColumnSlots;

        // Both lists are copies taken before any write, so writeCells can overwrite slots without
        // losing values still to be moved; the two tables share no cell, so their write order does
        // not matter.
        ArrayList<Integer> cycleQ = readCells(a, q);
        ArrayList<Integer> cycleR = readCells(a, r);

        if (s.compareTo("B") == 0) {
            // The ring moves so slot i takes the old value of slot i+3 (mod 12), the border so
            // slot i takes slot i−2 (mod 8).
            shiftFirstToEndThrice(cycleQ, 1);
            shiftLastToFront(cycleR, 1);
        } else if (s.compareTo("B2") == 0) {
            // With g 2 the shifts are 6 of 12 and 4 of 8, half of each cycle, so the direction no
            // longer changes the result.
            shiftFirstToEndThrice(cycleQ, 2);
            shiftLastToFront(cycleR, 2);
        } else {
            shiftLastToFrontThrice(cycleQ, 1);
            shiftFirstToEnd(cycleR, 1);
        }

        writeCells(cycleQ, q, a);
        writeCells(cycleR, r, a);
    }

    /**
     * D turns the rightLayerSlots ring and the row 3 border; on "D" the ring is cycled so slot i
     * takes old slot i−3, opposite to B and U.
     */
    public static void rotateD(String s, int[][] a) {
        int[][] q = rightLayerSlots;
        int[][] r = rightColumnSlots;
        ArrayList<Integer> cycleQ = readCells(a, q);
        ArrayList<Integer> cycleR = readCells(a, r);

        if (s.compareTo("D") == 0) {
            shiftLastToFrontThrice(cycleQ, 1);
            shiftLastToFront(cycleR, 1);
        } else if (s.compareTo("D2") == 0) {
            shiftLastToFrontThrice(cycleQ, 2);
            shiftLastToFront(cycleR, 2);
        } else {
            shiftFirstToEndThrice(cycleQ, 1);
            shiftFirstToEnd(cycleR, 1);
        }

        writeCells(cycleQ, q, a);
        writeCells(cycleR, r, a);
    }

    /**
     * Slice move with no face border: only the middleLayerSlots ring is cycled, in the same list
     * direction as D.
     */
    public static void rotateE(String s, int[][] a) {
        int[][] q = middleLayerSlots;
        ArrayList<Integer> cycle = readCells(a, q);

        if (s.compareTo("E") == 0) {
            shiftLastToFrontThrice(cycle, 1);
        } else if (s.compareTo("E2") == 0) {
            shiftLastToFrontThrice(cycle, 2);
        } else {
            shiftFirstToEndThrice(cycle, 1);
        }

        writeCells(cycle, q, a);
    }

    /**
     * F turns the backLayerSlots ring and the row 2 border; on "F" slot i takes old slot i−3 of
     * the ring.
     */
    public static void rotateF(String s, int[][] a) {
        int[][] q = backLayerSlots;
        int[][] q2 = frontColumnSlots;
        ArrayList<Integer> cycle = readCells(a, q);
        ArrayList<Integer> cycle2 = readCells(a, q2);

        if (s.compareTo("F") == 0) {
            shiftLastToFrontThrice(cycle, 1);
            shiftLastToFront(cycle2, 1);
        } else if (s.compareTo("F2") == 0) {
            shiftLastToFrontThrice(cycle, 2);
            shiftLastToFront(cycle2, 2);
        } else {
            shiftFirstToEndThrice(cycle, 1);
            shiftFirstToEnd(cycle2, 1);
        }

        writeCells(cycle, q, a);
        writeCells(cycle2, q2, a);
    }

    /**
     * L turns the topRowBackSlots ring and the row 4 border, with the ring moving so slot i takes
     * old slot i−3.
     */
    public static void rotateL(String s, int[][] a) {
        int[][] q = topRowBackSlots;
        int[][] q2 = backColumnSlots;
        ArrayList<Integer> cycle = readCells(a, q);
        ArrayList<Integer> cycle2 = readCells(a, q2);

        if (s.compareTo("L") == 0) {
            shiftLastToFrontThrice(cycle, 1);
            shiftLastToFront(cycle2, 1);
        } else if (s.compareTo("L2") == 0) {
            shiftLastToFrontThrice(cycle, 2);
            shiftLastToFront(cycle2, 2);
        } else {
            shiftFirstToEndThrice(cycle, 1);
            shiftFirstToEnd(cycle2, 1);
        }

        writeCells(cycle, q, a);
        writeCells(cycle2, q2, a);
    }

    /**
     * Slice move: only topRowMidSlots is cycled, in the same list direction as L.
     */
    public static void rotateM(String s, int[][] a) {
        int[][] q = topRowMidSlots;

        ArrayList<Integer> cycle = readCells(a, q);
        if (s.compareTo("M") == 0) {
            shiftLastToFrontThrice(cycle, 1);
        } else if (s.compareTo("M2") == 0) {
            shiftLastToFrontThrice(cycle, 2);
        } else {
            shiftFirstToEndThrice(cycle, 1);
        }

        writeCells(cycle, q, a);
    }

    /**
     * R turns the topRowSlots ring so slot i takes old slot i+3, opposite in list direction to L,
     * plus the row 1 border.
     */
    public static void rotateR(String s, int[][] a) {
        int[][] q = topRowSlots;
        int[][] q2 = middleColumnSlots;
        ArrayList<Integer> cycle = readCells(a, q);
        ArrayList<Integer> cycle2 = readCells(a, q2);

        if (s.compareTo("R") == 0) {
            shiftFirstToEndThrice(cycle, 1);
            shiftLastToFront(cycle2, 1);
        } else if (s.compareTo("R2") == 0) {
            shiftFirstToEndThrice(cycle, 2);
            shiftLastToFront(cycle2, 2);
        } else {
            shiftLastToFrontThrice(cycle, 1);
            shiftFirstToEnd(cycle2, 1);
        }

        writeCells(cycle, q, a);
        writeCells(cycle2, q2, a);
    }

    /**
     * Slice move: only bottomLayerSlots is cycled, in the same list direction as F.
     */
    public static void rotateS(String s, int[][] a) {
        int[][] q = bottomLayerSlots;

        ArrayList<Integer> cycle = readCells(a, q);
        if (s.compareTo("S") == 0) {
            shiftLastToFrontThrice(cycle, 1);
        } else if (s.compareTo("S2") == 0) {
            shiftLastToFrontThrice(cycle, 2);
        } else {
            shiftFirstToEndThrice(cycle, 1);
        }

        writeCells(cycle, q, a);
    }

    /**
     * U turns the leftLayerSlots ring so slot i takes old slot i+3, plus the row 0 border.
     */
    public static void rotateU(String s, int[][] a) {
        int[][] q = leftLayerSlots;
        int[][] q2 = leftColumnSlots;

        ArrayList<Integer> cycle = readCells(a, q);
        ArrayList<Integer> cycle2 = readCells(a, q2);

        if (s.compareTo("U") == 0) {
            shiftFirstToEndThrice(cycle, 1);
            shiftLastToFront(cycle2, 1);
        } else if (s.compareTo("U2") == 0) {
            shiftFirstToEndThrice(cycle, 2);
            shiftLastToFront(cycle2, 2);
        } else {
            shiftLastToFrontThrice(cycle, 1);
            shiftFirstToEnd(cycle2, 1);
        }

        writeCells(cycle, q, a);
        writeCells(cycle2, q2, a);
    }

    // ----- Wide Moves ----------------------

    public static void rotateWideB(String s, int[][] a) {
        // b repeats B's two cycles and adds the bottomLayerSlots slice, cycled in the same list
        // direction as the frontLayerSlots ring; exact "b" and "b2" are matched and anything else
        // is reversed.
        int[][] q = frontLayerSlots;
        int[][] r = bottomLayerSlots;
        int[][] u = bottomColumnSlots;

        ArrayList<Integer> cycleq = readCells(a, q);
        ArrayList<Integer> cycler = readCells(a, r);
        ArrayList<Integer> cycleu = readCells(a, u);

        if (s.compareTo("b") == 0) {
            shiftFirstToEndThrice(cycleq, 1);
            shiftFirstToEndThrice(cycler, 1);
            shiftLastToFront(cycleu, 1);
        } else if (s.compareTo("b2") == 0) {
            shiftFirstToEndThrice(cycleq, 2);
            shiftFirstToEndThrice(cycler, 2);
            shiftLastToFront(cycleu, 2);
        } else {
            shiftLastToFrontThrice(cycleq, 1);
            shiftLastToFrontThrice(cycler, 1);
            shiftFirstToEnd(cycleu, 1);
        }

        writeCells(cycleq, q, a);
        writeCells(cycler, r, a);
        writeCells(cycleu, u, a);
    }

    /**
     * d repeats D's two cycles and adds the middleLayerSlots slice, cycled in the same direction
     * as E.
     */
    public static void rotateWideD(String s, int[][] a) {
        int[][] q = rightLayerSlots;
        int[][] r = middleLayerSlots;
        int[][] u = rightColumnSlots;

        ArrayList<Integer> cycleq = readCells(a, q);
        ArrayList<Integer> cycler = readCells(a, r);
        ArrayList<Integer> cycleu = readCells(a, u);

        if (s.compareTo("d") == 0) {
            shiftLastToFrontThrice(cycleq, 1);
            shiftLastToFrontThrice(cycler, 1);
            shiftLastToFront(cycleu, 1);
        } else if (s.compareTo("d2") == 0) {
            shiftLastToFrontThrice(cycleq, 2);
            shiftLastToFrontThrice(cycler, 2);
            shiftLastToFront(cycleu, 2);
        } else {
            shiftFirstToEndThrice(cycleq, 1);
            shiftFirstToEndThrice(cycler, 1);
            shiftFirstToEnd(cycleu, 1);
        }

        writeCells(cycleq, q, a);
        writeCells(cycler, r, a);
        writeCells(cycleu, u, a);
    }

    /**
     * f repeats F's two cycles and adds the bottomLayerSlots slice, cycled in the same direction
     * as S.
     */
    public static void rotateWideF(String s, int[][] a) {
        int[][] q = backLayerSlots;
        int[][] r = bottomLayerSlots;
        int[][] u = frontColumnSlots;

        ArrayList<Integer> cycleq = readCells(a, q);
        ArrayList<Integer> cycler = readCells(a, r);
        ArrayList<Integer> cycleu = readCells(a, u);

        if (s.compareTo("f") == 0) {
            shiftLastToFrontThrice(cycleq, 1);
            shiftLastToFrontThrice(cycler, 1);
            shiftLastToFront(cycleu, 1);
        } else if (s.compareTo("f2") == 0) {
            shiftLastToFrontThrice(cycleq, 2);
            shiftLastToFrontThrice(cycler, 2);
            shiftLastToFront(cycleu, 2);
        } else {
            shiftFirstToEndThrice(cycleq, 1);
            shiftFirstToEndThrice(cycler, 1);
            shiftFirstToEnd(cycleu, 1);
        }

        writeCells(cycleq, q, a);
        writeCells(cycler, r, a);
        writeCells(cycleu, u, a);
    }

    /**
     * l repeats L's two cycles and adds the topRowMidSlots slice, cycled in the same direction as
     * M.
     */
    public static void rotateWideL(String s, int[][] a) {
        int[][] q = topRowBackSlots;
        int[][] r = topRowMidSlots;
        int[][] u = backColumnSlots;

        ArrayList<Integer> cycleq = readCells(a, q);
        ArrayList<Integer> cycler = readCells(a, r);
        ArrayList<Integer> cycleu = readCells(a, u);

        if (s.compareTo("l") == 0) {
            shiftLastToFrontThrice(cycleq, 1);
            shiftLastToFrontThrice(cycler, 1);
            shiftLastToFront(cycleu, 1);
        } else if (s.compareTo("l2") == 0) {
            shiftLastToFrontThrice(cycleq, 2);
            shiftLastToFrontThrice(cycler, 2);
            shiftLastToFront(cycleu, 2);
        } else {
            shiftFirstToEndThrice(cycleq, 1);
            shiftFirstToEndThrice(cycler, 1);
            shiftFirstToEnd(cycleu, 1);
        }

        writeCells(cycleq, q, a);
        writeCells(cycler, r, a);
        writeCells(cycleu, u, a);
    }

    /**
     * Dispatches on the first character, case-sensitively, so "R" and "r" reach different methods.
     * The tests are separate ifs, but the eighteen prefixes are distinct single characters, so a
     * token reaches at most one method; an empty token or one starting with any other character
     * leaves the grid unchanged.
     */
    public static void applyMove(String s, int[][] a) {
        if (s.startsWith("R")) {
            rotateR(s, a);
        }

        if (s.startsWith("L")) {
            rotateL(s, a);
        }

        if (s.startsWith("M")) {
            rotateM(s, a);
        }

        if (s.startsWith("r")) {
            rotateWideR(s, a);
        }

        if (s.startsWith("l")) {
            rotateWideL(s, a);
        }

        if (s.startsWith("x")) {
            rotateCubeX(s, a);
        }

        if (s.startsWith("U")) {
            rotateU(s, a);
        }

        if (s.startsWith("D")) {
            rotateD(s, a);
        }

        if (s.startsWith("E")) {
            rotateE(s, a);
        }

        if (s.startsWith("u")) {
            rotateWideU(s, a);
        }

        if (s.startsWith("d")) {
            rotateWideD(s, a);
        }

        if (s.startsWith("y")) {
            rotateCubeY(s, a);
        }

        if (s.startsWith("F")) {
            rotateF(s, a);
        }

        if (s.startsWith("B")) {
            rotateB(s, a);
        }

        if (s.startsWith("S")) {
            rotateS(s, a);
        }

        if (s.startsWith("f")) {
            rotateWideF(s, a);
        }

        if (s.startsWith("b")) {
            rotateWideB(s, a);
        }

        if (s.startsWith("z")) {
            rotateCubeZ(s, a);
        }
    }

    /**
     * r repeats R's two cycles and adds the topRowMidSlots slice, cycled in the same list
     * direction as the topRowSlots ring, which is opposite to how M cycles it.
     */
    public static void rotateWideR(String s, int[][] a) {
        int[][] q = topRowSlots;
        int[][] r = topRowMidSlots;
        int[][] q2 = middleColumnSlots;
        ArrayList<Integer> cycle = readCells(a, q);
        ArrayList<Integer> cycle2 = readCells(a, r);
        ArrayList<Integer> cycle3 = readCells(a, q2);

        if (s.compareTo("r") == 0) {
            shiftFirstToEndThrice(cycle, 1);
            shiftFirstToEndThrice(cycle2, 1);
            shiftLastToFront(cycle3, 1);
        } else if (s.compareTo("r2") == 0) {
            shiftFirstToEndThrice(cycle, 2);
            shiftFirstToEndThrice(cycle2, 2);
            shiftLastToFront(cycle3, 2);
        } else {
            shiftLastToFrontThrice(cycle, 1);
            shiftLastToFrontThrice(cycle2, 1);
            shiftFirstToEnd(cycle3, 1);
        }

        writeCells(cycle, q, a);
        writeCells(cycle2, r, a);
        writeCells(cycle3, q2, a);
    }

    /**
     * u repeats U's two cycles and adds the middleLayerSlots slice, cycled in the same list
     * direction as the leftLayerSlots ring, which is opposite to how E cycles it.
     */
    public static void rotateWideU(String s, int[][] a) {
        int[][] q = leftLayerSlots;
        int[][] r = middleLayerSlots;
        int[][] q2 = leftColumnSlots;
        ArrayList<Integer> cyclef = readCells(a, q);
        ArrayList<Integer> cycleb = readCells(a, r);
        ArrayList<Integer> cycle2p = readCells(a, q2);

        if (s.compareTo("u") == 0) {
            shiftFirstToEndThrice(cyclef, 1);
            shiftFirstToEndThrice(cycleb, 1);
            shiftLastToFront(cycle2p, 1);
        } else if (s.compareTo("u2") == 0) {
            shiftFirstToEndThrice(cyclef, 2);
            shiftFirstToEndThrice(cycleb, 2);
            shiftLastToFront(cycle2p, 2);
        } else {
            shiftLastToFrontThrice(cyclef, 1);
            shiftLastToFrontThrice(cycleb, 1);
            shiftFirstToEnd(cycle2p, 1);
        }

        writeCells(cyclef, q, a);
        writeCells(cycleb, r, a);
        writeCells(cycle2p, q2, a);
    }

    // ----- move entire cube ----------------------
    public static void rotateCubeX(String s, int[][] a) {
        // Whole-cube turn: the three parallel rings topRowSlots, topRowMidSlots and
        // topRowBackSlots move together, while the row 1 and row 4 borders turn in opposite list
        // directions; "x2" doubles all five shifts and any other string reverses each.
        int[][] case1 = topRowSlots;
        int[][] case2 = topRowMidSlots;
        int[][] case3 = topRowBackSlots;
        int[][] case4 = middleColumnSlots;
        int[][] case5 = backColumnSlots;

        ArrayList<Integer> cycle1 = readCells(a, case1);
        ArrayList<Integer> cycle2 = readCells(a, case2);
        ArrayList<Integer> cycle3 = readCells(a, case3);
        ArrayList<Integer> cycle4 = readCells(a, case4);
        ArrayList<Integer> cycle5 = readCells(a, case5);

        if (s.compareTo("x") == 0) {
            shiftFirstToEndThrice(cycle1, 1);
            shiftFirstToEndThrice(cycle2, 1);
            shiftFirstToEndThrice(cycle3, 1);
            shiftLastToFront(cycle4, 1);
            shiftFirstToEnd(cycle5, 1);
        } else if (s.compareTo("x2") == 0) {
            shiftFirstToEndThrice(cycle1, 2);
            shiftFirstToEndThrice(cycle2, 2);
            shiftFirstToEndThrice(cycle3, 2);
            shiftLastToFront(cycle4, 2);
            shiftFirstToEnd(cycle5, 2);
        } else {
            shiftLastToFrontThrice(cycle1, 1);
            shiftLastToFrontThrice(cycle2, 1);
            shiftLastToFrontThrice(cycle3, 1);
            shiftFirstToEnd(cycle4, 1);
            shiftLastToFront(cycle5, 1);
        }

        writeCells(cycle1, case1, a);
        writeCells(cycle2, case2, a);
        writeCells(cycle3, case3, a);
        writeCells(cycle4, case4, a);
        writeCells(cycle5, case5, a);
    }

    /**
     * Whole-cube turn over the left, middle and right layer rings together, with the row 0 and row
     * 3 borders turned in opposite list directions; "y2" doubles every shift and any other string
     * reverses each.
     */
    public static void rotateCubeY(String s, int[][] a) {
        int[][] case1 = leftLayerSlots;
        int[][] case2 = middleLayerSlots;
        int[][] case3 = rightLayerSlots;
        int[][] case4 = leftColumnSlots;
        int[][] case5 = rightColumnSlots;

        ArrayList<Integer> cycle1 = readCells(a, case1);
        ArrayList<Integer> cycle2 = readCells(a, case2);
        ArrayList<Integer> cycle3 = readCells(a, case3);
        ArrayList<Integer> cycle4 = readCells(a, case4);
        ArrayList<Integer> cycle5 = readCells(a, case5);

        if (s.compareTo("y") == 0) {
            shiftFirstToEndThrice(cycle1, 1);
            shiftFirstToEndThrice(cycle2, 1);
            shiftFirstToEndThrice(cycle3, 1);
            shiftLastToFront(cycle4, 1);
            shiftFirstToEnd(cycle5, 1);
        } else if (s.compareTo("y2") == 0) {
            shiftFirstToEndThrice(cycle1, 2);
            shiftFirstToEndThrice(cycle2, 2);
            shiftFirstToEndThrice(cycle3, 2);
            shiftLastToFront(cycle4, 2);
            shiftFirstToEnd(cycle5, 2);
        } else {
            shiftLastToFrontThrice(cycle1, 1);
            shiftLastToFrontThrice(cycle2, 1);
            shiftLastToFrontThrice(cycle3, 1);
            shiftFirstToEnd(cycle4, 1);
            shiftLastToFront(cycle5, 1);
        }

        writeCells(cycle1, case1, a);
        writeCells(cycle2, case2, a);
        writeCells(cycle3, case3, a);
        writeCells(cycle4, case4, a);
        writeCells(cycle5, case5, a);
    }

    /**
     * Whole-cube turn over the back, bottom and front layer rings, which on "z" move so slot i
     * takes old slot i−3, with the row 2 and row 5 borders turned in opposite list directions.
     */
    public static void rotateCubeZ(String s, int[][] a) {
        int[][] case1 = backLayerSlots;
        int[][] case2 = bottomLayerSlots;
        int[][] case3 = frontLayerSlots;
        int[][] case4 = frontColumnSlots;
        int[][] case5 = bottomColumnSlots;

        ArrayList<Integer> cycle1 = readCells(a, case1);
        ArrayList<Integer> cycle2 = readCells(a, case2);
        ArrayList<Integer> cycle3 = readCells(a, case3);
        ArrayList<Integer> cycle4 = readCells(a, case4);
        ArrayList<Integer> cycle5 = readCells(a, case5);

        if (s.compareTo("z") == 0) {
            shiftLastToFrontThrice(cycle1, 1);
            shiftLastToFrontThrice(cycle2, 1);
            shiftLastToFrontThrice(cycle3, 1);
            shiftLastToFront(cycle4, 1);
            shiftFirstToEnd(cycle5, 1);
        } else if (s.compareTo("z2") == 0) {
            shiftLastToFrontThrice(cycle1, 2);
            shiftLastToFrontThrice(cycle2, 2);
            shiftLastToFrontThrice(cycle3, 2);
            shiftLastToFront(cycle4, 2);
            shiftFirstToEnd(cycle5, 2);
        } else {
            shiftFirstToEndThrice(cycle1, 1);
            shiftFirstToEndThrice(cycle2, 1);
            shiftFirstToEndThrice(cycle3, 1);
            shiftFirstToEnd(cycle4, 1);
            shiftLastToFront(cycle5, 1);
        }

        writeCells(cycle1, case1, a);
        writeCells(cycle2, case2, a);
        writeCells(cycle3, case3, a);
        writeCells(cycle4, case4, a);
        writeCells(cycle5, case5, a);
    }

    // ----- support functions ----------------------

    public static void writeCells(ArrayList<Integer> v, int[][] x, int[][] a) {
        // Writes list position i into the cell named by x[i]. The list must not be longer than x,
        // and a shorter list leaves the trailing slots as they were. Because it writes straight
        // into a, the list has to be a copy taken before any write, as readCells gives.
        for (int i = 0; i < v.size(); i++) {
            int val = v.get(i);
            int[] p = x[i];
            int row = p[0];
            int col = p[1];
            a[row][col] = val;
        }
    }


    /**
     * Copies the cells named by x, in table order, into a new list, so later writes to a do not
     * alter it; a pair outside the array's bounds throws ArrayIndexOutOfBoundsException.
     */
    public static ArrayList<Integer> readCells(int[][] a, int[][] x) {
        ArrayList<Integer> v = new ArrayList<>();

        for (int i = 0; i < x.length; i++) {
            int[] p = x[i];
            int row = p[0];
            int col = p[1];
            v.add(a[row][col]);
        }
        return v;
    }

    /**
     * Starts from the grid CubeFormat.parseFacelets builds from AlgorithmFormatter.toFacelets(""),
     * applies the tokens left to right, and returns CubeFormat.toFaceletString of the result.
     */
    public static String applyMoves(String s) {
        int [][] a = CubeFormat.parseFacelets(AlgorithmFormatter.toFacelets(""));
        String[] T;
        // Splits on single spaces only: "R  U" yields an empty middle token, which applyMove
        // ignores, and other whitespace such as a tab stays inside a token.
        T = s.split(" ");
        for (int i = 0; i < T.length; i++) {
            applyMove(T[i], a);
        }
        return CubeFormat.toFaceletString(a);
    }

    /**
     * Rotates the list right by 2g, each pass moving the last element to index 0. Example:
     * [a,b,c,d,e,f,g,h] with g 1 becomes [g,h,a,b,c,d,e,f], so after writeCells slot 2 holds what
     * slot 0 held. A g of 0 or less leaves the list unchanged.
     */
    private static void shiftLastToFront(ArrayList<Integer> v, int g) {
        for (int i = 0; i< g*2; i++) {
            int idx = v.size() - 1;
            Integer val = v.get(idx);
            v.remove(idx);
            v.add(0, val);
        }
    }

    /**
     * Rotates the list left by 2g: [a,b,c,d,e,f,g,h] with g 1 becomes [c,d,e,f,g,h,a,b], so slot 0
     * receives old slot 2.
     */
    private static void shiftFirstToEnd(ArrayList<Integer> v, int g) {
        for (int i = 0; i< g*2; i++) {
            Integer val = v.get(0);
            v.remove(0);
            v.add(val);
        }
    }

    /**
     * Right rotation by 3g for the twelve-cell rings: with g 1, slot 3 receives old slot 0, so
     * each group of three moves onto the next group.
     */
    private static void shiftLastToFrontThrice(ArrayList<Integer> v, int g) {
        for (int i = 0; i< g*3; i++) {
            int idx = v.size() - 1;
            Integer val = v.get(idx);
            v.remove(idx);
            v.add(0, val);
        }
    }

    /**
     * Left rotation by 3g: with g 1, slot 0 receives old slot 3; with g 2 the shift is 6, half of
     * 12, and equals a right shift of 6.
     */
    private static void shiftFirstToEndThrice(ArrayList<Integer> v, int g) {
        for (int i = 0; i< g*3; i++) {
            Integer val = v.get(0);
            v.remove(0);
            v.add(val);
        }
    }
}

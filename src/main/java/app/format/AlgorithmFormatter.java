package app.format;

import app.adapter.PatternTransformer;

public abstract class AlgorithmFormatter {
    static final String SOLVED = "UUUUUUUUURRRRRRRRRFFFFFFFFFDDDDDDDDDLLLLLLLLLBBBBBBBBB";

    /**
     * The 54 facelets (URFDLB order) of a solved cube after the moves; "" gives the solved cube.
     */
    public static String toFacelets(String moves) {
        if (moves.length() == 0) return SOLVED;
        return PatternTransformer.applyMoves(moves);
    }
}

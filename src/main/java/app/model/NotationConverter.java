/*
 * Rewrites cube move sequences as they would read after a whole-cube rotation, using a lookup
 * table built once per instance. The constructor parses a text table into RotationSet entries, one
 * per move. convert splits a scramble on spaces, asks lookupRotation for each move's replacement
 * and joins the results with single spaces. invertMoves is a static helper that does not use the
 * table; it reverses a sequence and inverts each move.
 */
package app.model;

import android.util.Log;

import app.rotation.RotationSet;

import java.util.ArrayList;

public class NotationConverter {
    /**
     * Raw list of RotationSet in table order; lookupRotation scans it from the start and uses the
     * first entry whose move matches.
     */
    public ArrayList entries;      // all notations entry

    public NotationConverter() {
        entries = new ArrayList();
        // Each row is a move followed by nine replacements, one per rotation in the order x, y, z,
        // x', y', z', x2, y2, z2 that lookupRotation uses; spaces around tokens are trimmed when
        // parsed.
        String table = "R,R,F,D,R,B,U,R,L,L\n" +
                "R',R',F',D',R',B',U',R',L',L'\n" +
                "R2,R2,F2,D2,R2,B2,U2,R2,L2,L2\n" +
                "U, B, U,R,   F,U,L,   D,U,D\n" +
                "U',B',U',R', F',U',L',D',U',D'\n" +
                "U2,B2,U2,R2,F2,U2,L2,D2,U2,D2\n" +
                "F,U,L,F,D,R,F,B,B,F\n" +
                "F',U',L',F',D',R',F',B',B',F'\n" +
                "F2,U2,L2,F2,D2,R2,F2,B2,B2,F2\n" +
                "L,L,B,U,L,F,D,L,R,R\n" +
                "L',L',B',U',L',F',D',L',R',R'\n" +
                "L2,L2,B2,U2,L2,F2,D2,L2,R2,R2\n" +
                "D,F,D,L,B,D,R,U,D,U\n" +
                "D',F',D',L',B',D',R',U',D',U'\n" +
                "D2,F2,D2,L2,B2,D2,R2,U2,D2,U2\n" +
                "B,D,R,B,U,L,B,F,F,B\n" +
                "B',D',R',B',U',L',B',F',F',B'\n" +
                "B2,D2,R2,B2,U2,L2,B2,F2,F2,B2\n" +
                "M,M,S',E',M,S,E,M,M',M'\n" +
                "M',M',S,E,M',S',E',M',M,M\n" +
                "M2,M2,S2,E2,M2,S2,E2,M2,M2,M2\n" +
                "E ,S,E,M,S',E,M',E',E,E'\n" +
                "E',S',E',M',S,E',M,E,E',E\n" +
                "E2,S2,E2,M2,S2,E2,M2,E2,E2,E2\n" +
                "S,E',M,S,E,M',S,S',S',S\n" +
                "S',E,M',S',E',M,S',S,S,S'\n" +
                "S2,E2,M2,S2,E2,M2,S2,S2,S2,S2\n" +

                "r,   r, f, d,   r, b, u,   r, l, l \n" +
                "r',  r',f',d',  r',b',u',  r',l',l'\n" +
                "r2,  r2,f2,d2,  r2,b2,u2,  r2,l2,l2\n" +
                "u,   b,u,r,     f,u,l,     d,u,d\n" +
                "u',b',u',r',f',u',l',d',u',d'\n" +
                "u2,b2,u2,r2,f2,u2,l2,d2,u2,d2\n" +
                "f,u,l,f,d,r,f,b,b,f\n" +
                "f',u',l',f',d',r',f',b',b',f'\n" +
                "f2,u2,l2,f2,d2,r2,f2,b2,b2,f2\n" +
                "l,l,b,u,l,f,d,l,r,r\n" +
                "l',l',b',u',l',f',d',l',r',r'\n" +
                "l2,l2,b2,u2,l2,f2,d2,l2,r2,r2\n" +
                "d,f,d,l,b,d,r,u,d,u\n" +
                "d',f',d',l',b',d',r',u',d',u'\n" +
                "d2,f2,d2,l2,b2,d2,r2,u2,d2,u2\n" +
                "b,d,r,b,u,l,b,f,f,b\n" +
                "b',d',r',b',u',l',b',f',f',b'\n" +
                "b2,d2,r2,b2,u2,l2,b2,f2,f2,b2\n";
        String[] rows = table.split("\n");

        for (int i = 0; i < rows.length; i++) {
            // With a limit of 10, extra commas stay inside the tenth token, so only rows with
            // fewer than ten fields fail the check below and are skipped with a log line.
            String[] tokens = rows[i].split(",", 10);
            if (tokens.length != 10) {
                Log.d("RensaDex", "ConverterHelper: Error count=" + tokens.length);
                continue;
            }
            RotationSet r = new RotationSet();
            r.move = tokens[0].trim();
            for (int index = 1; index < tokens.length; index++) {
                r.rotatedMoves[index - 1] = tokens[index].trim();
            }
            Log.d("RensaDex", "ConverterHelper: r = " + r.describe());
            entries.add(r);
        }
    }

    /**
     * Inverts a list of moves. e.g. "R B U2 U'" -> "U U2 B' R'"
     * @param moves   List of moves
     * @return        Inverted list of moves
     */
    public static String invertMoves(String moves)
    {
        // Moves must be separated by single spaces, because two spaces make an empty token and
        // charAt(0) on it throws StringIndexOutOfBoundsException.
        String[] s=moves.split(" ");
        StringBuilder sb =new StringBuilder();

        for (int i=s.length-1;i>=0;i--) {
            String move=s[i];
            // Only the first character is kept as the face; a modifier containing 2 is kept
            // unchanged, a prime is dropped and a bare move gains a prime, so "F2 R'" becomes "R
            // F2".
            String modifier=move.length() >1? move.substring(1):"";
            String new_modifier="";
            if (modifier.contains("2"))
                new_modifier=modifier;
            else {
                if (modifier.contains("'")) { //e.g U' -> U
                    new_modifier="";
                } else {    // e.g U -> U'
                    new_modifier="'";
                }
            }
            String new_move=move.charAt(0) + new_modifier;
            sb.append(new_move + " ");
        }
        return sb.toString().trim();
    }

    /**
     * Looks up solution for 1 move
     *
     * @param _move     _move to be rotated
     * @param _rotation rotation: x,x',x2,y,y',y2,z,z',z2
     * @return corresponding sequence.
     */
    private String lookupRotation(String _move, String _rotation) {
        String rotation_list[] = {"x", "y", "z", "x'", "y'", "z'", "x2", "y2", "z2"};
        for (int i = 0; i < entries.size(); i++) {
            RotationSet r = (RotationSet) entries.get(i);
            // The move must match exactly, case included, since lower-case moves are separate
            // rows, while the rotation is matched ignoring case; an unknown move or rotation
            // yields an empty string.
            if (_move.compareTo(r.move) == 0) {          //find matched entry
                for (i = 0; i < rotation_list.length; i++) {
                    if (_rotation.compareToIgnoreCase(rotation_list[i]) == 0) {
                        return r.rotatedMoves[i].trim();
                    }
                }
                return "";
            }
        }
        return "";
    }

    /**
     * Converts a scramble with a rotation
     *
     * @param _scramble     moves separated by spaces, e.g. "R F R2 L'"
     * @param _rotation     one rotation, e.g. "x" or "y'"
     * @return  New scramble with rotation, moves separated by spaces
     */
    public String convert(String _scramble, String _rotation) {
        // Runs of spaces produce empty tokens, which the loop skips; with rotation x, "R U" finds
        // row R, whose first replacement is R, and row U, whose first is B, giving "R B".
        String[] moves = _scramble.trim().split(" ");

        StringBuilder new_scramble=new StringBuilder();
        for (String move : moves)
        {
            if (move.isEmpty() ==false) {    //skip empty move
                String new_move = lookupRotation(move, _rotation);         //1 move 1 substitution
                new_scramble.append(new_move + " ");
                Log.d("RensaDex", "convert: " + move + "-> "+new_move);
            }
        }
        return new_scramble.toString().trim();
    }
}

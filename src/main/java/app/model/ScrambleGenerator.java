package app.model;

import android.content.Context;

import app.db.NotationDb;
import app.db.ScramblerDao;

import com.norritec.db.Tbl_CubeData;
import com.norritec.db.Tbl_NotationData;

import java.util.ArrayList;
import java.util.Random;

// scramble generator
public class ScrambleGenerator {
    /**
     * Row i of the flattened table spans indexes i*movesPerSet to i*movesPerSet+movesPerSet-1.
     */
    String[] moves = null;     // all moves, setCount rows of movesPerSet entries
    int movesPerSet = 0;        // no of moves per set
    int setCount = 0;
    int scrambleLength = 10;   //length of scramble
    String scramble = "";        //scramble sequence
    boolean fromSaved = false;     //generate from saved string
    String savedScramble;                     // saved scramble sequence
    Random random = new Random(System.currentTimeMillis());     //random obj

    public ScrambleGenerator() {
    }

    /**
     * Stop using the saved scramble.
     */
    public void clearSaved() {
        fromSaved = false;
    }

    /**
     * Current scramble text. must call generateScramble() first
     *
     * @return scramble text
     */
    public String getScramble() {
        return scramble;
    }

    /**
     * Generate scramble sequence using scramble info
     *
     * @param _context context
     * @return scramble
     */
    public ArrayList generateScramble(Context _context, Tbl_CubeData _cubeData) {
        int move_index;
        int move_set_index = 0;
        ArrayList generated_scramble = new ArrayList();

        // Recreated if cleared, so the draw below never runs on a null generator.
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }

        // 0 means loadNotations has not filled the table yet, and the result is an empty list.
        if (movesPerSet == 0) {
            return generated_scramble;
        }

        if (fromSaved == false) {
            //generate new scramble here, cycling through the move sets
            for (int i = 0; i < scrambleLength; i++) {
                // Draws again until the move is non-empty, skipping the "" padding. Each set needs
                // at least one non-empty move, or this never ends.
                do {
                    move_index = movesPerSet * move_set_index + random.nextInt(movesPerSet);
                } while (moves[move_index].length() == 0);
                // Successive moves cycle through the sets: with 3 sets they come from sets 0, 1,
                // 2, 0, 1 and so on.
                move_set_index++;
                move_set_index = move_set_index % setCount;
                generated_scramble.add(moves[move_index]);
            }

            // concatenate scramble together
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < generated_scramble.size(); i++) {
                sb.append(i == 0 ? "" : ",");
                sb.append((String) generated_scramble.get(i));
            }

            // Stored comma-joined with no spaces, e.g. "R,U',F2".
            scramble = sb.toString();
        } else {    //from saved
            // Stays on this path, without using random, until clearSaved is called.
            scramble = savedScramble;

            // split saved scramble into moves
            String[] s = scramble.split(",");
            for (int i = 0; i < s.length; i++) {
                generated_scramble.add(s[i].trim());
            }
        }

        return generated_scramble;
    }

    /**
     * load possible notations for current cubedata
     *
     * @param _context  context
     * @param _cubedata current assumed cube data
     */
    public void loadNotations(Context _context, Tbl_CubeData _cubedata) {
        ArrayList<Tbl_NotationData> notations;

        // Without a parent, only the scramble text is cleared. The move table and the lengths keep
        // their old values.
        if (_cubedata.hasParent() == false) {
            scramble = "";
            return;
        }

        // Load notations. With no rows the width stays 0, so generateScramble returns an empty
        // list instead of indexing an empty table.
        notations = NotationDb.loadNotations(_context, _cubedata.parentId);
        movesPerSet = 0;
        for (int i = 0; i < notations.size(); i++) {
            String notation_2d[] = notations.get(i).notation.split(",");  //tokens
            if (i == 0) {
                // movesPerSet ends up as the widest row's token count.
                movesPerSet = notation_2d.length;
            } else {
                if (notation_2d.length > movesPerSet) {
                    movesPerSet = notation_2d.length;
                }
            }
        }

        // Load notation into array
        setCount = notations.size(); // no of rows
        // Shorter rows are padded with "". Rows "R,L,U" and "F,B" give movesPerSet 3 and the table
        // R, L, U, F, B, "".
        moves = new String[setCount * movesPerSet];   //force all rows equal
        for (int i = 0; i < notations.size(); i++) {
            String notation_2d[] = notations.get(i).notation.split(","); //get tokens for this row
            for (int j = 0; j < movesPerSet; j++) {
                if (j < notation_2d.length)
                    moves[i * movesPerSet + j] = notation_2d[j].trim();
                else  //force all notations same length
                    moves[i * movesPerSet + j] = "";
            }
        }

        // Prepare scramble length
        scrambleLength = ScramblerDao.getScramblerById(_context, _cubedata.parentId).scrambleLength;
    }

    /**
     * Set existing scrambler.  Call this method before generateScramble()
     *
     * @param _scramble scramble sequence separated by "," and maybe a space. e.g. "R,L,U',D2"
     */
    public void setSavedScramble(String _scramble) {
        fromSaved = true;
        savedScramble = _scramble;
    }
}

package app.cube;

import java.io.Serializable;

/**
 * numeric format of cube state:
 * state[6][9]:
 * [0][] : position of Yellow facelets
 * [1][] : position of Green facelets
 * [2][] : position of Red facelets
 * [3][] : position of White facelets
 * [4][] : position of Blue facelets
 * [5][] : position of Orange facelets
 * <p>
 * state[Y][j] =  Y : Y facelet is put onto  Y position   : value = 0~5 for Y,G,R,W,B,O,  or -1 means no facelet is put  ie. empty
 * <p>
 * For colour reading mode, it is  [6][9] for 6 faces
 */
public class CubeState implements Serializable {
    /**
     * One row per face, nine facelets each; index 4 is the centre.
     */
    public int[][] state = new int[6][9];
    public String notes;

    public CubeState() {
        reset();
        notes = "";
    }

    public void reset() {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 9; j++) {
                // After a reset only each centre is filled, with its own face number (for example
                // state[2][4] = 2); every other facelet is -1, empty.
                if (j != 4) {
                    state[i][j] = -1;
                } else {
                    state[i][j] = i;
                }
            }
        }
        notes = "";
    }
}

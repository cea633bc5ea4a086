package app.rotation;

import java.util.Arrays;

/**
 * One row of the rotation table: a move and what it becomes under the cube rotations x, y, z,
 * x', y', z', x2, y2, z2, in that order.
 */
public class RotationSet {
    public String move = "";
    public String[] rotatedMoves = new String[9];

    public String describe() {
        return move + " -> " + Arrays.toString(rotatedMoves);
    }
}

package com.norritec.act_cube_solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.Activity_quiz_selftest;
import com.norritec.rensadex.R;
import com.norritec.rensadex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.adapter.PatternTransformer;
import app.cube.CubeFormat;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolverAndSelfTestTest {
    static final int[] MIDDLE = {4, 2, 1, 5};

    /** Paints every facelet of the cube on the screen's net, as a user taps them. */
    private static void enterColours(Activity_cube_solver s, int[][] state) {
        for (int face = 0; face < 6; face++) {
            for (int i = 0; i < 9; i++) {
                if (i == 4) continue;
                s.findViewById(Activity_cube_solver.PALETTE_IDS[state[face][i]]).performClick();
                int col, row;
                if (face == 0 || face == 3) {
                    col = 3 + i % 3;
                    row = (face == 0 ? 0 : 6) + i / 3;
                } else {
                    int slot = face == 4 ? 0 : face == 2 ? 1 : face == 1 ? 2 : 3;
                    col = slot * 3 + i % 3;
                    row = 3 + i / 3;
                }
                s.paintAt(col, row);
            }
        }
    }

    private static String solve(Activity_cube_solver s, String scramble) {
        enterColours(s, CubeFormat.parseFacelets(PatternTransformer.applyMoves(scramble)));
        s.findViewById(R.id.tv_solution);
        s.OnSolve_Click(null);
        return ((TextView) s.findViewById(R.id.tv_solution)).getText().toString();
    }

    @Test
    public void solvesEnteredCubesAndRefusesIncompleteOrImpossibleOnes() throws Exception {
        Activity_cube_solver s = Robolectric.buildActivity(Activity_cube_solver.class).setup().get();
        for (String scramble : new String[]{"R U F' D2 L B' U2 R'", "F2 D' L U' B2 R D F"}) {
            String solution = solve(s, scramble);
            assertTrue(solution, CubeFormat.isValidFaceletString(PatternTransformer.applyMoves(scramble + " " + solution), false));
            Screens.shot(s, "cube_solver");
            s.OnReset_Click(null);
        }
        s.OnSolve_Click(null);
        assertEquals(s.getString(R.string.cube_incomplete), ((TextView) s.findViewById(R.id.tv_solution)).getText().toString());

        // one corner twisted in place: every colour count is right, but no cube is like this
        int[][] state = CubeFormat.parseFacelets(PatternTransformer.applyMoves("R U"));
        int a = state[0][8], b = state[1][0], c = state[2][2];
        state[0][8] = b;
        state[1][0] = c;
        state[2][2] = a;
        enterColours(s, state);
        s.OnSolve_Click(null);
        assertEquals(s.getString(R.string.cube_impossible), ((TextView) s.findViewById(R.id.tv_solution)).getText().toString());
    }

    @Test
    public void selfTestPadRedrawsUndoesRedoesAndScrambles() throws Exception {
        Activity_quiz_selftest t = Robolectric.buildActivity(Activity_quiz_selftest.class).setup().get();
        ImageView grid = t.findViewById(R.id.iv_grid);
        Bitmap solved = ((BitmapDrawable) grid.getDrawable()).getBitmap();
        t.findViewById(R.id.btn_R).performClick();
        t.findViewById(R.id.btn_U_rev).performClick();
        TextView input = t.findViewById(R.id.tv_algorithm_input);
        assertEquals("R U'", input.getText().toString());
        assertFalse(solved.sameAs(((BitmapDrawable) grid.getDrawable()).getBitmap()));
        t.findViewById(R.id.btn_back).performClick();
        assertEquals("R", input.getText().toString());
        t.findViewById(R.id.btn_forward_move).performClick();
        assertEquals("R U'", input.getText().toString());
        Screens.shot(t, "selftest");
        t.findViewById(R.id.btn_gen).performClick();
        t.findViewById(R.id.btn_ac).performClick();
        assertEquals("", input.getText().toString());
        t.findViewById(R.id.btn_forward_move).performClick();
        assertNotEquals("", input.getText().toString());
    }
}

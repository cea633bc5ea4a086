package com.norritec.act_cube_solver;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.R;

import app.cube.CubeFormat;
import app.cube.CubeState;
import cs.min2phase.Search;

/**
 * Colour entry for a scrambled cube on its unfolded net: pick a colour, tap the facelets. Solve
 * shows a move sequence that solves it (min2phase two-phase search); Reset empties the net.
 */
public class Activity_cube_solver extends MyLangCompat {
    static final int[] PALETTE_IDS = {R.id.btn_color0, R.id.btn_color1, R.id.btn_color2, R.id.btn_color3, R.id.btn_color4, R.id.btn_color5};
    /** Faces of the net's middle strip, left to right, as CubeFormat.renderBitmap draws them. */
    static final int[] MIDDLE_FACES = {4, 2, 1, 5};

    Context context = this;
    CubeState cube = new CubeState();
    int color = 0;
    ImageView gridView;
    TextView solutionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cube_solver);
        setTitle(getString(R.string.cube_solver));
        gridView = findViewById(R.id.iv_grid);
        solutionView = findViewById(R.id.tv_solution);
        for (int i = 0; i < PALETTE_IDS.length; i++) {
            final int c = i;
            findViewById(PALETTE_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = c;
                }
            });
        }
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    paintAt((int) (event.getX() * 12 / v.getWidth()), (int) (event.getY() * 9 / v.getHeight()));
                }
                return true;
            }
        });
        refresh();
    }

    /**
     * Gives the facelet at net cell (col 0..11, row 0..8) the chosen colour; cells outside the net
     * and the fixed centres are left alone.
     */
    public void paintAt(int col, int row) {
        int face;
        int index;
        if (row >= 3 && row < 6 && col >= 0 && col < 12) {
            face = MIDDLE_FACES[col / 3];
            index = (row - 3) * 3 + col % 3;
        } else if (col >= 3 && col < 6 && row >= 0 && row < 9) {
            face = row < 3 ? 0 : 3;
            index = (row % 3) * 3 + (col - 3);
        } else {
            return;
        }
        if (index == 4) return;
        cube.state[face][index] = color;
        refresh();
    }

    void refresh() {
        gridView.setImageBitmap(CubeFormat.renderBitmap(cube.state));
    }

    public void OnSolve_Click(View v) {
        for (int[] face : cube.state) {
            for (int f : face) {
                if (f == -1) {
                    solutionView.setText(getString(R.string.cube_incomplete));
                    return;
                }
            }
        }
        String result = new Search().solution(CubeFormat.toFaceletString(cube.state), 21, 100000000, 0, 0);
        solutionView.setText(result.startsWith("Error") ? getString(R.string.cube_impossible) : result.trim());
    }

    public void OnReset_Click(View v) {
        cube.reset();
        solutionView.setText("");
        refresh();
    }
}

/*
 * A move-practice screen: tapping notation buttons appends moves, and the cube grid image is
 * redrawn from the joined move string after every change. Two lists share the state, movesDone for
 * the moves applied so far and movesUndone as a queue whose head is the next move to redo. Back
 * pops the last done move onto the head of that queue, forward moves the head back onto the done
 * list, and generate fills the queue with a random scramble that forward then plays one move at a
 * time. onCreate shows the first PLL case image and a grid with no moves applied.
 */
package com.norritec.rensadex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ScreenUtils;
import app.adapter.PatternTransformer;
import app.cube.CubeFormat;
import app.cube.CubeState;
import app.model.PllAlgorithm;

import app.format.AlgorithmFormatter;

import java.util.ArrayList;
import java.util.Random;

public class Activity_quiz_selftest extends MyLangCompat implements View.OnClickListener {

    TextView algorithmInput;
    ImageView caseImage,gridImage;
    ImageButton backButton;
    /**
     * Sized to match moveID in initViews exactly: 9 slice, 6 rotation and 36 face or wide-turn
     * buttons make 51.
     */
    Button[] moveButtons = new Button[51];
    Button acButton, genButton, forwardButton;
    ScrollView scrollView;

    Context context = this;

    CubeState cubeState;
    Myapp app;


    boolean initialized = true;

    ArrayList movesDone = new ArrayList();
    /**
     * Moves waiting to be replayed by the forward button; index 0 is the next one.
     */
    ArrayList movesUndone = new ArrayList();
    /**
     * Set in onCreate to the first PLL algorithm's solution; update_cube_grid only joins it into a
     * logged string, and the grid itself is rendered from the done moves alone.
     */
    String scrambleMoves = "";

    public void initViews() {
        algorithmInput = findViewById(R.id.tv_algorithm_input);
        caseImage = findViewById(R.id.iv_case);
        gridImage =  findViewById(R.id.iv_grid);

        int moveID[] = {R.id.btn_M, R.id.btn_M2, R.id.btn_M_rev, R.id.btn_E, R.id.btn_E2, R.id.btn_E_rev, R.id.btn_S, R.id.btn_S2, R.id.btn_S_rev,
                R.id.btn_x, R.id.btn_x_rev, R.id.btn_y, R.id.btn_y_rev, R.id.btn_z, R.id.btn_z_rev,
                R.id.btn_R, R.id.btn_R2, R.id.btn_R_rev, R.id.btn_L, R.id.btn_L2, R.id.btn_L_rev,
                R.id.btn_U, R.id.btn_U2, R.id.btn_U_rev, R.id.btn_D, R.id.btn_D2, R.id.btn_D_rev,
                R.id.btn_F, R.id.btn_F2, R.id.btn_F_rev, R.id.btn_B, R.id.btn_B2, R.id.btn_B_rev,
                R.id.btn_r, R.id.btn_r2, R.id.btn_r_rev, R.id.btn_l, R.id.btn_l2, R.id.btn_l_rev,
                R.id.btn_u, R.id.btn_u2, R.id.btn_u_rev, R.id.btn_d, R.id.btn_d2, R.id.btn_d_rev,
                R.id.btn_f, R.id.btn_f2, R.id.btn_f_rev, R.id.btn_b, R.id.btn_b2, R.id.btn_b_rev,
        };
        // The loop is bounded by moveButtons.length and indexes moveID, so a button added to one
        // array must be added to the other in the same position.
        for (int i = 0; i < moveButtons.length; i++) {
            moveButtons[i] = findViewById(moveID[i]);
            moveButtons[i].setOnClickListener(this);
        }

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        acButton = findViewById(R.id.btn_ac);
        acButton.setOnClickListener(this);
        genButton = findViewById(R.id.btn_gen);
        genButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.btn_forward_move);
        forwardButton.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollview);
    }

    public void refresh() {
    }

    public void resetMoves() {
        // Only the done moves are cleared; any queued redo or scramble moves stay available to the
        // forward button.
        movesDone.clear();
        updateDisplay();
        refresh();
    }

    public void undoMove() {
        if (movesDone.size() == 0) return;
        int size = movesDone.size();
        String lastString = (String) movesDone.get(size - 1);
        // Inserting at index 0 makes the most recently undone move the first one redone, so
        // several backs followed by forwards restore the original order.
        movesUndone.add(0, lastString);
        movesDone.remove(size - 1);
        updateDisplay();
        refresh();
        Log.d("RensaDex", "onBtnBack: current size = " + movesDone.size());
        Log.d("RensaDex", "onBtnBack: stack size = " + movesUndone.size());
    }

    public void redoMove() {
        if (movesUndone.size() == 0)  {
            Toast.makeText(context, "No more scrambles",Toast.LENGTH_LONG).show();
            return;
        }

        // The head of the queue is taken, so after generateScramble the forward button plays the
        // scramble in the order it was shown in the toast.
        String str = (String) movesUndone.get(0);
        movesUndone.remove(0);
        movesDone.add(str);
        updateDisplay();
    }


    public void generateScramble()
    {
        String[] move_domain_QTM = {
                "R", "R'", "R2", "r", "r'", "r2",
                "F", "F'", "F2", "f", "f'", "f2",
                "U", "U'", "U2", "u", "u'", "u2",
                "L", "L'", "L2", "l", "l'", "l2",
                "D", "D'", "D2", "d", "d'", "d2",
                "B", "B'", "B2", "b", "b'", "b2",
                "M", "M'", "M2",  "E", "E'", "E2", "S", "S'", "S2",
                "x", "x'", "y", "y'", "z", "z'"
        };
        // Each of the 24 picks is drawn uniformly from the 51 tokens, with nextInt(51) giving an
        // index from 0 to 50; repeats and back-to-back moves on the same face are possible.
        int num_moves = 24;

        Random r = new Random(System.currentTimeMillis());

        // Any earlier undo history is discarded, so after this the forward button only replays the
        // new scramble, and movesDone is left as it is.
        movesUndone.clear();

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < num_moves; i++) {
            int rand = r.nextInt(move_domain_QTM.length);
            String s = move_domain_QTM[rand];
            sb.append(s+" ");
            movesUndone.add(s);
        }

        Toast.makeText(context, sb.toString(),Toast.LENGTH_LONG).show();
    }

    public void clearInput() {
        algorithmInput.setText("");
    }

    public void updateDisplay()  {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < movesDone.size(); i++) {
            sb.append((String) movesDone.get(i));
            if (i != movesDone.size() - 1) {
                sb.append(" ");
            }
        }
        algorithmInput.setText(sb.toString());

        // The scroll is posted so that it runs after the new text has been laid out; called at
        // once, it would stop at the old bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        update_cube_grid(sb.toString());
    }

    public void update_cube_grid(String moves) {
        String newMovement = scrambleMoves + " " + moves;
        Log.d("RensaDex","update_cube_grid:  newMovement"+ newMovement);
        // Only the joined done moves reach applyMoves, for example "R U R'" after tapping R, U and
        // R'.
        String facelets = PatternTransformer.applyMoves(moves);
        Log.d("RensaDex", "update_cube_grid: s2="+facelets);
        Bitmap bitmap = CubeFormat.renderBitmap(CubeFormat.parseFacelets(facelets));
        gridImage.setImageBitmap(bitmap);
    }

    public void onBtnNotation(View v) {
        Button btn = (Button) v;
        // The button label itself is the move token, so a label must be spelled as applyMoves
        // expects; trim removes surrounding spaces.
        String s = btn.getText().toString().trim();
        movesDone.add(s);
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and every check runs even after a match, but each view
        // matches at most one button.
        for (int i = 0; i < moveButtons.length; i++) {
            if (v == moveButtons[i]) {
                onBtnNotation(v);
            }
        }
        if (backButton == v) {
            undoMove();
        }
        if (acButton == v) {
            resetMoves();
        }
        if (genButton == v) {
            generateScramble();
        }
        if (forwardButton==v) {
            redoMove();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_selftest);
        if (!ScreenUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        app = (Myapp) getApplication();
        this.setTitle("Self test");
        initialized = true;
        clearInput();

        cubeState = new CubeState();

        scrambleMoves = ((PllAlgorithm) PllAlgorithm.getAll().get(0)).solution;
        // Formatting an empty move string gives the facelets the grid starts from before any move
        // is tapped.
        String solvedFacelets = AlgorithmFormatter.toFacelets("");
        caseImage.setImageResource(((PllAlgorithm) PllAlgorithm.getAll().get(0)).imageRes);
        cubeState.state = CubeFormat.parseFacelets(solvedFacelets);
        Bitmap bitmap = CubeFormat.renderBitmap(cubeState.state);
        gridImage.setImageBitmap(bitmap);

        Log.d("RensaDex", "onCreate: strScramble1="+scrambleMoves );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

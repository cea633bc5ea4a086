package com.norritec.act_quiz.quiz_test;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.adapter.PatternTransformer;
import app.cube.CubeFormat;
import app.cube.CubeState;
import app.db.QuizDetailDb;
import app.model.Attempt;
import app.model.Session;
import app.util.ScreenUtils;


import java.util.ArrayList;
import java.util.Random;

/**
 * Steps through quiz.attempts one question at a time. The user enters moves with notation buttons,
 * the grid shows the case with those moves applied, and the next menu item scores the answer.
 */
public class Activity_quiz_preview extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;
    TextView algorithmText; // Algorithm text
    ImageView caseImage;    // oll/pll 2D image
    Session quiz;           // quiz description including questions and answers
    CubeState cubeState;    // cube state of the current question
    ImageView gridImage; //2D grid view
    ScrollView scrollView;
    ImageButton backButton;
    Button acButton;
    Button genButton;       // generate scramble
    Button forwardButton;   // replay the next pending move

    /**
     * The size must equal the number of ids in buttonIds, because initViews indexes buttonIds with
     * this length.
     */
    Button[] notationButtons = new Button[51];

    ArrayList moves = new ArrayList();
    /**
     * Index 0 is the next move the forward button appends to moves.
     */
    ArrayList pendingMoves = new ArrayList(); // undone or generated moves, replayed by the forward button

    boolean firstQuestion = true;
    String questionPrefix = "";
    int questionIndex = 0;

    public void initViews() {
        algorithmText = findViewById(R.id.tv_algorithm_input);
        caseImage = findViewById(R.id.iv_case);
        gridImage = findViewById(R.id.iv_grid);

        int[] buttonIds = {R.id.btn_M, R.id.btn_M2, R.id.btn_M_rev, R.id.btn_E, R.id.btn_E2, R.id.btn_E_rev, R.id.btn_S, R.id.btn_S2, R.id.btn_S_rev, R.id.btn_x, R.id.btn_x_rev, R.id.btn_y, R.id.btn_y_rev, R.id.btn_z, R.id.btn_z_rev, R.id.btn_R, R.id.btn_R2, R.id.btn_R_rev, R.id.btn_L, R.id.btn_L2, R.id.btn_L_rev, R.id.btn_U, R.id.btn_U2, R.id.btn_U_rev, R.id.btn_D, R.id.btn_D2, R.id.btn_D_rev, R.id.btn_F, R.id.btn_F2, R.id.btn_F_rev, R.id.btn_B, R.id.btn_B2, R.id.btn_B_rev, R.id.btn_r, R.id.btn_r2, R.id.btn_r_rev, R.id.btn_l, R.id.btn_l2, R.id.btn_l_rev, R.id.btn_u, R.id.btn_u2, R.id.btn_u_rev, R.id.btn_d, R.id.btn_d2, R.id.btn_d_rev, R.id.btn_f, R.id.btn_f2, R.id.btn_f_rev, R.id.btn_b, R.id.btn_b2, R.id.btn_b_rev};
        for (int i = 0; i < notationButtons.length; i++) {
            notationButtons[i] = findViewById(buttonIds[i]);
            notationButtons[i].setOnClickListener(this);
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

    public void refreshUi() {

    }

    /**
     * Clear the entered moves and refresh the display
     */
    public void resetMoves() {
        moves.clear();
        updateDisplay();
        refreshUi();
    }

    /**
     * Undo last steps
     */
    public void undoMove() {
        if (moves.size() == 0) return;

        int n = moves.size();
        String move = (String) moves.get(n - 1);
        // Undone moves go to the front, so redo restores them in order. For example, with moves
        // [R, U], two undos leave pending [R, U], and redo adds R and then U.
        pendingMoves.add(0, move);
        moves.remove(n - 1);

        updateDisplay();
        refreshUi();
        Log.d("RensaDex", "onBtnBack: current size = " + moves.size());
        Log.d("RensaDex", "onBtnBack: stack size = " + pendingMoves.size());
    }

    /**
     * undo redo
     */
    public void redoMove() {
        if (pendingMoves.size() == 0) {
            Toast.makeText(context, "No more scrambles", Toast.LENGTH_LONG).show();
            return;
        }
        String move = (String) pendingMoves.get(0);
        pendingMoves.remove(0);
        moves.add(move);
        updateDisplay();
    }

    /**
     * Generate a random 24-move scramble into the pending moves and show it
     */
    public void generateScramble() {
        String[] scramble_move = {"R", "R'", "R2", "r", "r'", "r2", "F", "F'", "F2", "f", "f'", "f2", "U", "U'", "U2", "u", "u'", "u2", "L", "L'", "L2", "l", "l'", "l2", "D", "D'", "D2", "d", "d'", "d2", "B", "B'", "B2", "b", "b'", "b2", "M", "M'", "M2", "E", "E'", "E2", "S", "S'", "S2", "x", "x'", "y", "y'", "z", "z'"};
        Random ran = new Random(System.currentTimeMillis());
        // A new scramble replaces any undone moves. It is only shown and queued; moves are
        // unchanged until forward is pressed.
        pendingMoves.clear();

        StringBuilder sb = new StringBuilder();
        // The table has 51 entries, so nextInt(51) can pick any of them; the bound must follow the
        // table size.
        for (int i = 0; i < 24; i++) {
            int n = ran.nextInt(51);// 0-50  (=18*2+15) U,D,L,R,F,B + u,d,l,r,f,b +M,E,S + M',M2.. + x,y,z + x',y',z'
            String move = scramble_move[n];
            sb.append(move + " ");
            pendingMoves.add(move);
        }
        Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Check the entered moves against the current question and go to the next one
     */
    public void submitAnswer() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < moves.size(); i++) {
            sb.append((String) moves.get(i));
            if (i != moves.size() - 1) sb.append(" ");
        }

        // The case notation is applied first and the entered moves after it. With no moves, sequence is
        // just the prefix and a trailing space.
        String sequence = questionPrefix + " " + sb.toString();
        Log.d("RensaDex", "onBtnNextQuestion: s1=" + sequence);
        String facelets = PatternTransformer.applyMoves(sequence);
        Log.d("RensaDex", "onBtnNextQuestion: s2=" + facelets);
        int patternIndex = quiz.attempts.get(questionIndex).patternIndex;
        // The case number's free-item flag is passed to the facelet check together with the
        // resulting cube string.
        boolean completed = CubeFormat.isValidFaceletString(facelets, app.isOllItem(patternIndex));
        Log.d("RensaDex", "onBtnNextQuestion: completed=" + (completed ? "yes" : "no"));

        // Store the result in the quiz
        Attempt attempt = quiz.attempts.get(questionIndex);
        attempt.passed = completed;
        quiz.attempts.set(questionIndex, attempt);
        updateTitleProgress();


        // Results are written to the database only after the last question; leaving earlier stores
        // nothing.
        questionIndex++;
        if (questionIndex == quiz.total) {
            QuizDetailDb.updateAll(context, quiz.attempts);
            finish();
        } else {
            showQuestion();
        }

    }

    /**
     * Show current Question
     */
    public void showQuestion() {
        algorithmText.setText("");
        // Entered moves are reset for each question, but pending moves are kept.
        moves.clear();

        // show titles
        String s = getString(R.string.question) + ":" + (questionIndex + 1) + "/" + quiz.total;
        setTitle(s + " (" + getString(R.string.preview) + ")");
        updateTitleProgress();

        // show 2D picture
        int patternIndex = quiz.attempts.get(questionIndex).patternIndex;
        caseImage.setImageResource(app.getItemImageRes(patternIndex));


        // Label
        String notation = app.getItemSolution(patternIndex);
        // The grid starts from the label's moves, the same questionPrefix that updateCubeGrid and
        // submitAnswer apply before the user's moves, so the shown cube and the scoring agree.
        String facelets = PatternTransformer.applyMoves(notation);

        // set cube grid
        cubeState.state=CubeFormat.parseFacelets(facelets);

        Bitmap bmp = CubeFormat.renderBitmap(cubeState.state);
        gridImage.setImageBitmap(bmp);

        Log.d("RensaDex", "show_current_question: reverse=" + notation);
        questionPrefix = notation;
    }

    /**
     * Clear the algorithm text
     */
    public void clearAlgorithmText() {
        algorithmText.setText("");
    }

    /**
     * move stringlist to algo text view and cube grid
     */
    public void updateDisplay() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < moves.size(); i++) {
            sb.append((String) moves.get(i));
            if (i != moves.size() - 1) sb.append(" ");
        }
        algorithmText.setText(sb.toString());

        // put scroll view to end
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);

            }
        });
        updateCubeGrid(sb.toString());
    }

    /**
     * Show number of passed questions in the action bar
     */
    public void updateTitleProgress() {
        int n = quiz.countPassed();
        String _title = n + " " + getString(R.string.pass);

        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(_title);
    }

    /**
     * Update the cube grid image
     */
    public void updateCubeGrid(String newMovement) {

        String sequence = questionPrefix + " " + newMovement;
        Log.d("RensaDex", "update_cube_grid:  newMovement" + sequence);
        String facelets = PatternTransformer.applyMoves(sequence);
        Log.d("RensaDex", "update_cube_grid: s2=" + facelets);

        Bitmap bmp = CubeFormat.renderBitmap(CubeFormat.parseFacelets(facelets));
        gridImage.setImageBitmap(bmp);
    }

    /**
     * Notation button was clicked, add text to Algorithm input
     */
    public void onBtnNotation(View view) {
        Button btn = (Button) view;

        String notation = btn.getText().toString().trim();
        moves.add(notation);
        updateDisplay();
    }

    @Override
    public void onClick(View view) {
        // Any notation button adds its own label, trimmed, as one move.
        for (int i = 0; i < notationButtons.length; i++) {
            if (view == notationButtons[i]) onBtnNotation(view);
        }

        if (backButton == view) undoMove();
        if (acButton == view) resetMoves();
        if (genButton == view) generateScramble();
        if (forwardButton == view) redoMove();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_preview);

        // Prevent landscape mode in mobile
        if (!ScreenUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
        app = (Myapp) getApplication();
        setTitle(getString(R.string.question));

        quiz = new Session();

        // get data
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            quiz = (Session) bundle.getSerializable("key_quiz");
        }
        firstQuestion = true;
        clearAlgorithmText();
        // cubeState must exist before showQuestion writes its state. The quiz needs at least one
        // attempt for index 0.
        cubeState = new CubeState();
        this.showQuestion();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_quiz_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_next:
                submitAnswer();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

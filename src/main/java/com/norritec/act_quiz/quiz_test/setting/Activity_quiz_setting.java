package com.norritec.act_quiz.quiz_test.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.norritec.act_quiz.quiz_test.Activity_quiz_preview;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;
import java.util.Random;

import app.adapters.OllSelectionAdapter;
import app.adapters.PllSelectionAdapter;
import app.db.QuizDb;
import app.db.QuizDetailDb;
import app.model.Attempt;
import app.model.PllAlgorithm;
import app.model.Session;
import app.oll.Algorithm;
import app.util.FileShareUtils;
import app.util.TrainerSettings;

/**
 * Sets up a new quiz: how many OLL and PLL questions, and which cases may be asked. Start stores
 * the quiz and its questions and opens them in Activity_quiz_preview.
 */
public class Activity_quiz_setting extends MyLangCompat {
    Context context = this;
    Myapp app;
    EditText ollCountEdit, pllCountEdit;
    OllSelectionAdapter ollAdapter;
    PllSelectionAdapter pllAdapter;
    Random random = new Random(System.currentTimeMillis());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_setting);
        setTitle(getString(R.string.quiz));
        app = (Myapp) getApplication();
        ollCountEdit = findViewById(R.id.et_oll_count);
        pllCountEdit = findViewById(R.id.et_pll_count);

        GridView ollGrid = findViewById(R.id.gv_oll);
        ollAdapter = new OllSelectionAdapter(context, app.quizOllItems);
        ollGrid.setAdapter(ollAdapter);
        ollGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Algorithm a = (Algorithm) app.quizOllItems.get(position);
                a.selected = !a.selected;
                ollAdapter.notifyDataSetChanged();
            }
        });

        GridView pllGrid = findViewById(R.id.gv_pll);
        pllAdapter = new PllSelectionAdapter(context, app.quizPllItems);
        pllGrid.setAdapter(pllAdapter);
        pllGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PllAlgorithm p = (PllAlgorithm) app.quizPllItems.get(position);
                p.selected = !p.selected;
                pllAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Quiz indices of the chosen cases: OLL 0..56, PLL 57..77.
     */
    ArrayList<Integer> chosenCases(boolean[] flags, int offset) {
        ArrayList<Integer> chosen = new ArrayList<>();
        for (int i = 0; i < flags.length; i++) if (flags[i]) chosen.add(offset + i);
        return chosen;
    }

    public void OnStart_Click(View v) {
        boolean[] oll = new boolean[app.quizOllItems.size()];
        for (int i = 0; i < oll.length; i++) oll[i] = ((Algorithm) app.quizOllItems.get(i)).selected;
        boolean[] pll = new boolean[app.quizPllItems.size()];
        for (int i = 0; i < pll.length; i++) pll[i] = ((PllAlgorithm) app.quizPllItems.get(i)).selected;
        TrainerSettings.setQuizOllSelection(context, oll);
        TrainerSettings.setQuizPllSelection(context, pll);

        int ollCount = FileShareUtils.parseIntOr(ollCountEdit.getText().toString().trim(), 0);
        int pllCount = FileShareUtils.parseIntOr(pllCountEdit.getText().toString().trim(), 0);
        ArrayList<Integer> ollCases = chosenCases(oll, 0);
        ArrayList<Integer> pllCases = chosenCases(pll, 57);
        if (ollCount + pllCount <= 0 || (ollCount > 0 && ollCases.isEmpty()) || (pllCount > 0 && pllCases.isEmpty())) {
            Toast.makeText(context, getString(R.string.sel_atleast_one_item), Toast.LENGTH_LONG).show();
            return;
        }

        Session quiz = new Session();
        quiz.timestamp = System.currentTimeMillis();
        quiz.updateName();
        quiz.ollCount = ollCount;
        quiz.pllCount = pllCount;
        quiz.total = ollCount + pllCount;
        QuizDb.insert(context, quiz);
        for (int i = 0; i < quiz.total; i++) {
            ArrayList<Integer> from = i < ollCount ? ollCases : pllCases;
            Attempt attempt = new Attempt();
            attempt.sessionId = quiz.id;
            attempt.patternIndex = from.get(random.nextInt(from.size()));
            quiz.attempts.add(attempt);
        }
        QuizDetailDb.insertAll(context, quiz.attempts);

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_quiz", quiz);
        startActivity(new Intent(context, Activity_quiz_preview.class).putExtras(bundle));
        finish();
    }
}

/*
 * Shows one saved quiz session. onCreate takes the Session passed under "key_quiz", or an empty
 * Session when the intent has no extras, binds it to the list adapter and fills the three summary
 * texts. Each onResume then reloads that session's attempts by its id and gives the refreshed
 * session to the adapter, so the adapter must already exist from onCreate.
 */
package com.norritec.act_quiz;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.adapter.QuizHistoryDetailAdapter;
import app.db.QuizDetailDb;
import app.model.Session;
import app.util.ScreenUtils;

public class Activity_quiz_history_detail extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;
    Session quiz;
    ListView listView;
    QuizHistoryDetailAdapter adapter;
    TextView dateText;
    TextView percentText;
    TextView ollPllText;

    public void initViews() {
        listView = findViewById(R.id.lv);
        dateText = findViewById(R.id.tv_date);
        percentText = findViewById(R.id.tv_percent);
        ollPllText = findViewById(R.id.tv_oll_pll);
    }

    public void loadHistory() {
        // Selects only the attempt rows whose history_id matches this session, so id 5 gives
        // "where history_id=5".
        String where = "where " + "history_id=" + quiz.id;
        // The query result replaces quiz.attempts, so repeated resumes do not pile up duplicate
        // rows.
        quiz.attempts = QuizDetailDb.query(context, where, "", "", "");
        adapter.setSession(quiz);
        adapter.notifyDataSetChanged();
    }

    public void showSummary() {
        dateText.setText(quiz.getDateText());
        percentText.setText(quiz.getSuccessRate());
        ollPllText.setText(quiz.getOllPllText());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_history_detail);
        if (!ScreenUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        app = (Myapp) getApplication();
        setTitle(getString(R.string.quiz));
        quiz = new Session();

        // get data
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            quiz = (Session) bundle.getSerializable("key_quiz");
        }
        adapter = new QuizHistoryDetailAdapter(context, quiz);
        listView.setAdapter(adapter);
        showSummary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void onClick(View v) {

    }
}

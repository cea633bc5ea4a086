/*
 * Lists saved quiz sessions newest first and lets the user open, delete or start one.
 * reloadQuizzes rebuilds one raw-SQL cursor on every onResume and after each delete. The adapter
 * and the click handlers share that cursor, and the handlers move it to the clicked list position
 * to read a Session. A tap opens that Session's detail screen, and a long press deletes it after
 * confirmation. The add menu opens settings when quizzes are unlocked, or else a preview/in-app
 * dialog. The database is opened in onCreate and closed in onDestroy.
 */
package com.norritec.act_quiz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_quiz.quiz_test.Activity_quiz_preview;
import com.norritec.act_quiz.quiz_test.setting.Activity_quiz_setting;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.adapter.PassRateStats;
import app.adapter.QuizHistoryAdapter;
import app.db.CubeDbHelper;
import app.db.DbHelper;
import app.db.QuizDao;
import app.model.Attempt;
import app.model.Session;
import app.util.ScreenUtils;

import dialog.ConfirmDialog;
import dialog.DialogListener;

public class Activity_quiz_history_main extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;
    ListView listView;
    TextView statsText;
    CubeDbHelper helper;
    SQLiteDatabase db;
    QuizHistoryAdapter adapter;
    /**
     * This cursor is the adapter's row source, so list positions and cursor positions match. It is
     * null when the query returned no rows or failed.
     */
    Cursor cursor = null;

    public void initViews() {
        listView = findViewById(R.id.lv);
        statsText = findViewById(R.id.tv_stat);
    }

    /**
     * open delete dialog
     */
    public void confirmDelete(final int idx) {
        if (cursor == null) {
            return;
        }
        // Returns without a dialog when the position is past the current rows.
        if (!cursor.moveToPosition(idx)) {
            return;
        }
        final Session quiz = QuizDao.readSession(context, cursor);
        String s = getString(R.string.ASK_DEL_ITEM) + "\r\n\r\n" + quiz.getDateText();

        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setup(context, this, getString(R.string.MESSAGE), s, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onResult(String sTag, int result) {
                if (result == ConfirmDialog.BUTTON_YES) {
                    // deleteQuiz moves the cursor to idx again and reads that row, rather than
                    // reusing the session shown in the message.
                    deleteQuiz(idx);
                }
            }
        });
    }

    /**
     * delete selected row and reload table
     */
    public void deleteQuiz(int idx) {
        if (cursor == null) {
            return;
        }
        if (!cursor.moveToPosition(idx)) {
            return;
        }
        final Session quiz = QuizDao.readSession(context, cursor);
        // Detail rows are removed by history_id before the quiz row itself, and the reload then
        // refreshes both the list and the stats.
        DbHelper.deleteRows(context, "quiz_detail", "history_id=" + quiz.id);
        DbHelper.deleteRows(context, "quiz", "id=" + quiz.id);
        reloadQuizzes();
    }

    /**
     * Send data to open history detail screen
     */
    public void openQuizDetail(int idx) {
        if (!cursor.moveToPosition(idx)) {
            return;
        }
        if (cursor != null) {
            // Only the summary row travels to the detail screen under "key_quiz"; that screen
            // loads the attempts itself on resume.
            final Session quiz = QuizDao.readSession(context, cursor);

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_quiz", quiz);
            Intent intent = new Intent(context, Activity_quiz_history_detail.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The + menu was clicked
     */
    public void onAddClicked() {
        Intent intent;

        // Without the unlock, the dialog is shown in place of the settings screen.
        if (app.getUnlockQuiz() == false) {
            showInAppDialog();
            return;
        }
        intent = new Intent(context, Activity_quiz_setting.class);
        startActivity(intent);
    }

    /**
     * Create a one-question quiz and open it in Activity_quiz_preview
     */
    public void createQuizAndPreview() {
        // Builds an unsaved one-question quiz for the preview. The preview passes attempt.patternIndex to
        // app.getItemImageRes and app.getItemSolution to pick the question.
        Session quiz = new Session();

        quiz.timestamp = System.currentTimeMillis();
        quiz.updateName();
        quiz.ollCount = 1;
        quiz.pllCount = 0;
        // A total of 1 makes the preview's submitAnswer finish after the first answer. The
        // sessionId of -1 marks the attempt as belonging to no stored quiz row.
        quiz.total = 1;
        Attempt attempt = new Attempt();
        attempt.sessionId=-1;
        attempt.patternIndex=17;
        quiz.attempts.add(attempt);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_quiz", quiz);
        Intent i = new Intent(context, Activity_quiz_preview.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Reload quiz summary from db and show in the listview
     */
    public void reloadQuizzes() {
        try {
            if (cursor != null) cursor.close();
            // The LEFT JOIN keeps quizzes that have no detail rows. Such a quiz gets
            // total_attempts 0 and a NULL correct_attempts. A quiz with three detail rows, two of
            // them with correct=1, gives 3 and 2.
            String sqlBuilder = " SELECT q.id AS quiz_id, q.STARTTIME_MS, q.STARTTIME, q.num_oll, q.NUM_PLL,    COUNT(qd.id) AS total_attempts,    SUM(qd.correct) AS correct_attempts    FROM    quiz q LEFT JOIN    quiz_detail qd ON q.id = qd.history_id GROUP BY     q.id order by q.STARTTIME_MS DESC  ";
            cursor = db.rawQuery(sqlBuilder, null);
            boolean b = cursor.moveToFirst();
            // An empty result is closed and stored as a null cursor. The other methods treat null
            // as "no rows".
            if (!b) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception ex) {
            Log.i("RensaDex", ex.getMessage());
            // On a failed query the list becomes empty, just as it does for a quiz table with no
            // rows.
            cursor = null;
        }
        // The adapter is always updated, including with null, so stale rows from a closed cursor
        // are never shown.
        adapter.setCursor(cursor);
        adapter.notifyDataSetChanged();
        Log.v("RensaDex", "count=" + adapter.getCount());
        // The pass-rate text comes from a separate QuizDao query, not from this cursor.
        updateStats();
    }

    /**
     * Show the in-app item dialog
     */
    public void showInAppDialog() {
        ConfirmDialog dlg = new ConfirmDialog();
        dlg.setup(context, this, getString(R.string.MESSAGE), getString(R.string.this_is_an_inapp_item), getString(R.string.OK), getString(R.string.preview), getString(R.string.inapp_purchase), R.drawable.ic_launcher);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onResult(String sTag, int result) {
                // Only the preview and in-app results trigger anything; any other result just
                // leaves the dialog closed.
                if (result == ConfirmDialog.BUTTON_PREVIEW) {
                    createQuizAndPreview();
                }
                if(result==ConfirmDialog.BUTTON_IN_APP)
                {
                    Intent intent=new Intent(context, Activity_inapp.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void updateStats() {
        PassRateStats stats = QuizDao.getQuizStats(context);
        statsText.setText(stats.formatPassRate(context));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_history_main);
        if (!ScreenUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        app = (Myapp) getApplication();
        setTitle(getString(R.string.quiz));

        // The helper opens "cube.db" at schema version 1, and db stays open for the activity's
        // lifetime.
        helper = new CubeDbHelper(context, "cube.db", null, 1);
        db = helper.getWritableDatabase();

        // The adapter starts with a null cursor, and rows arrive with the first reloadQuizzes in
        // onResume.
        adapter = new QuizHistoryAdapter(context, cursor, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                openQuizDetail(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                confirmDelete(position);
                // Returning true consumes the long press so it is not also handled as a tap.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_quiz_history_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        // The cursor is closed before the database and helper it reads from.
        db.close();
        helper.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            // menu_add is the only item handled here; other items go to the superclass.
            case R.id.menu_add:
                onAddClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows quizzes added or changed on other screens once the user
        // returns.
        reloadQuizzes();
    }
}

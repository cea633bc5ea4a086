/*
 * Shows per-type OLL statistics from OllStatsDb.loadSummaries in a list. The adapter is built in
 * onCreate around an empty list and is given fresh summaries by loadRecords on every resume, so
 * the list reflects records changed on other screens.
 */
package com.norritec.act_trainer.act_oll_trainer.act_oll_history;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.db.OllStatsDb;
import app.history2.OllTypeAdapter;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class Activity_oll_history_by_type extends MyLangCompat implements View.OnClickListener {
    final String logTag = "RensaDex";
    Context context = this;
    ArrayList records = new ArrayList();
    ListView list;
    OllTypeAdapter adapter;
    Myapp app;

    public void initViews() {
        this.list = findViewById(R.id.lv);
    }

    /**
     * Replaces the list with a newly loaded object instead of editing it, so the adapter is given
     * the new list before notifyDataSetChanged. It needs the adapter built in onCreate.
     */
    public void loadRecords() {
        this.records = OllStatsDb.loadSummaries(this.context);
        this.adapter.setItems(this.records);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oll_history_by_type);
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(1);
        }
        initViews();
        setTitle("OLL " + getString(R.string.statistic));
        this.app = (Myapp) getApplication();
        this.adapter = new OllTypeAdapter(this.context, this.app, this.records);
        this.list.setAdapter(this.adapter);
    }

    protected void onResume() {
        super.onResume();
        loadRecords();
    }
}

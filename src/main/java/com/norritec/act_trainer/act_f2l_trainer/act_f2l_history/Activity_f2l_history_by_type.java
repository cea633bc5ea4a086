package com.norritec.act_trainer.act_f2l_trainer.act_f2l_history;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.util.ScreenUtils;
import app.db.F2lStatsDao;
import app.allevel.F2lTypeListAdapter;

import java.util.ArrayList;

/**
 * Lists F2L statistics grouped per index. onClick does nothing.
 */
public class Activity_f2l_history_by_type  extends MyLangCompat implements View.OnClickListener  {
    Context context = this;
    Myapp app;
    final String TAG = "RensaDex";

    ListView listView;
    F2lTypeListAdapter typeAdapter;
    ArrayList typeList = new ArrayList();

    public void bindViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * Replaces the whole list on each call. typeAdapter must already exist; onCreate creates it
     * before onResume runs.
     */
    public void refreshList() {
        typeList = F2lStatsDao.getF2lIdxStats(context);
        typeAdapter.setItems(typeList);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f2l_history_by_type);

        //handle screen orientation
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();
        setTitle("F2L " + getString(R.string.statistic));
        app = (Myapp) getApplication();

        typeAdapter = new F2lTypeListAdapter(context, app, typeList);
        listView.setAdapter(typeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so new trainer results show after returning here.
        refreshList();
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows PLL statistics grouped by type in a list. onCreate binds a PllTypeAdapter to an empty
 * list, and each onResume loads fresh summaries from PllStatsDb into it and redraws. The figures
 * therefore match the database whenever the screen comes to the front.
 */
package com.norritec.act_trainer.act_pll_trainer.act_pll_history;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.db.PllStatsDb;
import app.history3.PllTypeAdapter;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class Activity_pll_history_by_type extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    final String tag = "RensaDex";
    Myapp app;

    ListView listView;
    ArrayList items = new ArrayList<>();
    PllTypeAdapter adapter;


    void initViews() {
        listView = findViewById(R.id.lv);
    }

    // create summary data by list
    void loadStatistics() {
        // The field now points to a new list, so it is handed to the adapter through setItems
        // before the redraw.
        items = PllStatsDb.loadSummaries(context);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pll_history_by_type);
        if (ScreenUtils.isTablet(this) == false) {
            // Phones are held in portrait; tablets are left free to rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //phone => portrait mode
        }
        initViews();

        setTitle("PLL " + getString(R.string.statistic));
        app = (Myapp) getApplication();

        // The adapter starts empty; its first data arrives through loadStatistics in onResume.
        adapter = new PllTypeAdapter(context, app, items);
        listView.setAdapter(adapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        loadStatistics();
    }


}

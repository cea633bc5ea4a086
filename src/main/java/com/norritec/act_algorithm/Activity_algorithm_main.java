/*
 * Shows the algorithm menu, a list loaded by AlgorithmLoader and displayed with AboutListAdapter,
 * where tapping a row opens the notation, F2L, OLL or PLL screen. onCreate binds the list, loads
 * the rows and wires item clicks to handleItemClick by position.
 */
package com.norritec.act_algorithm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.backup.AboutListAdapter;
import algorithm.AlgorithmLoader;
import app.util.ScreenUtils;

import com.norritec.act_algorithm.act_f2l.Activity_algorithm_f2l;
import com.norritec.act_algorithm.act_notation.Activity_notation_learn;
import com.norritec.act_algorithm.act_oll.Activity_algorithm_oll;
import com.norritec.act_algorithm.act_pll.Activity_algorithm_pll;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;

public class Activity_algorithm_main extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;
    ListView listView;
    AboutListAdapter adapter;
    final String logTag = "RensaDex";
    /**
     * Raw list filled from AlgorithmLoader in onCreate; its row order decides which screen each
     * position opens.
     */
    ArrayList items = new ArrayList<>();

    /**
     * Positions 0 to 3 map to notation, F2L, OLL and PLL; they must follow the order in which
     * AlgorithmLoader returns rows.
     */
    final int indexNotation = 0;
    final int indexF2l = 1;
    final int indexOll = 2;
    final int indexPll = 3;

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    public void handleItemClick(int command) {

        // Stays null when the position matches no case.
        Intent intent = null;
        switch (command) {
            case indexNotation:
                intent = new Intent(context, Activity_notation_learn.class);
                break;
            case indexF2l:
                intent = new Intent(context, Activity_algorithm_f2l.class);
                break;
            case indexOll:
                intent = new Intent(context, Activity_algorithm_oll.class);
                break;
            case indexPll:
                intent = new Intent(context, Activity_algorithm_pll.class);
                break;
        }
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_algorithm_main);
        // Phones are locked to portrait; tablets, as judged by ScreenUtils.isTablet, may rotate.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs after setContentView so the list view can be found.
        initViews();

        setTitle(getString(R.string.algorithm));
        app = (Myapp) getApplication();

        // Replaces the empty list made at construction with the loader's rows.
        items = AlgorithmLoader.loadAlgorithms(context);
        adapter = new AboutListAdapter(context, R.layout.listadapter_about_main, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });
    }


}

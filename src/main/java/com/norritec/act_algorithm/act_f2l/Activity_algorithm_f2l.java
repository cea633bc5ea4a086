/*
 * Lists every F2L case from CubeAlgorithm.getAllCases through AlgorithmAdapter. When a case is
 * tapped, it opens the shared web view with that case's notation page, using the case name as the
 * title.
 */
package com.norritec.act_algorithm.act_f2l;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.f2l.AlgorithmAdapter;
import app.f2l.CubeAlgorithm;
import app.util.ScreenUtils;

import com.norritec.common.Activity_webview;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;

public class Activity_algorithm_f2l extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;
    ListView listView;
    AlgorithmAdapter adapter;
    final String logTag = "RensaDex";
    /**
     * Replaced in onCreate by the full case list; handleItemClick indexes it directly by row
     * position, so it must match the adapter's data.
     */
    ArrayList<CubeAlgorithm> items = new ArrayList<>();

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    public void handleItemClick(int command) {
        // Row position and list index coincide because the adapter was built from this same list.
        CubeAlgorithm algo = items.get(command);
        String html = algo.notationPath;

        Bundle bundle = new Bundle();
        // Uses the same extras keys, html and title, as the other screens that open
        // Activity_webview.
        bundle.putString("html", html);
        bundle.putString("title", algo.name);
        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_algorithm_f2l);
        // Non-tablets are locked to portrait.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();

        // The title here is a fixed string, not a localized resource.
        setTitle("F2L");
        app = (Myapp) getApplication();

        items = CubeAlgorithm.getAllCases();
        adapter = new AlgorithmAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });
    }


}

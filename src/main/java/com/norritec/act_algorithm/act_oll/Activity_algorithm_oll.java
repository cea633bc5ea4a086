package com.norritec.act_algorithm.act_oll;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.common.Activity_webview;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.oll.Algorithm;
import app.oll.AlgorithmAdapter;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class Activity_algorithm_oll extends MyLangCompat implements View.OnClickListener {
    final String logTag = "RensaDex";
    Context context = this;
    Myapp app;
    ListView listView;
    ArrayList<Algorithm> items = new ArrayList<>();
    AlgorithmAdapter adapter;


    // Init views
    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    public void openAlgorithmPage(int index) {
        Algorithm item = items.get(index);
        Bundle b = new Bundle();
        String url = item.notationUrl;
        b.putString("html", url);
        b.putString("title", item.name);
        Intent i = new Intent(context, Activity_webview.class);
        i.putExtras(b);
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_algorithm_oll);
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        setTitle("OLL");
        app = (Myapp) getApplication();

        items = Algorithm.getAllAlgorithms();

        adapter = new AlgorithmAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openAlgorithmPage(i);

            }
        });
    }


    @Override
    public void onClick(View v) {

    }


}

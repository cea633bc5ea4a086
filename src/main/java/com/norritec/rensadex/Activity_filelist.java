/*
 * Lets the user pick a file from the Cube_Timer folder on external storage and returns its full
 * path to the caller. onCreate lists the folder's file names through FileUtils in a plain
 * ListView. A tap builds the absolute path from the tapped row's text and finishes with RESULT_OK.
 */
package com.norritec.rensadex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.FileUtils;
import app.util.ScreenUtils;

public class Activity_filelist extends MyLangCompat {
    Context context = this;
    String tag = "filelist";
    ListView fileList;

    public void initViews() {
        fileList = findViewById(R.id.moreapp_lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filelist_layout);
        if (!ScreenUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();

        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.SDCardNotFound, Toast.LENGTH_LONG).show();
            // When storage is not mounted the list stays without an adapter and the activity stays
            // open, so the caller gets no result until the user leaves.
            return;
        }
        String path;
        // This folder must match the prefix used in the click handler below, or the returned path
        // would point somewhere other than the listed file.
        path = Environment.getExternalStorageDirectory().toString() + "/Cube_Timer";
        String[] fileNames = FileUtils.listFileNamesSortedByDate(path);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileNames);
        fileList.setAdapter(arrayAdapter);
        // Item click event
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // simple_list_item_1 rows are single TextViews, so the cast holds and the row text
                // is the bare file name.
                TextView tv = (TextView) view;
                String fname = tv.getText().toString();
                Log.v(tag, "select file : " + fname);
                Intent returnIntent = new Intent();
                // The caller reads the chosen path from the "result" extra; for example a row
                // "t1.txt" returns the external storage root followed by "/Cube_Timer/t1.txt".
                returnIntent.putExtra("result", Environment.getExternalStorageDirectory().toString() + "/Cube_Timer/" + fname);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

}

package com.norritec.act_cheatsheet;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.cheatsheet.CheatSheetAdapter;
import app.cheatsheet.CheatSheetEmailer;
import app.cheatsheet.CheatSheetItem;
import app.util.AppUtils;
import app.util.AssetUtils;
import app.util.FileShareUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class Activity_cheatsheet extends MyLangCompat implements View.OnClickListener {

    final String logTag = "RensaDex";
    Context context = this;
    Myapp app;
    ListView listView;
    ArrayList<CheatSheetItem> items = new ArrayList<>();
    CheatSheetAdapter adapter;
    ImageView previewView;
    Button downloadButton;
    int selectedIndex = 0;
    final int ITEM_2LOOK = 0;
    final int ITEM_F2L = 1;
    final int ITEM_OLL = 2;

    public void initViews() {
        listView = findViewById(R.id.lv);
        previewView = findViewById(R.id.iv_preview);
        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
    }

    public void selectItem(int sel) {
        selectedIndex = sel;
        for (int i = 0; i < items.size(); i++) {
            CheatSheetItem item = items.get(i);
            item.uncheck();
        }

        CheatSheetItem item = items.get(sel);
        previewView.setImageResource(item.order);
        item.checked = true;
        items.set(sel, item);
        adapter.notifyDataSetChanged();
    }

    public void downloadSelected() {
        if (selectedIndex < 0 || selectedIndex >= items.size()) {
            return;
        }
        CheatSheetItem item = items.get(selectedIndex);

        // 3X3 2-look pdf is always free to download
        if (selectedIndex == ITEM_2LOOK) {
            String out_full_path = app.getTempPath() + "/" + AppUtils.getFileName(item.description);
            AssetUtils.copyAsset(context,item.description, out_full_path);
            FileShareUtils.shareFile(context, out_full_path);
            return;
        }

        int[] unlock_index = new int[]{-1, 6, 7, 8};
        // check in-app purchase
        if (app.isUnlocked(unlock_index[selectedIndex])==false)
        {
            Intent intent = new Intent(context, Activity_inapp.class);
            startActivity(intent);
            return;
        }

        // send request
        String[] title = new String[]{"", getString(R.string.f2l_cheatsheet), getString(R.string.oll_cheatsheet), getString(R.string.pll_cheatsheet)};
        CheatSheetEmailer.sendPdfRequest(context, title[selectedIndex]);

    }

    public void loadItems() {
        items.clear();
        items.add(new CheatSheetItem("2-look OLL &　PLL", R.drawable.img_preview_2look, "cheatsheet/cheatsheet_2look.pdf").check());
        items.add(new CheatSheetItem("F2L", R.drawable.img_preview_f2l, "cheatsheet/cheatsheet_oll.pdf"));
        items.add(new CheatSheetItem("OLL", R.drawable.img_preview_oll, "cheatsheet/cheatsheet_oll.pdf"));
        items.add(new CheatSheetItem("PLL", R.drawable.img_preview_pll, "cheatsheet/cheatsheet_oll.pdf"));
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            downloadSelected();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheatsheet);
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTitle(getString(R.string.cheatsheet));

        app = (Myapp) getApplication();

        initViews();
        loadItems();

        adapter = new CheatSheetAdapter(context, this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
            }
        });

        selectedIndex = 0;
        previewView.setImageResource(items.get(0).order);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}

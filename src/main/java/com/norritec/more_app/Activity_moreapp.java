package com.norritec.more_app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norritec.rensadex.R;

import java.util.ArrayList;

import ads.AdRepository;
import adsdata.AdItem;
import store.StoreLauncher;

/**
 * The developer's other apps (extras EN_APP, TITLE); a tap opens the entry's store link.
 */
public class Activity_moreapp extends Activity {
    AdRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filelist_layout);
        Bundle b = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (b.getString("TITLE") != null) setTitle(b.getString("TITLE"));
        repository = new AdRepository(b.getBoolean("EN_APP", true));
        ArrayList<String> titles = new ArrayList<>();
        for (Object o : repository.items) titles.add(((AdItem) o).title + "\n" + ((AdItem) o).subtitle);
        ListView lv = findViewById(R.id.moreapp_lv);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreLauncher.open(Activity_moreapp.this, ((AdItem) repository.items.get(position)).storeLink);
            }
        });
    }
}

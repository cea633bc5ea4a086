/*
 * Lets the user choose the app language from a list and applies it from the done menu item.
 * onCreate builds the LangEntry list, binds the adapter, and marks the row whose index is stored
 * in LangPrefData. Tapping a row only moves the selection mark; nothing is stored until done is
 * pressed. applyLanguage then saves the selected index, resolves a Locale from the saved
 * preference, passes it to LocaleManager and closes the screen.
 */
package com.norritec.act_lang;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.util.LocaleManager;
import app.util.ScreenUtils;

import language.LangAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class Activity_lang extends MyLangCompat {
    final String logTag = "RensaDex";
    Myapp app;
    Context context = this;
    ListView listView;
    LangAdapter adapter;
    ArrayList<LangEntry> langs;
    LocaleManager localeHelper;
    LangPrefData prefs;

    public void initViews() {
        listView = findViewById(R.id.lv);
    }


    /**
     * select current item from listview
     *
     * @param item int
     */
    public void selectLanguage(int item) {
        // All flags are cleared first, then one is set, so exactly one row is selected.
        LangEntry.clearSelection(langs);
        LangEntry entry = langs.get(item);
        entry.selected = true;
        langs.set(item, entry);
        adapter.notifyDataSetChanged();
    }


    /**
     * save the selected language and apply it
     */
    public void applyLanguage() {
        // The index must be saved before getLocale runs, because getLocale reads the index back
        // from preferences rather than from the list.
        prefs.localeIndex = LangEntry.getSelectedIndex(langs);
        prefs.save(context);
        Log.d(logTag, "Activity_lang : menu_done : locale_idx = " + prefs.localeIndex);
        Locale locale = LangEntry.getLocale(context, this);
        Log.d(logTag, "menu_done: locale=" + locale.getLanguage() + "," + locale.getCountry());
        localeHelper.setLocale(locale.getLanguage(), locale.getCountry());
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        if (ScreenUtils.isTablet(this) == false)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        app = (Myapp) getApplication();

        setTitle(getString(R.string.LANGUAGE));

        // init listview
        langs = LangEntry.createList(context);
        adapter = new LangAdapter(context, langs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLanguage(position);
            }

        });
        // The saved index marks the starting row; index 0 is the system language entry.
        prefs = new LangPrefData(context);
        LangEntry.setSelection(langs, prefs.getLocaleIndex());
        Log.d(logTag, "onCreate: lang_idx=" + prefs.getLocaleIndex());
        localeHelper = new LocaleManager(context);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The done item is the only path that saves and applies a choice.
        if (id == R.id.menu_done) {
            applyLanguage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

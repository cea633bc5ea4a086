/*
 * Shows a list of help topics and opens the chosen one as a localized HTML page. onCreate sets the
 * layout, locks portrait orientation on non-tablets and fills faqItems. It then binds the list to
 * a FaqAdapter and sends each row tap to openFaq with the row position. openFaq adds the current
 * language name to the topic's base path and starts Activity_webview with that file name and a
 * title.
 */
package com.norritec.act_faq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.common.Activity_webview;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import app.util.LanguageUtils;
import app.util.Logger;
import app.util.ScreenUtils;

import faq.FaqAdapter;
import faq.FaqItem;

import java.util.ArrayList;

public class Activity_faq_main extends MyLangCompat {
    Myapp app;
    Context context = this;
    ListView listView;
    FaqAdapter adapter;
    ArrayList<FaqItem> faqItems;

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * Rebuilds the topic list from scratch. The order of the add calls is the row order, so it
     * also decides which position openFaq maps to which file. This must run before the adapter is
     * created, because faqItems is null until then.
     */
    public void loadFaqItems() {
        faqItems = new ArrayList<>();
        faqItems.add(new FaqItem(getString(R.string.FAQ1_migration), "faq/migration"));
        faqItems.add(new FaqItem(getString(R.string.FAQ2_add_cube), "faq/custom_cube"));
        faqItems.add(new FaqItem(getString(R.string.faq_dnf), "faq/faq_penalty/faq_penalty"));
        faqItems.add(new FaqItem(getString(R.string.faq_del_record), "faq/faq_del_record/faq_del_record"));
        faqItems.add(new FaqItem(getString(R.string.faq_replay), "faq/faq_replay/faq_replay"));
        faqItems.add(new FaqItem(getString(R.string.faq_solver), "faq/faq_cube_solver/faq_cube_solver"));
        faqItems.add(new FaqItem(getString(R.string.faq_f2l_trainer), "faq/faq_f2l_trainer/faq_f2l_trainer"));
        faqItems.add(new FaqItem(getString(R.string.faq_oll_trainer), "faq/faq_trainer/faq_trainer"));
        faqItems.add(new FaqItem(getString(R.string.faq_quiz), "faq/faq_quiz/faq_quiz"));
    }

    /**
     * click on faq item
     *
     * @param item int
     */
    public void openFaq(int item) {
        final String logTag = "RensaDex";
        Log.v(logTag, "faq_item_click: " + item);
        // Positions outside the list are ignored, so a stray position cannot throw here.
        if (item >= 0 && item < faqItems.size()) {
            FaqItem entry = faqItems.get(item);
            // Builds the file name as base path, underscore, language name and ".htm". For
            // example, path "faq/faq_quiz/faq_quiz" with a language name "de" gives
            // "faq/faq_quiz/faq_quiz_de.htm".
            String html_file = entry.path + "_" + LanguageUtils.getLanguageName(context, this) + ".htm";
            Bundle b = new Bundle();
            b.putString("html", html_file);
            b.putString("title", getString(R.string.FAQ));
            b.putInt("url_src", 0);
            startActivity(new Intent(context, Activity_webview.class).putExtras(b));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e("RensaDex", "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_main);
        // Only phones are locked to portrait; tablets keep free rotation.
        if (ScreenUtils.isTablet(this) == false) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initViews();
        app = (Myapp) getApplication();
        setTitle(getString(R.string.FAQ));

        // The items must exist before the adapter is built, since the adapter is handed this same
        // list.
        loadFaqItems();
        adapter = new FaqAdapter(context, faqItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFaq(position);
            }
        });

    }
}

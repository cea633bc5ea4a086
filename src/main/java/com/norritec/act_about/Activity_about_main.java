/*
 * Shows the about screen: a header with the app name and installed version, a fixed list of seven
 * actions, and a button that opens the database screen. onCreate inflates the layout, binds the
 * views, fills items in buildItems and hands them to AboutListAdapter. The position of a tapped
 * row goes to handleItemClick, which dispatches to sharing, rating, more apps, credits, email,
 * in-app purchase or the features page. The features and credits pages open in Activity_webview,
 * with an "html" asset path and a "title" in the intent extras.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.backup.AboutListAdapter;
import app.backup.IdLabel;
import app.menu.ActivityLauncher;
import app.util.FileShareUtils;
import app.util.LanguageUtils;
import app.util.ScreenUtils;

import com.norritec.Activity_database.Activity_database;
import com.norritec.act_inapp.Activity_inapp;
import com.norritec.common.Activity_webview;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;

public class Activity_about_main extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;
    ListView featureList;
    TextView titleView;
    Button databaseBtn;
    AboutListAdapter adapter;
    final String logTag = "RensaDex";
    /**
     * Rows shown in the list, rebuilt by buildItems; a row's position doubles as the command
     * passed to handleItemClick.
     */
    ArrayList<IdLabel> items = new ArrayList<>();

    /**
     * Command ids 0 to 6 equal list positions only because buildItems adds rows in this same
     * order, so reordering rows there means renumbering here.
     */
    final int indexFeatures = 0;
    final int indexTellFriend = 1;
    final int indexRateUs = 2;
    final int indexMoreApps = 3;
    final int indexCredits = 4;
    final int indexContactUs = 5;
    final int indexInAppPurchase = 6;

    public void initViews() {
        titleView = findViewById(R.id.tv_appname);
        featureList = findViewById(R.id.lv);
        databaseBtn = findViewById(R.id.btn_database);
        databaseBtn.setOnClickListener(this);
    }

    /**
     * Receives the tapped row position; a value outside 0 to 6 matches no case and does nothing.
     */
    public void handleItemClick(int command) {
        switch (command) {
            case indexFeatures:
                openFeatures();
                break;
            case indexTellFriend:
                ActivityLauncher.shareApp(context);
                break;
            case indexRateUs:
                ActivityLauncher.rateApp(context);
                break;
            case indexMoreApps:
                ActivityLauncher.openMoreApps(context);
                break;
            case indexCredits:
                openCredits();
                break;
            case indexContactUs:
                // The support handler never reads its view argument, so null is passed when it is
                // triggered from a list row instead of a button.
                OnBtnSupport_Click(null);
                break;
            case indexInAppPurchase:
                startActivity(new Intent(context, Activity_inapp.class));
                break;
        }
    }



    public void openCredits() {
        Bundle bundle = new Bundle();
        bundle.putString("html", "credit.htm");
        bundle.putString("title", getString(R.string.credits));
        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openDatabase() {
        startActivity(new Intent(context, Activity_database.class));
    }

    /**
     * Send email to developer
     */
    public void OnBtnSupport_Click(View view) {

        // Passes one recipient address, the app info text built by FileShareUtils, and an empty
        // string to the email helper.
        FileShareUtils.sendEmail(context, new String[]{"support@mail.example"}, FileShareUtils.getAppInfo(context), "");
    }

    /**
     * Jump to other activity to show all features
     */
    public void openFeatures() {
        Log.d(logTag, "onBtnFeature_click: ");
        String htmlfile;

        // The page file depends on the current language name; for a name of en the path becomes
        // feature/features_en.htm.
        String lang_name = LanguageUtils.getLanguageName(context, this);
        htmlfile = "feature/features_" + lang_name + ".htm";
        Bundle bundle = new Bundle();
        bundle.putString("html", htmlfile);
        bundle.putString("title", getString(R.string.feature));
        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void buildItems() {
        // Clearing first keeps a repeated call from duplicating rows.
        items.clear();
        items.add(new IdLabel(indexFeatures, getString(R.string.Features)));
        items.add(new IdLabel(indexTellFriend, getString(R.string.tell_a_friend)));
        items.add(new IdLabel(indexRateUs, getString(R.string.rate_us)));
        items.add(new IdLabel(indexMoreApps, getString(R.string.MORE_APP_FROM_DEVELOPER)));
        items.add(new IdLabel(indexCredits, getString(R.string.credits)));
        items.add(new IdLabel(indexContactUs, getString(R.string.contact_us)));
        items.add(new IdLabel(indexInAppPurchase, getString(R.string.inapp_purchase)));
    }

    @Override
    public void onClick(View v) {
        // Only the database button is registered with this listener, in initViews.
        if (v == databaseBtn) {
            openDatabase();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_main);
        // Screens under 7 inches diagonal are locked to portrait; larger ones may rotate.
        if (ScreenUtils.getScreenDiagonalInches(this) < 7) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTitle(getString(R.string.ABOUT));
        app = (Myapp) getApplication();
        // Must follow setContentView, since initViews looks up views in the inflated layout.
        initViews();

        // If the package lookup fails, the version stays empty and the header reads as the app
        // name followed by " v".
        String versionName = "";
        try {
            versionName = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        titleView.setText(context.getString(R.string.app_name) + " v" + versionName);

        buildItems();
        adapter = new AboutListAdapter(context, 0, items);
        featureList.setAdapter(adapter);
        featureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });
    }
}

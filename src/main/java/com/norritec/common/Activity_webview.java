/*
 * Opens one page in a WebView, with the source, title and kind of address taken from intent
 * extras. onCreate reads the extras and sets the title, then loadWebPage turns html into a URL
 * that depends on urlSrc.
 */
package com.norritec.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.R;

import app.util.ScreenUtils;

public class Activity_webview extends MyLangCompat {
    Context context = this;

    String html = "";
    String title = "";
    /**
     * Chooses how html becomes a URL: 0 an asset file name, 1 a full URL used as given, 2 an
     * absolute file-system path.
     */
    int urlSrc = 0;

    public void initViews() {

    }

    public void loadWebPage() {
        WebView mWebView = findViewById(R.id.webView1);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);  //  allow javascript

        webSettings.setBuiltInZoomControls(true);
        getResources().getConfiguration().locale.getLanguage();
        if (urlSrc == 0)
            mWebView.loadUrl("file:///android_asset/" + html);
        else if (urlSrc == 1)
            mWebView.loadUrl(html);
        else if (urlSrc == 2)
            mWebView.loadUrl("file://" + html);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (!ScreenUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.html = b.getString("html");
            if (this.html == null) html = "";
            this.title = b.getString("title");
            if (this.title == null) title = getString(R.string.app_name);
            // Bundle.getInt gives 0 when "url_src" is absent, so a missing key selects asset
            // loading.
            this.urlSrc = b.getInt("url_src"); //  0=html_filename, 1=http string, 2=file system path
        }
        this.setTitle(this.title);
        loadWebPage();
    }
}

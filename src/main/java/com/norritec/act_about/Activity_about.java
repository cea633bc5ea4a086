/*
 * Runs the About screen: app version, help and support links, two in-app unlocks, and backup,
 * restore or import of the record database. On resume a new BillingClient connects, fetches
 * product details for demo_list's SKUs, then reads owned purchases; that query and each
 * acknowledged new purchase post a message with arg2 1006 that redraws the lock icons and buy
 * buttons half a second later. Database actions go through a choice dialog and a picker, come back
 * through onActivityResult, and end in a restore, import or export method. selected_demo_index and
 * pending_file_action carry the user's choice to the later callback.
 */
package com.norritec.act_about;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.common.Activity_webview;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.db.Tbl_CubeData;
import com.norritec.fm.FileItem;
import com.norritec.fm.fileManager_activity;
import com.norritec.inapp.DemoData;

import app.backup.BackupRestoreDialog;
import app.backup.CloudCopyTask;
import app.backup.PatternGenerateTask;
import java.util.Collections;
import app.db.CubeRecordDao;
import app.db.DbBackup;
import dialog.DialogListener;
import app.menu.ActivityLauncher;
import app.store.ProductCatalog;
import app.store.PurchaseStore;
import app.util.AndroidVersion;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FileShareUtils;
import app.util.FileUtils;
import app.util.IntentUtils;
import app.util.LanguageUtils;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.ScreenUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the four buttons bound in bindViews and as the purchase listener
 * of every BillingClient it builds, so the results of a billing flow arrive in onPurchasesUpdated.
 */
public class Activity_about extends MyLangCompat implements PurchasesUpdatedListener, View.OnClickListener {
    final String appTag = "RensaDex";

    /**
     * MIME type that the cloud picker in chooseCloudFile filters on; OnBtnRestoreFrom_Cloud
     * instead asks IntentUtils for the type of a ".db" name.
     */
    final String sqliteMimeType = "application/vnd.sqlite3";
    Myapp app;
    Context context = this;

    TextView tv_version, tv_appname;
    private BillingClient billingClient;
    ImageView iv_lock, iv_lock2;
    Button btn_buy, btn_buy2;
    Button btn_feature;
    Button btn_credit;
    String thanks_message;
    /**
     * Raw lists: purchaseList holds the last owned-purchase answer and skuDetailsList the product
     * details. skuDetailsList stays null until a details query succeeds, and onBuyDemo treats null
     * as "billing not ready".
     */
    List purchaseList;
    List skuDetailsList;
    /**
     * Indexed by position: entry 0 drives btn_buy and iv_lock, entry 1 drives btn_buy2 and
     * iv_lock2, both in updateLockIcons and in the onClick routing.
     */
    ArrayList<DemoData> demo_list = new ArrayList<>();
    ProgressDialog pd;
    /**
     * uiHandler delivers the lock-icon refresh through a weak reference; handler receives results
     * from the copy and record-generation tasks it is passed to.
     */
    WeakActivityHandler uiHandler;
    Handler handler;

    /**
     * Index into demo_list of the product whose purchase flow was launched last. It is -1 until a
     * buy button is pressed, and handlePurchase ignores purchases while it is out of range.
     */
    int selected_demo_index = -1;

    /**
     * These public codes equal REQUEST_CODE_RESTORE and REQUEST_CODE_BACKUP, so a file manager
     * started with them is answered by the matching cases in onActivityResult.
     */
    public static int request_code_choose_restore = 1000;
    public static int request_code_choose_backup = 1001;
    /**
     * Left at its default of 0, so a handler message with what 0 shows the "Done" alert.
     */
    public static int message_what_done;
    final int REQUEST_CODE_RESTORE = 1000;
    final int REQUEST_CODE_BACKUP = 1001;
    final int REQUEST_CODE_IMPORT_DB = 1002;
    final int REQUEST_CODE_SPARE1 = 1003;
    final int REQUEST_CODE_SPARE2= 1004;
    final int REQUEST_CODE_OPEN_DOC = 1005;

    /**
     * Handler messages with this what carry a file path in obj. An arg1 equal to
     * request_code_choose_restore makes the path be restored; any other arg1 shows obj as plain
     * text.
     */
    public static int message_what_db_file = 1;


    // Android OS level constants
    final int SDK_KITKAT = 19;
    final int SDK_LOLLIPOP = 21;

    // pending action after storage permission granted on Android 6+
    int pending_file_action = 0; // 0=backup, 1=restore
    final int ACTION_BACKUP = 0;
    final int ACTION_RESTORE = 1;

    final int REQUEST_CODE_STORAGE_PERMISSION = 2000;
    /**
     * Set by the backup choice dialog: true for the two local choices, which hand the copy to
     * shareDatabase, and false for the cloud choice, which uses exportDatabase.
     */
    boolean use_share_export = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log(appTag, "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Phones are locked to portrait, while tablets keep the orientation the system picks.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Views must be bound before the version label and the long-press listener below use them.
        bindViews();
        setTitle(getString(R.string.ABOUT));
        app=(Myapp)getApplication();


        PackageInfo packageInfo;
        String version = "";
        try {
            // If the lookup fails, version stays empty and the label shows only the prefix
            // followed by " : ".
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        tv_version.setText(context.getString(R.string.VERSION) + " : " + version);

        // long press app name to show access code
        tv_appname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPasswordDialog();
                return true;
            }
        });

        // message_what_done is 0 and message_what_db_file is 1, so the two branches never catch
        // the same message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    if (msg.what == message_what_done) {
                        DialogUtils.showAlertDialog(context, "Message", "Done");
                    } else if (msg.what == message_what_db_file) {
                        if (msg.arg1 == request_code_choose_restore) {
                            String src = (String) msg.obj;
                            String ext = FileShareUtils.getExtension(src);
                            // Only a "db" extension, in any letter case, goes on to
                            // restoreDatabase. For example "backup.DB" passes, while
                            // "backup.sqlite" shows the extension message.
                            if (ext.compareToIgnoreCase("db") !=0) {
                                DialogUtils.showAlertDialog(context,getString(R.string.MSG),getString(R.string.DB_EXTENSION));
                                return;
                            }
                            Log.v(appTag,"src=" + src);
                            restoreDatabase(src);
                        } else {
                            DialogUtils.showAlertDialog(context, "Message", (String) msg.obj);
                        }
                    }
                }
            }
        };

        // One progress dialog is created up front and shared with the background tasks; onDestroy
        // dismisses it if it is still showing.
        pd = new ProgressDialog(context);
        // uiHandler must exist before onResume starts the purchase query, because that query's
        // callback posts to it.
        uiHandler = new WeakActivityHandler(this);

        thanks_message = getString(R.string.thanks_for_buying2);
        // demo_list must be filled before onResume starts billing, since the product list sent to
        // the store is built from its SKUs.
        loadDemoData();
    }

    @Override
    public void onClick(View v) {
        // The two buy buttons map to demo_list indices 0 and 1.
        if(v == btn_buy) onBuyButtonClick(0);
        if(v == btn_buy2) onBuyButtonClick(1);
        if(v == btn_feature) openFeaturePage();
        if(v == btn_credit) openCreditPage();

    }

    @Override
    protected void onDestroy() {
        Logger.log(appTag, "");
        super.onDestroy();
        // Dismissing here keeps a showing progress dialog from outliving its activity window.
        dismissProgressDialog();
    }

    /**
     * Static and holding only a weak reference, so a queued delayed message does not keep the
     * activity alive. It acts only on messages whose arg2 is 1006, which the purchase callbacks
     * send.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<Activity_about> activity_ref;

        public WeakActivityHandler(Activity_about a) {
            activity_ref = new WeakReference<Activity_about>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.arg2 == 1006) {
                    activity_ref.get().onAsyncUpdate(msg);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are refreshed on every return to the screen, and each refresh builds a new
        // BillingClient.
        queryPurchases();
    }

    @Override
    protected void onPause() {
        Logger.log(appTag, "");
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_restore: {
                // The restore menu item re-runs the purchase query after a network check.
                refreshPurchases();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant runs whichever action startFileAction left in pending_file_action. A denial
        // where a rationale may be shown gets an explanation. A denial with no rationale allowed,
        // as after "don't ask again", offers the settings dialog instead.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchFileAction();
            } else if (Build.VERSION.SDK_INT >= 23) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogUtils.showAlertDialog(context,"",getString(R.string.PERMISSION_STORAGE_FIRST));
                } else {
                    PermissionUtils.showPermissionSettingsDialog(context,this,R.string.PERMISSION_STORAGE_POST_SETTING);
                }
            }
        }
    }

// end of android lifecycle



// start of class members
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every picker used for file, SAF or cloud restore returns here with a content URI string. A
    // pick that returns no data does nothing.
    if (requestCode == REQUEST_CODE_OPEN_DOC) {
        if (data != null) {
            String path = data.getDataString();
            Log.v(appTag, "path=" + path);
            if (path != null) {
                copyDbFromUri(path);
            }
        }
        return;
    }

    switch (requestCode) {
        case REQUEST_CODE_RESTORE:
            if (resultCode == RESULT_OK) {
                // The file manager returns the chosen path in the "FILENAME" extra; a missing
                // extra is treated as an empty path and nothing happens.
                String src = data.getStringExtra("FILENAME");
                if (src == null) {
                    src = "";
                }

                if (!src.equals("")) {
                    restoreDatabase(src);
                }
            }
            break;

        case REQUEST_CODE_BACKUP:
            if (resultCode == RESULT_OK) {
                String src = data.getStringExtra("FILENAME");
                if (src == null) {
                    src = "";
                }

                if (!src.equals("")) {
                    backupDatabase(src);
                }
            }
            break;


        case REQUEST_CODE_IMPORT_DB:
            if (resultCode == RESULT_OK) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    String src = extra.getString("IMPORT_DB_PATHNAME");
                    // The import runs only when "IMPORT_DB_PATHNAME" holds a non-empty path.
                    if (src.length() != 0) {
                        importDatabase(src);
                    }
                }
            }
            break;
    }
}

/**
 * Registers this activity as the click listener for the two buy buttons, the feature button and
 * the credit button; onClick tells them apart by identity.
 */
public void bindViews() {
    tv_version = findViewById(R.id.tv_appver);
    tv_appname = findViewById(R.id.tv_appname);

    btn_buy = findViewById(R.id.btn_buy);
    btn_buy.setOnClickListener(this);
    iv_lock = findViewById(R.id.iv_lock);

    // feature button
    btn_feature = findViewById(R.id.btn_feature);
    btn_feature.setOnClickListener(this);

    btn_buy2 = findViewById(R.id.btn_buy2);
    btn_buy2.setOnClickListener(this);
    iv_lock2 = findViewById(R.id.iv_lock2);

    // credit button
    btn_credit = findViewById(R.id.btn_credit);
    btn_credit.setOnClickListener(this);

}

public void loadDemoData() {
    // Replaces the empty list built at field initialisation. app must already be set, which
    // onCreate does before calling this.
    demo_list = DemoData.loadDemoList(context, app);
}

public String getAppTitle() {
    String version = "";
    try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        version = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    // For example, a version name of 2.1 gives the app name followed by " v2.1"; a failed lookup
    // leaves a bare " v".
    return getString(R.string.app_name) + " v" + version;
}

public void OnBtnMoreApp_Click(View view) {
    ActivityLauncher.openMoreApps(context);
}

public void OnBtnRate_Click(View view) {
    ActivityLauncher.rateApp(context);
}

public void OnBtnShare_Click(View view) {
    ActivityLauncher.shareApp(context);
}

public void OnBtnSupport_Click(View view) {
    // The subject carries the app title plus the device maker, model and Android release in
    // brackets, so support mail identifies the device; the body is empty.
    String title = getAppTitle();
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String release = Build.VERSION.RELEASE;
    FileShareUtils.sendEmail(context, new String[]{"support@mail.example"},
            title + " [" + manufacturer + "_" + model + ",android " + release + "]", "");
}

public void OnFAQ(View view) {
    startActivity(new Intent(context, Activity_faq_main.class));
}

public void startRestoreFlow() {
    // Goes through the permission check before the in-app file manager opens for restore.
    startFileAction(ACTION_RESTORE);
}

/**
 * Copies each non-directory jpg entry that collectFileEntries finds in the app-specific external
 * folder into app.getFilesPath(). It then asks the media scanner to index the copies so other apps
 * can see them.
 */
public void copyTmpPhotosToSdcard() {
    ArrayList<String> dbname_list = new ArrayList<String>();
    ArrayList<FileItem> file_list = new ArrayList<>();
    String src = getExternalFilesDir(null).getAbsolutePath();
    String dest = app.getFilesPath();

    FileUtils.collectFileEntries(src, "jpg", dbname_list, file_list);

    ArrayList<String> path_list = new ArrayList<>();
    for (int i = 0; i < file_list.size(); i++) {
        FileItem fi = file_list.get(i);
        if (fi.isDirectory) {
            continue;
        }
        int err = FileShareUtils.copyFile(new File(src + "/" + fi.name), new File(dest + "/" + fi.name));
        // The destination path is queued for scanning whatever copyFile returned.
        path_list.add(dest + "/" + fi.name);
    }

    scanMediaFiles(path_list.toArray(new String[path_list.size()]));
    Toast.makeText(context, "copy tmp photo to SDCARD", Toast.LENGTH_SHORT).show();
}

public void deleteTmpPhotos() {
    ArrayList<String> dbname_list = new ArrayList<String>();
    ArrayList<FileItem> file_list = new ArrayList<>();
    String src = getExternalFilesDir(null).getAbsolutePath();

    FileUtils.collectFileEntries(src, "jpg", dbname_list, file_list);
    for (int i = 0; i < file_list.size(); i++) {
        FileItem fi = file_list.get(i);
        if (fi.isDirectory) {
            continue;
        }
        // Each delete result is only logged, and the toast shows the number of entries listed,
        // whether or not each delete succeeded.
        boolean b = new File(src + "/" + fi.name).delete();
        Log.i(appTag, "Delete " + fi.name + " -> " + (b ? "OK" : "fail"));
    }
    Toast.makeText(context, file_list.size() + " photos are deleted (private folder)", Toast.LENGTH_SHORT).show();

}

public void onBuyButtonClick(int index) {
    onBuyDemo(index);
}

public void onBuyDemo(int index) {
    // Stored before any check, so handlePurchase can later match the returned product against this
    // entry.
    selected_demo_index = index;
    String sku = demo_list.get(index).iapData.sku;

    if (!AppUtils.isNetworkConnected(context)) {
        DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), getString(R.string.NO_INTERNET));
        return;
    }
    // IAP not ready, retry loading
    if (skuDetailsList == null) {
        // Both queries are started and the tap goes no further; the user must press buy again once
        // the product details have arrived.
        queryPurchases();
        loadExistingPurchases();
        return;
    }
    ProductDetails skuDetails = DemoData.findSkuDetails(sku, skuDetailsList);
    skuDetails.getProductId();

    // The flow is launched for exactly one product, the one whose SKU belongs to the pressed
    // button.
    List productDetailsParamsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

    // The outcome arrives later through onPurchasesUpdated, not as a return value here.
    billingClient.launchBillingFlow(this, billingFlowParams);
}

public void queryPurchases() {
    // Each call replaces any earlier client. The activity is set as the purchase listener, and
    // pending purchases are enabled.
    billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

    billingClient.startConnection(new BillingClientStateListener() {

        @Override
        public void onBillingServiceDisconnected() {

        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Only a successful connection moves on to the product-details query; the disconnect
            // callback does nothing.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                queryProductPrices();
            }
        }
    });

}

public void queryProductPrices() {
    // check if ready
    if (billingClient.isReady()) {
        Log.d(appTag, "query_product_price: ready");
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(DemoData.collectSkus(demo_list)).build();
        billingClient.queryProductDetailsAsync(
                queryParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList.isEmpty()) {
                            return;
                        }

                        // The callback parameter shadows the field, so the qualified name is
                        // needed to store it.
                        Activity_about.this.skuDetailsList = skuDetailsList;
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            ProductDetails skuDetails = skuDetailsList.get(i);
                            ProductDetails.OneTimePurchaseOfferDetails price_obj = skuDetails.getOneTimePurchaseOfferDetails();
                            Log.d(appTag, "sku=" + skuDetails.getProductId() + ", price=" + price_obj.getFormattedPrice());
                        }
                        // Prices are copied into demo_list first and owned purchases are read
                        // after, so the later lock refresh sees both.
                        DemoData.applySkuDetails(skuDetailsList, demo_list);
                        loadExistingPurchases();
                    }
                }
        );


    } else {
        Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
    }
}

public void loadExistingPurchases() {
    billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
            new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    // The returned list is applied to demo_list and saved through PurchaseStore
                    // for the catalogue products, whatever the result code.
                    purchaseList = list;
                    DemoData.applyPurchases(demo_list, list);
                    PurchaseStore.savePurchases(app, ProductCatalog.getProducts(), purchaseList);
                    for (int i = 0; i < demo_list.size(); i++) {
                        DemoData d = demo_list.get(i);
                        if (d.iapData != null) {
                            if (d.iapData.sku.length() != 0) {
                                Log.d(appTag, "load_existing_purchase sku=" + d.iapData.sku + ", " + (d.iapData.purchased ? "buy" : "NOT buy"));
                            }
                        }
                    }

                    // arg2 1006 is the only value WeakActivityHandler acts on. Posting through
                    // uiHandler, which was created in onCreate, moves the view changes onto the
                    // main thread, 500 ms after this callback.
                    Message msg = new Message();
                    msg.arg2 = 1006;
                    uiHandler.sendMessageDelayed(msg, 500);
                    Log.d(appTag, "onQueryPurchasesResponse: send_msg");
                }
            }
    );
}

/**
 * Both lock icons are made visible first. Each enabled entry then sets its pair: not purchased
 * shows a lock and an active buy button; purchased shows an open lock, disables buying and unlocks
 * pro for entry 0 or the chart for entry 1. Disabled entries keep their layout state.
 */
public void updateLockIcons() {
    Button[] buy_arr = {btn_buy, btn_buy2};
    ImageView[] iv_arr = {iv_lock, iv_lock2};

    iv_lock.setVisibility(View.VISIBLE);
    iv_lock2.setVisibility(View.VISIBLE);
    for (int i = 0; i < demo_list.size(); i++) {
        DemoData d = demo_list.get(i);
        if (d.enabled) {
            if (!d.iapData.purchased) {
                iv_arr[i].setImageResource(R.drawable.icon_lock128);
                buy_arr[i].setEnabled(true);
            } else {
                iv_arr[i].setImageResource(R.drawable.icon_unlock128);
                buy_arr[i].setEnabled(false);
                if (i == 0) {
                    app.setUnlockPro();
                } else if (i == 1) {
                    app.setUnlockChart();
                }
            }

        }
    }

}

/**
 * Reached only through WeakActivityHandler, and the message content is not used.
 */
public void onAsyncUpdate(Message msg) {
    Log.d(appTag, "onAsync_update_listview: ");
    updateLockIcons();
}

public void openCreditPage() {
    // Activity_webview receives the page name under "html" and the screen title under "title".
    final String html = "credit.htm";
    Bundle bundle = new Bundle();
    bundle.putString("html", html);
    bundle.putString("title", getString(R.string.credits));

    Intent intent = new Intent(context, Activity_webview.class);
    intent.putExtras(bundle);
    startActivity(intent);
}


@Override
public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    // A cancelled or failed flow, or a null list, changes nothing.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
        for (int i = 0; i < list.size(); i++) {
            Purchase p = list.get(i);
            handlePurchase(p);
        }
    }
}

/**
 * Accepts a purchase only when its first product ID equals the SKU of the entry last chosen in
 * onBuyDemo. Purchases that are already acknowledged or not yet PURCHASED are not marked here; the
 * next purchase query applies them.
 */
public void handlePurchase(Purchase purchase) {
    // confirmed purchases
    List<String> products = purchase.getProducts();
    if (products.size() == 0) {
        return;
    }

    String product_id = products.get(0);
    // Out of range means no buy button was pressed in this activity instance, for example when a
    // purchase is delivered after a restart.
    if (selected_demo_index < 0 || selected_demo_index >= demo_list.size()) {
        return;
    }

    String valid_product_id = demo_list.get(selected_demo_index).iapData.sku;
    if (!valid_product_id.equals(product_id)) {
        return;
    }

    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult g) {
                    if (g.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // selected_demo_index is read when the acknowledgement returns, so another
                        // buy tap in between would mark a different entry.
                        demo_list.get(selected_demo_index).iapData.purchased = true;

                        Message msg = new Message();
                        msg.arg2 = 1006;
                        uiHandler.sendMessageDelayed(msg, 500);
                        Log.d(appTag, "onQueryPurchasesResponse: send_msg");
                    }
                }
            });
        }

    }
}

public void dispatchFileAction() {
    // Creates the "Cube_Timer" folder when external storage is mounted, matching the SDCARD_FOLDER
    // value the file manager is given.
    if (FileUtils.isExternalStorageMounted()) {
        FileUtils.createExternalDir("Cube_Timer");
    }

    // The value left by startFileAction picks the chooser; any other value does nothing.
    switch (pending_file_action) {
        case ACTION_BACKUP:
            openBackupChooser();
            break;
        case ACTION_RESTORE:
            openRestoreChooser();
            break;
    }
}

public void resetToDefaultCube() {
    Log.v(appTag, "db_restore_post_handler -> reset to 2x2x2");
    // Replaces the cube setting with Tbl_CubeData's default once the user confirms a completed
    // restore or import.
    app.settings.cube = Tbl_CubeData.createDefault();
}

public void startFileAction(int actionType) {
    // The action is saved first because on Android 6 and later the permission answer arrives later
    // in onRequestPermissionsResult, which reads it back.
    pending_file_action = actionType;

    // Before Marshmallow the permission is granted at install time, so the chooser opens at once.
    if (!AndroidVersion.isMarshmallowOrLater()) {
        dispatchFileAction();
        return;
    }

    int perm = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (perm == PackageManager.PERMISSION_GRANTED) {
        dispatchFileAction();
    } else {
        // The user's answer comes back to onRequestPermissionsResult under
        // REQUEST_CODE_STORAGE_PERMISSION.
        PermissionUtils.requestPermissions(
                context,
                this,
                request_code_choose_restore,
                REQUEST_CODE_STORAGE_PERMISSION
        );
    }
}

public void refreshPurchases() {
    if (!AppUtils.isNetworkConnected(context)) {
        DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), getString(R.string.NO_INTERNET));
        return;
    }
    queryPurchases();
}

public void openFeaturePage() {
    Log.d(appTag, "onBtnFeature_click: ");
    String language_name = LanguageUtils.getLanguageName(context, this);
    // The page depends on the language name; a name L gives "feature/features_L.htm".
    final String html = "feature/features_" + language_name + ".htm";
    Bundle bundle = new Bundle();
    bundle.putString("html", html);
    bundle.putString("title", getString(R.string.feature));

    Intent intent = new Intent(context, Activity_webview.class);
    intent.putExtras(bundle);
    startActivity(intent);
}

public void OnBtnRestoreFrom_Cloud(View view) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

    String mime_type;
    mime_type = IntentUtils.getMimeType("test.db");
    Log.v(appTag, "mime of .db = " + mime_type);
    intent.setType( mime_type);


    // Package names of cloud storage apps and of further apps, passed to IntentUtils.createChooser
    // to shape the chooser. The chosen file returns under REQUEST_CODE_OPEN_DOC.
    String[] cloud_app_list = {"com.dropbox.android",
            "com.google.android.apps.docs",
            "com.microsoft.skydrive"};
    String[] other_app_list = {"com.any.package",
            "net.other.package"};

    Intent chooserIntent = IntentUtils.createChooser(context, getString(R.string.SEL_CLOUD),intent,other_app_list,cloud_app_list);

    startActivityForResult(chooserIntent, REQUEST_CODE_OPEN_DOC);
}

public void copyDbFromUri(String path) {
    // An empty URI string stops here; onActivityResult already filters out null.
    if ( path.length() == 0 ) {
        return;
    }

    Uri uri = Uri.parse(path);
    // Only the last segment of the display name is kept, and ".db" is appended if it is missing,
    // so the handler's extension check later passes.
    String filename = new File(IntentUtils.getDisplayName(context, uri)).getName();
    if (!filename.endsWith(".db")) {
        filename = filename + ".db";
    }

    // The millisecond prefix keeps copies of same-named files apart; for example "records" copied
    // at 12345 ms becomes "<temp>/12345_records.db".
    String TimeStamp = new String("" + System.currentTimeMillis());
    String dest_path = app.getTempPath() + "/" + TimeStamp + "_" + filename;
    // Starts CloudCopyTask with the shared progress dialog and handler; the handler's db-file
    // branch is where a copied path can lead to restoreDatabase.
    CloudCopyTask restore_task = new CloudCopyTask(context, this, pd, handler, uri, dest_path);
    restore_task.execute("");
}

public void OnBtnDB_Backup_Click(View v) {
    BackupRestoreDialog dialog=new BackupRestoreDialog();
    dialog.init(context,this,getString(R.string.DB_BACKUP));
    dialog.setListener(new DialogListener() {
        @Override
        public void onResult(String s, int action) {
            // Any choice except cancel opens the file-name dialog; the choice only decides which
            // export path that dialog takes.
            if (action != BackupRestoreDialog.ACTION_CANCEL) {
                if (action == BackupRestoreDialog.ACTION_LOCAL || action == BackupRestoreDialog.ACTION_LOCAL_SAF) {
                    use_share_export = true;
                } else {
                    use_share_export = false;
                }
                showBackupNameDialog();
            }
        }
    });
    dialog.show();
}

public void OnBtnDB_Restore_Click(View v) {
    BackupRestoreDialog dialog = new BackupRestoreDialog();
    dialog.init(context,this,getString(R.string.DB_RESTORE));
    dialog.setListener(new DialogListener() {
        @Override
        public void onResult(String s, int action) {
            // Each choice opens a different picker, but all of them return under
            // REQUEST_CODE_OPEN_DOC to copyDbFromUri.
            if ( action == BackupRestoreDialog.ACTION_LOCAL) {
                Log.d(appTag, "onDialogOK: load using before kitkat");
                chooseAnyFile();
            } else if (action == BackupRestoreDialog.ACTION_LOCAL_SAF) {
                Log.d(appTag, "onDialogOK: load using SAF");
                chooseSafFile();
            } else if (action == BackupRestoreDialog.ACTION_CLOUD) {
                Log.d(appTag, "onDialogOK: load using cloud");
                chooseCloudFile();
            }
        }
    });
    dialog.show();

}

public void chooseAnyFile() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

    String mime_type;
    // Any type may be picked here; the ".db" check happens later in the handler after copying.
    mime_type ="*/*";
    intent.setType( mime_type);
    startActivityForResult(intent, REQUEST_CODE_OPEN_DOC);
}

public void chooseSafFile() {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    // The extra asks the system picker to show device storage roots too, and CATEGORY_OPENABLE
    // limits the results to documents that can be opened as streams.
    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");
    startActivityForResult(intent, REQUEST_CODE_OPEN_DOC);
}

public void chooseCloudFile() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    String mime_type;
    mime_type = sqliteMimeType;
    intent.setType( mime_type);

    String[] cloud_app_list = {"com.dropbox.android",
            "com.google.android.apps.docs",
            "com.microsoft.skydrive"};
    String[] other_app_list = {"com.any.package",
            "net.other.package"};

    Intent chooserIntent = IntentUtils.createChooser(context, getString(R.string.SEL_CLOUD), intent, other_app_list, cloud_app_list);

    startActivityForResult(chooserIntent, REQUEST_CODE_OPEN_DOC);
}

/**
 * TYPE 1 and FLAG 1 set up the file manager to choose a backup target filtered to "db", starting
 * at the external path. The chosen name returns under request_code_choose_backup to
 * backupDatabase.
 */
public void openBackupChooser() {
    Intent i2 = new Intent(context, fileManager_activity.class);
    Bundle b = new Bundle();
    b.putInt("TYPE", 1);
    b.putString("FILTER", "db");
    b.putString("TITLE", getString(R.string.DB_BACKUP));
    b.putString("DEF_FILE_OR_PATH", app.getExternalPath());
    b.putInt("FLAG", 1);
    b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
    b.putString("APP_NAME", getString(R.string.app_name));
    b.putString("SDCARD_FOLDER", "Cube_Timer");
    i2.putExtras(b);
    startActivityForResult(i2, request_code_choose_backup);
}

/**
 * Same settings with TYPE 2 for picking an existing file; the path returns under
 * request_code_choose_restore to restoreDatabase.
 */
public void openRestoreChooser() {
    Intent i2 = new Intent(context, fileManager_activity.class);
    Bundle b = new Bundle();
    b.putInt("TYPE", 2);
    b.putString("FILTER", "db");
    b.putString("TITLE", getString(R.string.DBASE_RESTORE));
    b.putString("DEF_FILE_OR_PATH", app.getExternalPath());
    b.putInt("FLAG", 1);
    b.putInt("APP_ICON_ID", R.drawable.ic_launcher);
    b.putString("APP_NAME", getString(R.string.app_name));
    b.putString("SDCARD_FOLDER", "Cube_Timer");
    i2.putExtras(b);
    startActivityForResult(i2, request_code_choose_restore);
}

/**
 * Writes a copy into files/temp under the typed name, adding ".db" when it is missing; for example
 * "cube_backup" becomes ".../temp/cube_backup.db". The copy is then scanned and handed to
 * FileShareUtils.shareToCloud.
 */
public void exportDatabase(String filename_without_ext) {
    if (!filename_without_ext.endsWith(".db")) {
        filename_without_ext = filename_without_ext + ".db";
    }

    String dest = app.getFilesPath() + "/" + "temp" + "/" + filename_without_ext;
    DbBackup.backupWithMessage(context, dest, true);

    FileShareUtils.scanMediaFiles(app, new String[]{dest, dest});
    FileShareUtils.shareToCloud(context, dest);
}

/**
 * Builds the same copy as exportDatabase, then hands it to FileShareUtils.shareFile instead.
 */
public void shareDatabase(String filename_without_ext) {
    if (!filename_without_ext.endsWith(".db")) {
        filename_without_ext = filename_without_ext + ".db";
    }

    String dest = app.getFilesPath() + "/" + "temp" + "/" + filename_without_ext;
    DbBackup.backupWithMessage(context, dest, true);

    FileShareUtils.scanMediaFiles(app, new String[]{dest, dest});
    FileShareUtils.shareFile(context, dest);
}



public void backupDatabase(String dest) {
    DbBackup.backupAndNotify(context, dest);
}

public void restoreDatabase(String src) {
    // The candidate is first copied into the databases folder as temp.db, so CubeRecordDao can
    // check its schema without touching cube.db. An incompatible file stops before
    // DbBackup.restoreDatabase runs.
    String FilesFolder = FileShareUtils.getParentPath(getDatabasePath("cube.db").getAbsolutePath());
    File srcfile = new File(src);
    int err = FileShareUtils.copyFile(srcfile, context.getDatabasePath("temp.db"));
    if (!CubeRecordDao.checkSchema(context, "temp.db")) {
        DialogUtils.showAlertDialog(context, getString(R.string.DB_RESTORE), getString(R.string.DB_NOT_COMPATIBLE));
        return;
    }
    // The restore itself reads from the original src, not from temp.db.
    err = DbBackup.restoreDatabase(context, src);

    // err 0 means success. The OK button is the only way out of the non-cancelable dialog, and it
    // also resets the selected cube.
    if (err == 0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(getString(R.string.DB_RESTORE_COMPLETE))
                .setPositiveButton(context.getResources().getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                resetToDefaultCube();
                            }
                        })
                .setCancelable(false).show();
    } else {
        DialogUtils.showAlertDialog(context, getString(R.string.DB_RESTORE), getString(R.string.DB_RESTORE_FAIL));
    }
}

public void importDatabase(String pathname) {
    Log.v(appTag, "about :: import_db_handler() " + pathname);

    // The schema check reads temp.db in the databases folder, so it relies on that copy having
    // been made beforehand, as restoreDatabase does.
    if (CubeRecordDao.checkSchema(context, "temp.db") == false) {
        DialogUtils.showAlertDialog(context, getString(R.string.DB_RESTORE), getString(R.string.DB_NOT_COMPATIBLE));
    } else {
        File srcfile = new File(pathname);
        File destfile = context.getDatabasePath("cube.db");
        // The existing cube.db is replaced only by a whole copy, so a failed copy leaves it as it
        // was.
        int err = FileShareUtils.replaceFile(srcfile, destfile);
        if (err == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.app_name))
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(getString(R.string.DB_RESTORE_COMPLETE))
                    .setPositiveButton(context.getResources().getString(R.string.OK),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    resetToDefaultCube();
                                }
                            })
                    .setCancelable(false).show();
        } else {
            DialogUtils.showAlertDialog(context, getString(R.string.app_name), context.getString(R.string.DB_RESTORE_FAIL));
        }


    }
}

public void generateRecords(int n_record) {
    // Hands the count to PatternGenerateTask together with pd and handler, and starts it.
    PatternGenerateTask gen_task = new PatternGenerateTask(context, this, pd, handler, n_record);
    gen_task.execute("");
}

public void showPasswordDialog() {
    View dlgview = getLayoutInflater().inflate(R.layout.dialog_password, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(getString(R.string.app_name));
    builder.setView(dlgview);
    final EditText et_password = dlgview.findViewById(R.id.et_password);
    builder.setPositiveButton(context.getResources().getString(R.string.OK),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The access code is the current local time as hours and minutes; for example
                    // 09:05 needs "0905". The input is trimmed and must match exactly, and a wrong
                    // code just closes the dialog.
                    long ms = System.currentTimeMillis();
                    Calendar ca = Calendar.getInstance();
                    ca.setTimeInMillis(ms);
                    final int h = ca.get(Calendar.HOUR_OF_DAY);
                    final int m = ca.get(Calendar.MINUTE);
                    final String code = String.format("%02d%02d", h, m);

                    String string = et_password.getText().toString().trim();
                    if (string.compareTo(code) == 0) {
                        showDbToolsDialog();
                    }
                }

            });
    builder.create().

            show();
}

public void showBackupNameDialog() {
    View dlgview = getLayoutInflater().inflate(R.layout.dialog_db_filename, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(getString(R.string.DB_BACKUP));
    builder.setView(dlgview);
    final EditText et_filename = dlgview.findViewById(R.id.et_filename);
    // Prefills the name field with the database name plus "_backup", using removeExtension on
    // "cube.db".
    final String filename_without_ext = FileShareUtils.removeExtension("cube.db");
    et_filename.setText(filename_without_ext + "_backup");

    builder.setPositiveButton(getString(R.string.OK),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    String filename = et_filename.getText().toString().trim();

                    // use_share_export was set by the choice made in OnBtnDB_Backup_Click before
                    // this dialog opened.
                    if (use_share_export) {
                        shareDatabase(filename);
                    } else {
                        exportDatabase(filename);
                    }
                }

            });

    builder.setNegativeButton(getString(R.string.CANCEL),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }

            });
    builder.create().

            show();
}

public void showDbToolsDialog() {
    View dlgview = getLayoutInflater().inflate(R.layout.dialog_delete_restore_db, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(getString(R.string.app_name));
    builder.setView(dlgview);

    Button btn_delete_db = dlgview.findViewById(R.id.btn_delete_db);
    Button btn_backup_db = dlgview.findViewById(R.id.btn_backup_db);
    Button btn_restore_db = dlgview.findViewById(R.id.btn_restore_db);
    Button btn_copy_temp_photo = dlgview.findViewById(R.id.btn_copy_temp_photo);
    Button btn_del_photo = dlgview.findViewById(R.id.btn_del_photo);

    final EditText et_record = dlgview.findViewById(R.id.et_record);
    Button btn_gen = dlgview.findViewById(R.id.btn_gen);

    // The dialog is created before the listeners are attached, so each button can close it before
    // running its action.
    final AlertDialog dialog = builder.create();

    btn_backup_db.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
            // Writes the copy as cube.db directly inside app.getFilesPath().
            String dest = app.getFilesPath() + "/" + "cube.db";
            backupDatabase(dest);
        }
    });

    btn_restore_db.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
            // Goes through the permission check and the in-app file manager instead of the pickers
            // used by the restore dialog.
            startRestoreFlow();
        }
    });

    btn_delete_db.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
            // Clears all records first, then deletes the temporary photos in the app's external
            // folder.
            DbBackup.deleteAllRecords(context);
            deleteTmpPhotos();
        }
    });

    btn_copy_temp_photo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
            copyTmpPhotosToSdcard();
        }
    });

    btn_del_photo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();
            deleteTmpPhotos();
        }
    });

    btn_gen.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.cancel();

            String value = et_record.getText().toString().trim();
            // Input that AppUtils cannot parse uses 100 as the record count.
            int n_record = AppUtils.parseIntOr(value, 100);
            generateRecords(n_record);
        }
    });

    dialog.show();
}

public void dismissProgressDialog() {
    // Both checks let this be called whether or not the dialog was ever shown.
    if (pd != null) {
        if (pd.isShowing()) {
            pd.dismiss();
        }
    }
}

/**
 * MIME types are passed as null so the scanner works them out; the callback only logs each path
 * and its resulting URI.
 */
public void scanMediaFiles(String[] path_list) {
    // Scan the file
    MediaScannerConnection.scanFile(this,
            path_list, null,
            new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("scanner", "scanned" + path + ":");
                    Log.i("scanner", "->uri=" + uri);
                }
            });
}

// end of main class
}

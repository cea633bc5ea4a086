/*
 * Shows the app's main menu as a grid and runs a chain of Google Play Billing calls that turns
 * owned in-app products into feature unlocks on the shared Myapp object. onCreate builds the menu
 * list, binds it to the grid and may show a what's-new dialog. Each onResume reloads the demo item
 * list, opens a new billing connection and starts a database migration task. The billing chain
 * runs connection setup, then queryProductPrices, then queryInappPurchases, then restorePurchases,
 * which asks Myapp to set its unlock flags. New purchases arrive through onPurchasesUpdated and
 * are acknowledged before the flags are refreshed.
 */
package com.norritec.rensadex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.act_algorithm.Activity_algorithm_main;
import com.norritec.act_algorithm_converter.Activity_algorithm_converter;
import com.norritec.act_cheatsheet.Activity_cheatsheet;
import com.norritec.act_cube_solver.Activity_cube_solver;
import com.norritec.act_cube_timer.Activity_rensadex_main;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.act_quiz.Activity_quiz_history_main;
import com.norritec.act_trainer.act_f2l_trainer.act_f2l_trainer_main.Activity_f2l_trainer_main;
import com.norritec.act_trainer.act_oll_trainer.act_oll_trainer_main.Activity_oll_trainer_main;
import com.norritec.act_trainer.act_pll_trainer.act_pll_trainer_main.Activity_pll_trainer_main;
import com.norritec.inapp.DemoData;

import app.menu.ActivityLauncher;
import app.store.ProductCatalog;
import app.store.PurchaseStore;
import app.db.DbMigrationTask;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import mainmenu.MenuAdapter;
import mainmenu.MenuEntry;
import mainmenu.WhatsNewStore;
import app.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registering as PurchasesUpdatedListener lets the BillingClient built in startBilling report
 * purchases made during the session back to onPurchasesUpdated.
 */
public class MainActivity extends MyLangCompat implements View.OnClickListener, PurchasesUpdatedListener {
    Context context = this;
    private BillingClient billingClient;
    final String logTag = "RensaDex";
    /**
     * Holds MenuEntry objects in grid order, so a grid position is also an index into this list
     * for openMenuItem.
     */
    ArrayList menuItems = new ArrayList<>();
    MenuAdapter itemAdapter;
    /**
     * A value of -1 means no demo item is chosen; handlePurchase only acts while this value
     * indexes into demoItems.
     */
    int selectedIndex = -1;
    /**
     * Holds DemoData entries whose list position matters: Myapp.unlockFromPurchases maps positions
     * 0 to 9 to features.
     */
    ArrayList demoItems = new ArrayList<>();
    /**
     * Each billing callback replaces these lists wholesale with its latest response.
     */
    List skuDetails, inappPurchases;
    /**
     * Keeps the activity only through a WeakReference, so queued messages do not hold it in
     * memory, and passes each non-null message to handleMigrationMessage.
     */
    private class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        public ActivityHandler(MainActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            ((MainActivity) activityRef.get()).handleMigrationMessage(msg);
        }
    }

    /**
     * Created in onCreate and passed to DbMigrationTask in onResume, so it must exist before the
     * first resume.
     */
    ActivityHandler handler;
    ProgressDialog progressDialog;
    Myapp app;
    GridView gv;

    ImageButton ibtn_test;

    WhatsNewStore whatsNewStore;


    /**
     * Replaces the list reference on every resume; the billing chain that onResume starts next
     * fills in prices and purchase state on the new list.
     */
    public void loadDemoData() {
        demoItems = DemoData.load(context, app);
    }


    public void initViews() {
        gv = findViewById(R.id.gv);

        ibtn_test = findViewById(R.id.ibtn_test);
        ibtn_test.setOnClickListener(this);

        // Hides the ll_test container at startup; ibtn_test still gets its click listener above.
        LinearLayout mLayout = findViewById(R.id.ll_test);
        mLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new client on each call, which happens on every onResume, and registers this
     * activity for purchase updates. The billing library requires enablePendingPurchases before
     * build.
     */
    public void startBilling() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // Only a successful setup continues the chain; any other response code ends it
                // without a message.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                queryProductPrices();
            }
        });

    }

    public void openFaq() {
        startActivity(new Intent(context, Activity_faq_main.class));
    }


    /**
     * Walks the stored entries from last to first and appends at most MAX_ITEMS of them, so the
     * last-stored entries come first. Example: with 15 entries, indices 14 down to 5 are appended
     * and the loop breaks when count reaches 10.
     */
    public void showWhatsNew() {
        StringBuilder message = new StringBuilder();
        ArrayList items = whatsNewStore.getEntries(context);
        int count = 0;
        final int MAX_ITEMS = 10;

        for (int i = items.size() - 1; i >= 0; i--) {
            message.append(items.get(i));
            count++;
            if (count == MAX_ITEMS) break;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setup(
                context,
                this,
                getString(R.string.whatsnew),
                message.toString(),
                getString(R.string.OK),
                R.drawable.ic_launcher
        );
        confirmDialog.show();

        // Only the OK result marks the notes as shown; any other result leaves the store unmarked.
        confirmDialog.setListener(new DialogListener() {
            @Override
            public void onResult(String strValue, int nID) {
                if (nID == ConfirmDialog.BUTTON_OK) {
                    markWhatsNewShown();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing progress dialog from outliving its window.
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    public void handleMigrationMessage(Message msg) {
        Log.d(logTag, "handleMsg_dbupgrade: ");
        // A what of 0 marks completion; other codes produce only the first log line.
        if (msg.what == 0) {
            Log.v(logTag, "db upgrade task completed");
        }
    }

    /**
     * Acts only on the first product id of the purchase, and only when it equals the sku of the
     * demo item at selectedIndex. Pending purchases and ones already acknowledged are skipped.
     * Play refunds purchases that are not acknowledged in time, so the acknowledge call is made
     * before the item counts as bought.
     */
    public void handlePurchase(Purchase purchase) {
        List skus = purchase.getProducts();

        if (skus.size() != 0) {
            String first_sku = (String) skus.get(0);
            if (selectedIndex < 0 || selectedIndex >= demoItems.size()) return;
            if (!((DemoData) demoItems.get(selectedIndex)).iapData.sku.equals(first_sku))
                return;
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
            if (purchase.isAcknowledged()) {
                return;
            }
            AcknowledgePurchaseParams ack_param = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(ack_param, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // On success the item at selectedIndex, read again when the callback runs, is
                    // marked purchased and the unlock flags are refreshed.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ((DemoData) demoItems.get(selectedIndex)).iapData.purchased = true;
                        restorePurchases();
                    }
                }
            });
        }

    }


    /**
     * Takes the grid position from the click listener in onCreate and starts that entry's activity
     * class.
     */
    public void openMenuItem(int itemid) {
        MenuEntry item = (MenuEntry) menuItems.get(itemid);
        startActivity(new Intent(context, item.activityClass));
    }

    /**
     * Asks for the owned one-time products and applies them to demoItems. It then saves them
     * through PurchaseStore, logs each item that has a non-empty sku, and ends the chain with
     * restorePurchases. The response code is not checked before the list is used.
     */
    public void queryInappPurchases() {
        // test existing purchase
        QueryPurchasesParams query_params = QueryPurchasesParams.newBuilder().setProductType(
                BillingClient.ProductType.INAPP
        ).build();

        billingClient.queryPurchasesAsync(query_params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List purchase_list) {
                inappPurchases = purchase_list;
                DemoData.applyPurchases(demoItems, inappPurchases);
                PurchaseStore.savePurchases(app, ProductCatalog.getProducts(), inappPurchases);
                for (int i = 0; i < demoItems.size(); i++) {
                    DemoData d = (DemoData) demoItems.get(i);
                    if (d.iapData != null && d.iapData.sku.length() != 0) {
                        Log.d(logTag, "load_existing_purchase sku=" + d.iapData.sku + ", " +
                                (d.iapData.purchased ? "buy" : "NOT buy"));
                    }
                }
                restorePurchases();
            }
        });

    }


    /**
     * Calls app.unlockFromPurchases with the whole list once for each enabled, purchased item.
     * Each call rescans every item, and flags are only ever set to true, so repeats change
     * nothing. Example: items 0 and 3 enabled and bought cause two calls, each setting the pro and
     * F2L flags.
     */
    public void restorePurchases() {
        for (int i = 0; i < demoItems.size(); i++) {
            DemoData d = (DemoData) demoItems.get(i);
            if(d.enabled){
                if (d.iapData.purchased) {
                    app.unlockFromPurchases(demoItems);
                }
            }

        }
    }

    public void openSelfTest() {
        startActivity(new Intent(context, Activity_quiz_selftest.class));
    }

    @Override
    public void onClick(View v) {
        if (v == ibtn_test) {
            openSelfTest();
        }
    }

    /**
     * loadDemoData must run before startBilling, because the setup callback reads product ids from
     * demoItems. The migration task receives the progressDialog and handler created in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDemoData();
        startBilling();
        new DbMigrationTask(context, this, progressDialog, handler).execute();
    }

    /**
     * Phones are locked to portrait and tablets keep free rotation. The progressDialog and handler
     * are created here because onResume, which follows, passes them to the migration task. The
     * menu list is filled before the adapter is built on it.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ex3);
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        this.setTitle(getString(R.string.app_name));
        app = (Myapp) getApplication();
        progressDialog = new ProgressDialog(context);
        handler = new ActivityHandler(this);
        buildMenuItems();

        itemAdapter = new MenuAdapter(context, menuItems);
        gv.setAdapter(itemAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuItem(position);
            }
        });

        whatsNewStore = new WhatsNewStore(context);
        if (whatsNewStore.shouldShow()) {
            showWhatsNew();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_faq) {

            openFaq();
            return true;

        } else if (id == R.id.menu_about) {

            ActivityLauncher.openAbout(context);
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    public void markWhatsNewShown() {
        whatsNewStore.markShown(context);
    }

    /**
     * The list is cleared first so repeated calls do not duplicate entries; the add order is the
     * grid order that openMenuItem relies on.
     */
    public void buildMenuItems() {
        menuItems.clear();

        menuItems.add(new MenuEntry(getString(R.string.algorithm), R.drawable.img_main_algorithm256, Activity_algorithm_main.class));

        menuItems.add(new MenuEntry(getString(R.string.algorithm_converter), R.drawable.img_main_algorithm_convert256, Activity_algorithm_converter.class));
        menuItems.add(new MenuEntry(getString(R.string.cheatsheet), R.drawable.img_main_cheatsheet256, Activity_cheatsheet.class));
        menuItems.add(new MenuEntry(getString(R.string.f2l_trainer), R.drawable.img_main_f2l_trainer256, Activity_f2l_trainer_main.class));
        menuItems.add(new MenuEntry(getString(R.string.oll_trainer), R.drawable.img_oll_trainer256, Activity_oll_trainer_main.class));
        menuItems.add(new MenuEntry(getString(R.string.pll_trainer), R.drawable.img_pll_trainer256, Activity_pll_trainer_main.class));
        menuItems.add(new MenuEntry(getString(R.string.cube_solver), R.drawable.img_main_solver256, Activity_cube_solver.class));
        menuItems.add(new MenuEntry(getString(R.string.timer), R.drawable.img_main_timer256, Activity_rensadex_main.class));
        menuItems.add(new MenuEntry(getString(R.string.quiz), R.drawable.img_main_quiz256, Activity_quiz_history_main.class));
    }


    /**
     * Requests details for the skus collected from demoItems. Only an OK, non-empty response logs
     * the prices, applies them to demoItems and moves on to queryInappPurchases, so an empty
     * response also skips the purchase query. A client that is not ready only shows a toast.
     */
    public void queryProductPrices() {
        if (billingClient.isReady()) {
            Log.d(logTag, "query_product_price: ready");
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(DemoData.collectSkus(demoItems))
                    .build();
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List purchase_list) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                    if (purchase_list.isEmpty()) return;

                    skuDetails = purchase_list;
                    for (int j = 0; j < skuDetails.size(); j++) {
                        ProductDetails details = (ProductDetails) skuDetails.get(j);
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                                details.getOneTimePurchaseOfferDetails();
                        Log.d(logTag, "sku=" + details.getProductId() + ", price=" + oneTimePurchaseOfferDetails.getFormattedPrice());
                    }

                    DemoData.applySkuDetails(skuDetails, demoItems);

                    queryInappPurchases();
                }
            });


        } else {
            Toast.makeText(
                    context,
                    "BillingClient not ready!",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Only an OK result with a non-null list is processed; each purchase is checked by
     * handlePurchase, and other outcomes are ignored here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchase_list) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        if (purchase_list == null) return;
        for (int i = 0; i < purchase_list.size(); i++) {
            handlePurchase((Purchase) purchase_list.get(i));
        }
    }
}

/*
 * Lists unlockable items built from the app's SKUs and labels, connects to Google Play Billing,
 * and buys or restores them. Each onResume calls connectBilling; once setup succeeds,
 * querySkuPrices loads product details into skuDetails and demoItems. It then calls
 * queryPurchases, which marks owned items, saves them through PurchaseStore and posts a message
 * with arg2 1000 to the handler. The handler calls updateListView, which refreshes the list and
 * unlocks features in Myapp. A row tap goes through purchaseItem, which records selectedIndex and
 * launches the flow. The result returns in onPurchasesUpdated, and handlePurchase acknowledges the
 * purchase and posts the same refresh message.
 */
package com.norritec.act_inapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;

import app.inapp.ui.InAppAdapter;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.ScreenUtils;

import java.util.Collections;
import app.store.ProductCatalog;
import app.store.PurchaseStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Activity_inapp extends MyLangCompat implements View.OnClickListener, PurchasesUpdatedListener {
    final String logTag = "RensaDex";
    Context context = this;
    ArrayList<DemoData> demoItems = new ArrayList<>();
    ListView listView;
    TextView appNameView;
    Myapp app;
    List<ProductDetails> skuDetails;
    List<Purchase> purchases;
    InAppHandler handler;
    InAppAdapter adapter;
    private BillingClient billingClient;
    /**
     * -1 means no item chosen yet. purchaseItem sets it, and the acknowledge callback reads it to
     * know which row to mark.
     */
    int selectedIndex = -1;

    public Activity_inapp() {
    }

    /**
     * Holds the activity through a weak reference, so delayed messages do not keep it reachable.
     * Only messages whose arg2 is 1000 trigger a list refresh. It is created in onCreate, so it is
     * bound to the main thread's looper.
     */
    private static class InAppHandler extends Handler {
        private final WeakReference<Activity_inapp> activityRef;

        public InAppHandler(Activity_inapp activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.arg2 == 1000) {
                    activityRef.get().updateListView(msg);
                }
            }
        }
    }

    /**
     * Wraps an IAPData in a DemoData row, copies its description and enables the row.
     */
    public void addDemoItem(int price_idx, IAPData iapData) {
        DemoData data = new DemoData();
        data.iapData = iapData;
        data.description = iapData.description;
        data.enabled = true;
        demoItems.add(data);
    }

    public void loadDemoData() {
        // skus and labels are read as parallel arrays: entry i of each forms one row. labels needs
        // at least as many entries as skus.
        String skus[] = app.decryptKeys();
        String labels[] = app.getUnlockLabels(context);

        for (int i = 0; i < skus.length; i++) {
            addDemoItem(0, new IAPData(labels[i], skus[i], getString(R.string.thanks_for_buying), false));
        }

    }

    @Override
    public void onClick(View v) {

    }


    public void initViews() {
        appNameView = findViewById(R.id.tv_appname);
        listView = findViewById(R.id.lv);
    }

    /**
     * Establish connection to Billing client asynchronously
     */
    public void connectBilling() {
        // Builds a new client and starts a new connection on each call. Because this activity is
        // the listener, purchase results arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        // connect to Google Play
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup starts the chain of price query, then purchase query,
                // then list refresh. Other codes leave skuDetails as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready; query the product prices.
                    querySkuPrices();
                }
            }
        });
    }


    /**
     * Make purchase on the selected item from listview
     *
     * @param index
     */
    public void purchaseItem(int index) {
        // Recorded before any early return, so a later purchase result can still be matched to
        // this row.
        selectedIndex = index;
        String target_sku_name = demoItems.get(index).iapData.sku;

        boolean is_connected = AppUtils.isNetworkConnected(context);
        if (is_connected == false) {
            DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }
        // With no product details loaded yet, no billing flow is launched. A fresh connection is
        // started, which runs querySkuPrices once set up, and the user must tap again after the
        // details arrive.
        if (skuDetails == null) {   // skuDetails may be null if first time use , then connect to Google Play 
            connectBilling();
            queryPurchases();
            return;
        }
        // Matches the row's SKU against the loaded product details by product ID.
        ProductDetails skuDetail = DemoData.findSkuDetails(target_sku_name, skuDetails);

        skuDetail.getProductId();

        BillingFlowParams.ProductDetailsParams detailParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetail)
                .build();
        // Each billing flow carries exactly one product.
        List<BillingFlowParams.ProductDetailsParams> detailParamsList = Collections.singletonList(detailParams);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(detailParamsList)
                .build();
        // Returns at once; the outcome comes back asynchronously through onPurchasesUpdated.
        billingClient.launchBillingFlow(this, flowParams);
    }

    public void handlePurchase(Purchase purchase) {
        List<String> ids = purchase.getProducts();
        // A purchase with no product IDs is ignored. Otherwise only the first ID is compared.
        if (ids.size() == 0) return;

        String purchased_item = ids.get(0);

        // Only a purchase of the row last chosen in purchaseItem is handled here. Purchases of
        // other products are left to queryPurchases.
        if (selectedIndex >= 0 && selectedIndex < demoItems.size()) {
            if (demoItems.get(selectedIndex).iapData.sku.equals(purchased_item)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // A purchase that is already acknowledged is not marked here. Its row gets its
                    // owned state when queryPurchases runs applyPurchases.
                    if (!purchase.isAcknowledged()) {
                        // Acknowledge purchase and mark the item as purchased

                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {

                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // selectedIndex is read when the acknowledgement returns, not
                                    // when the purchase was made.
                                    demoItems.get(selectedIndex).iapData.purchased = true;
                                    Message msg = new Message();
                                    msg.arg2 = 1000;
                                    // The refresh runs on the handler about 500 ms later, where
                                    // the adapter can be touched.
                                    handler.sendMessageDelayed(msg, 500);
                                    Log.d(logTag, "onQueryPurchasesResponse: send_msg");
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public void onItemClicked(int pos) {
        purchaseItem(pos);
    }


    public void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // Stores the result, marks matching rows in demoItems, and persists ownership
                // against the full product catalog. It does this without checking billingResult.
                Activity_inapp.this.purchases = purchases;
                DemoData.applyPurchases(demoItems, purchases);

                ArrayList catalog = ProductCatalog.getProducts();
                PurchaseStore.savePurchases(app, catalog, Activity_inapp.this.purchases);

                //debug list
                for (int i = 0; i < demoItems.size(); i++) {
                    DemoData d = demoItems.get(i);
                    if (d.iapData != null) {
                        if (d.iapData.sku.length() == 0) {    // skip items without sku
                            continue;
                        }

                        Log.d(logTag, "load_existing_purchase sku=" + d.iapData.sku + ", " + (d.iapData.purchased ? "buy" : "NOT buy"));
                    }
                }
                // The refresh is posted on every response, so the list and the unlocks are
                // re-evaluated even when nothing changed.
                Message msg = new Message();
                msg.arg2 = 1000;
                handler.sendMessageDelayed(msg, 500);
                Log.d(logTag, "onQueryPurchasesResponse: send_msg");
            }
        });
    }

    /**
     * Runs through InAppHandler on the main thread. It redraws the rows and hands the current
     * owned flags to Myapp so that features are unlocked.
     */
    public void updateListView(Message msg) {
        Log.d(logTag, "onAsync_update_listview: ");
        adapter.notifyDataSetChanged();
        app = (Myapp) getApplication();
        app.unlockFromPurchases(demoItems);
    }

    /**
     * Restore previous purchases
     */
    public void restorePurchases() {

        // Restoring needs a network connection. It then reconnects, and a successful setup
        // re-reads product details and purchases through the normal chain.
        boolean is_connected = AppUtils.isNetworkConnected(context);
        if (is_connected == false) {
            DialogUtils.showAlertDialog(context, getString(R.string.MESSAGE), getString(R.string.No_internet));
            return;
        }
        connectBilling();                   // connect to Google Play Store
    }


    public void querySkuPrices() {

        // When the client is not connected yet, a toast is shown and nothing is queried.
        if (billingClient.isReady()) {
            Log.d(logTag, "query_product_price: ready");
            // Requests details for the SKUs gathered from demoItems.
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(DemoData.collectSkus(demoItems))
                    .build();

            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {

                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                    // A failed or empty response keeps the earlier skuDetails and stops the chain
                    // before queryPurchases.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        return;
                    }
                    if (skuDetailsList.isEmpty()) {
                        return;
                    }
                    skuDetails = skuDetailsList;
                    for (int i = 0; i < skuDetailsList.size(); i++) {

                        ProductDetails details = skuDetailsList.get(i);
                        ProductDetails.OneTimePurchaseOfferDetails oneOffOfferDetails = details.getOneTimePurchaseOfferDetails();

                        Log.d(logTag, "sku=" + details.getProductId() + ", price=" + oneOffOfferDetails.getFormattedPrice());
                    }

                    // update demoItem
                    DemoData.applySkuDetails(skuDetails, demoItems);
                    // Purchases are queried only after the details are applied to the rows, so
                    // both updates land before the refresh message.
                    queryPurchases();
                }
            });
        } else {
            Toast.makeText(context, "BillingClient not ready!", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any other response code, or a null list, is ignored. Each purchase in a successful batch
        // goes through handlePurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                handlePurchase(purchases.get(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp);
        // Devices whose screen diagonal is under 7 inches are locked to portrait.
        if (!(ScreenUtils.getScreenDiagonalInches(this) >= 7.0))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setTitle(getString(R.string.inapp_purchase));
        app = (Myapp) getApplication();

        initViews();
        try {
            String verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }


        // The handler must exist before any billing callback posts to it. Callbacks start from
        // connectBilling in onResume, which runs after onCreate.
        handler = new InAppHandler(this);
        // The rows must be loaded before the adapter, which is given the same list.
        loadDemoData();
        adapter = new InAppAdapter(context, demoItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_inapp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_restore) {
            restorePurchases();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // handling BillingClient
        connectBilling();
    }
}

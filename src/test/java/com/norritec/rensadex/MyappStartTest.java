package com.norritec.rensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.norritec.inapp.DemoData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.f2l.CubeAlgorithm;
import app.model.PllAlgorithm;
import app.oll.Algorithm;
import app.util.TrainerSettings;

@RunWith(RobolectricTestRunner.class)
public class MyappStartTest {

    @After
    public void resetStore() {
        BillingClient.reset();
    }

    @Test
    public void startSetsUpListsFlagsAndCube() {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        assertEquals(41, app.cheatsheetItems.size());
        assertEquals(57, app.pllItems.size());
        assertEquals(21, app.f2lItems.size());
        assertEquals(57, app.algorithmItems.size());
        assertEquals(21, app.ollItems.size());
        // first start: the default selections and the cube in row 1
        assertTrue(((CubeAlgorithm) app.cheatsheetItems.get(4)).selected);
        assertFalse(((CubeAlgorithm) app.cheatsheetItems.get(5)).selected);
        assertTrue(((Algorithm) app.algorithmItems.get(0)).unused);
        assertFalse(((PllAlgorithm) app.ollItems.get(0)).selected);
        assertEquals(1, app.settings.cube.rowId);

        boolean[] pll = new boolean[21];
        pll[20] = true;
        TrainerSettings.setPllSelection(app, pll);
        app.onCreate();
        assertTrue(((PllAlgorithm) app.f2lItems.get(20)).selected);
        assertFalse(((PllAlgorithm) app.f2lItems.get(0)).selected);
        assertEquals(20, app.randomF2lIndex());
    }

    /** MainActivity's chain: connect, query purchases, mark owned items, apply unlocks. */
    private static void restore(Myapp app) {
        ArrayList<DemoData> items = DemoData.load(app, app);
        BillingClient client = BillingClient.newBuilder(app).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
            }

            public void onBillingSetupFinished(BillingResult r) {
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (BillingResult res, List<Purchase> list) -> {
                            DemoData.applyPurchases(items, list);
                            app.unlockFromPurchases(items);
                        });
            }
        });
    }

    @Test
    public void purchaseCheckAnswersUnpaidUnlessATestRegistersAPurchase() {
        Myapp app = (Myapp) RuntimeEnvironment.getApplication();
        restore(app);
        for (int i = 0; i < 10; i++) assertFalse(app.isUnlocked(i));

        String[] skus = app.decryptKeys();
        BillingClient.registerPurchase(new Purchase(skus[4], Purchase.PurchaseState.PENDING, "t1"));
        restore(app);
        assertFalse(app.isUnlocked(4));

        BillingClient.registerPurchase(new Purchase(skus[1], Purchase.PurchaseState.PURCHASED, "t2"));
        restore(app);
        for (int i = 0; i < 10; i++) assertEquals(i == 1, app.isUnlocked(i));
    }
}

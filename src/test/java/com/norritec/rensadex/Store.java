package com.norritec.rensadex;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app's launcher, whose resume migrates the database and restores purchases. */
public final class Store {
    public static MainActivity start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the migration runs to its end
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return m;
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null); // later tasks run in the background again
        }
    }

    /**
     * Buys features in the billing stand-in (Myapp's ids: 0 pro, 1 chart, 2 converter, 3 F2L,
     * 4 OLL, 5 PLL, 6-8 cheat sheets, 9 quiz) and starts the app, whose restore unlocks them.
     */
    public static MainActivity buy(int... features) {
        String[] skus = ((Myapp) RuntimeEnvironment.getApplication()).decryptKeys();
        for (String sku : skus) BillingClient.registerProduct(sku, "1.00");
        for (int f : features) BillingClient.registerPurchase(new Purchase(skus[f], Purchase.PurchaseState.PURCHASED, "token" + f));
        try {
            return start();
        } finally {
            BillingClient.reset();
        }
    }
}

/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here). It connects at once and
 * answers every query OK; with nothing registered, product details and purchases are empty lists,
 * so every purchase check answers unpaid. Only a test's own call to registerProduct or
 * registerPurchase gives it products or purchases.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    /** Test use only: the store offers this product at this price. */
    public static void registerProduct(String productId, String formattedPrice) {
        products.add(new ProductDetails(productId, formattedPrice));
    }

    /** Test use only: the account owns this purchase; a billing flow for its product returns it. */
    public static void registerPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** Test use only: forget everything registered. */
    public static void reset() {
        products.clear();
        purchases.clear();
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            for (ProductDetails d : products) {
                if (d.getProductId().equals(p.productId)) found.add(d);
            }
        }
        l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        for (Purchase p : purchases) {
            if (p.getPurchaseToken().equals(params.purchaseToken)) p.acknowledged = true;
        }
        l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    /** Reports the registered purchase of the product, if a test registered one; else the user cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams d : params.productDetailsParamsList) {
            for (Purchase p : purchases) {
                if (p.getProducts().contains(d.productDetails.getProductId())) bought.add(p);
            }
        }
        BillingResult result = new BillingResult(bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        if (listener != null) listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought);
        return new BillingResult(BillingResponseCode.OK);
    }
}

/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here).
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> list);
}

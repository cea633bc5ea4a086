/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here).
 */
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> list);
}

/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here).
 * Here a Purchase is made by a test, with the product, its state and a token.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final int state;
    private final String token;
    boolean acknowledged;

    public Purchase(String productId, int state, String token) {
        this.productId = productId;
        this.state = state;
        this.token = token;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return state;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return token;
    }
}

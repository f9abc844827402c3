// Stand-in for the Play Billing client (the store's billing service is not here): a purchase that a billing flow reports.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final int purchaseState;
    private final List<String> products;
    private final boolean acknowledged;

    Purchase(int purchaseState, List<String> products, boolean acknowledged) {
        this.purchaseState = purchaseState;
        this.products = products;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return "token-" + products;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
    }
}

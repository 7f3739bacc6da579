// Stand-in for Google Play Billing's purchase of a product, known by its token.
package com.android.billingclient.api;

public class Purchase {

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Always PURCHASED here; Play Billing can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}

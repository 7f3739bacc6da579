// Stand-in for Google Play Billing's client (the store can't be reached here). It holds the store
// itself: a catalogue of products with their prices and the purchases not yet consumed, both empty
// at first. Every answer comes on the main looper. Only a test's own call adds to the store, marks
// the next billing flow as paid, drops the connection or makes the next setup fail; an unmarked
// flow is not paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    public static class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }

    private static final Map<String, String> catalogue = new LinkedHashMap<>();
    private static final Map<String, Purchase> purchasesByToken = new LinkedHashMap<>();
    private static boolean nextFlowPaid;
    private static boolean nextSetupFails;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClientStateListener stateListener;
    private int connectionState = ConnectionState.DISCONNECTED;
    private int connectionAttempt;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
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

    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        connectionState = ConnectionState.CONNECTING;
        final int attempt = ++connectionAttempt;
        final boolean fails = nextSetupFails;
        nextSetupFails = false;
        mainHandler.post(() -> {
            if (attempt != connectionAttempt) {
                return; // dropped or started again meanwhile
            }
            connectionState = fails ? ConnectionState.DISCONNECTED : ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(new BillingResult(
                    fails ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK));
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    private BillingResult result(int responseCode) {
        return new BillingResult(connectionState == ConnectionState.CONNECTED
                ? responseCode : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        final BillingResult result = result(BillingResponseCode.OK);
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (result.getResponseCode() == BillingResponseCode.OK && catalogue.containsKey(product.productId)) {
                details.add(new ProductDetails(product.productId, catalogue.get(product.productId)));
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        final BillingResult result = result(BillingResponseCode.OK);
        final List<Purchase> purchases = result.getResponseCode() == BillingResponseCode.OK
                ? new ArrayList<>(purchasesByToken.values()) : new ArrayList<>();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = result(BillingResponseCode.OK);
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (result.getResponseCode() != BillingResponseCode.OK) {
            return result;
        }
        final boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        mainHandler.post(() -> {
            if (!paid) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase purchase = addPurchase(productId);
            purchasesUpdatedListener.onPurchasesUpdated(result, Collections.singletonList(purchase));
        });
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        final BillingResult result = result(purchasesByToken.containsKey(params.purchaseToken)
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        if (result.getResponseCode() == BillingResponseCode.OK) {
            purchasesByToken.remove(params.purchaseToken);
        }
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    /** The store's connection is lost. */
    public void dropConnection() {
        connectionState = ConnectionState.DISCONNECTED;
        connectionAttempt++;
        stateListener.onBillingServiceDisconnected();
    }

    public static void addProduct(String productId, String formattedPrice) {
        catalogue.put(productId, formattedPrice);
    }

    /** A purchase made and paid, not yet consumed. */
    public static Purchase addPurchase(String productId) {
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
        purchasesByToken.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    public static void failNextSetup() {
        nextSetupFails = true;
    }

    public static void resetStore() {
        catalogue.clear();
        purchasesByToken.clear();
        nextFlowPaid = false;
        nextSetupFails = false;
    }
}

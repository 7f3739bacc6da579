/*
 * Connects Google Play Billing one-time products to the game's JavaScript layer through a single
 * shared instance. init builds the billing client and connects. A successful setup queries details
 * for the fixed product IDs and sends their formatted prices to JavaScript. It then either
 * consumes any owned purchases or, if a purchase was requested in the meantime, launches the
 * billing flow. productIdBuyRequest carries the one pending purchase across these asynchronous
 * callbacks and is cleared once a success or error event has been reported. Every purchased
 * product is consumed, so each one can be bought again.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Implements every billing listener, so all asynchronous results, whichever call started them,
 * arrive back at this single object.
 */
public class IAPManager implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, ConsumeResponseListener, PurchasesResponseListener {

    /**
     * Created on the first getInstance call. It holds the activity passed to init, which is why
     * the lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static IAPManager mInstace = null;
    private BillingClient billingClient = null;
    private AppActivity mainActivity = null;
    /**
     * Details from the last successful query. doProcess can launch a purchase only for a product
     * found here.
     */
    private List<ProductDetails> productDetailsList = null;
    /**
     * The purchase in progress. While this is null, success and error callbacks send nothing to
     * JavaScript.
     */
    private String productIdBuyRequest = null;
    private List<String> productIdList = null;
    /**
     * The Base64 form of the last price JSON sent to JavaScript.
     */
    private String productDetailData = "";
    /**
     * Permits one automatic reconnect after a disconnect. It starts true and buyProduct resets it
     * to true for each purchase.
     */
    private Boolean canTryConnectAgain = true;

    public static IAPManager getInstance() {
        if (mInstace == null) {
            mInstace = new IAPManager();
        }
        return mInstace;
    }

    /**
     * Must run before buyProduct, because billingClient stays null until it does. The connection
     * it starts leads to onBillingSetupFinished.
     */
    public void init(AppActivity activity) {

        mainActivity = activity;

        productDetailsList = new ArrayList<ProductDetails>();

        productIdList = Arrays.asList("com.tank.1", "com.tank.2", "com.tank.3", "com.tank.4");

        // setListener(this) routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        startConnection();
    }

    private void startConnection() {
        billingClient.startConnection(this);
    }

    private void queryProductDetailsAsync() {
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
        for (String productID : productIdList) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().
                    setProductId(productID).
                    setProductType(BillingClient.ProductType.INAPP).build();
            productList.add(product);
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    private void queryPurchasesAsync() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                this);
    }

    /**
     * Records the request first, so that whichever path runs next can find it. If connected, it
     * buys at once. If disconnected, it reconnects, and setup leads to a details query whose
     * callback calls doProcess. While a connection is already in progress it does nothing, because
     * that pending setup will take the same path.
     */
    public void buyProduct(String productId) {

        productIdBuyRequest = productId;

        canTryConnectAgain = true;

        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            doProcess();
            Log.d("lang ==============================: ", "doProcess");

        } else if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTING) {

            startConnection();
            Log.d("lang ==============================: ", "Try Connect");
        }
    }

    /**
     * Launches the purchase when details are cached. Otherwise it queries them, and
     * onProductDetailsResponse calls back here with the stored request.
     */
    private void doProcess() {

        if (productIdBuyRequest != null) {
            ProductDetails productDetails = getProductDetails(productIdBuyRequest);
            if (productDetails != null) {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                productDetailsParams.add(BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetails)
                        .build());
                BillingFlowParams billingFlowParams = BillingFlowParams
                        .newBuilder()
                        .setProductDetailsParamsList(productDetailsParams).build();
                // Launch the billing flow
                billingClient.launchBillingFlow(mainActivity, billingFlowParams);

            } else {
                this.queryProductDetailsAsync();
            }
        }
    }

    /**
     * A linear search of the cached details. It returns null when the ID was not in the last
     * successful query.
     */
    private ProductDetails getProductDetails(String productId) {

        for (ProductDetails product : productDetailsList) {
            if (product.getProductId().equals(productId))
                return product;
        }
        return null;
    }

    private void pushPurchasesSuccessEvent() {
        if (productIdBuyRequest != null) {

            Cocos2dxHelper.runOnGLThread(new Runnable() {
                // This field is initialised when the Runnable is built, before callers set
                // productIdBuyRequest to null. The GL-thread event therefore still carries the ID.
                String productId = IAPManager.this.productIdBuyRequest;

                public void run() {
                    // evalString is posted to the GL thread with runOnGLThread, rather than called
                    // directly from the billing callback thread.
                    Cocos2dxJavascriptJavaBridge.evalString("IAPShared.getInstance().onSuccess(\"" + productId + "\")");
                }
            });
        }
    }

    private void pushPurchasesErrorEvent() {

        if (productIdBuyRequest != null) {

            final String productId = productIdBuyRequest;

            Cocos2dxHelper.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("IAPShared.getInstance().onError(\"" + productId + "\")");
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.d("lang ==============================: ", "onPurchasesUpdated");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            this.pushPurchasesErrorEvent();
            productIdBuyRequest = null;
        } else {
            // Handle any other error codes.

            pushPurchasesErrorEvent();
            productIdBuyRequest = null;
        }
    }

    private void handlePurchase(Purchase purchase) {
        Log.d("lang ==============================: ", "handlePurchase");
        // Only completed purchases are consumed. For any other state nothing is reported and
        // productIdBuyRequest stays set.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // The result of consumption arrives in onConsumeResponse.
        billingClient.consumeAsync(consumeParams, this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        // After a good setup, the details query decides what happens next: it either continues a
        // pending purchase or looks for owned purchases.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d("lang ==============================: ", "BillingResponseCode.OK");
            queryProductDetailsAsync();

        } else {
            this.pushPurchasesErrorEvent();
            productIdBuyRequest = null;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

        Log.d("lang ==============================: ", "onBillingServiceDisconnected");
        // The first disconnect after init or buyProduct reconnects once. A second disconnect
        // before the next buyProduct reports an error instead.
        if (canTryConnectAgain) {
            startConnection();
            canTryConnectAgain = false;

        } else {
            this.pushPurchasesErrorEvent();
            productIdBuyRequest = null;
        }
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d("lang ==============================: ", "onConsumeResponse");
            pushPurchasesSuccessEvent();
        } else {
            pushPurchasesErrorEvent();
        }
        // Cleared on both outcomes. For purchases found by queryPurchasesAsync the request is
        // already null, so they are consumed without sending any event to JavaScript.
        productIdBuyRequest = null;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            if (productDetailsList == null) {
                productDetailsList = new ArrayList<ProductDetails>();
            }

            // Replaces the cache rather than merging into it. Adding at index 0 to a list that has
            // just been cleared is the same as appending.
            this.productDetailsList.clear();

            productDetailsList.addAll(0, list);

            // Builds a map from product ID to a map holding its price, for example
            // {"com.tank.1":{"price":"<formatted price>"}}.
            Map<String, Map<String, String>> data1 = new HashMap<String, Map<String, String>>();

            for (int i = 0; i < productDetailsList.size(); i++) {
                ProductDetails detail = productDetailsList.get(i);

                Map<String, String> data2 = new HashMap<String, String>();

                String price = detail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                String productId = detail.getProductId();

                data2.put("price", price);

                data1.put(productId, data2);
            }

            Gson gson = new Gson();

            String json = gson.toJson(data1);

            // The Base64 alphabet has no double quote, so the JSON can sit inside the quoted
            // argument of the evaluated JavaScript call.
            productDetailData = mainActivity.toBase64(json);

            Cocos2dxHelper.runOnGLThread(new Runnable() {
                public void run() {
                    // Reads productDetailData when the Runnable runs on the GL thread, not when it
                    // is posted.
                    String data = productDetailData;
                    Cocos2dxJavascriptJavaBridge.evalString("IAPShared.getInstance().onProductDetails(\"" + data + "\")");
                }
            });

            // When no purchase is pending, it checks for owned purchases so they can be consumed.
            // Otherwise it resumes the purchase that was waiting for these details.
            if (productIdBuyRequest == null) {
                queryPurchasesAsync();
            } else {
                doProcess();
            }
        } else {

            this.pushPurchasesErrorEvent();
            productIdBuyRequest = null;
        }

        Log.d("lang ==============================: ", "queryProductDetailsAsync");
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        // Non-OK results are ignored, so no error event is sent from here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }
}

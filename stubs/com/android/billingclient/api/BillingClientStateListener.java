// Stand-in for Google Play Billing's listener of the store connection (the store can't be reached here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

// Stand-in for Google Play Billing's listener of a consume's answer (the store can't be reached here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

// Stand-in for Google Play Billing's listener of a purchases query's answer (the store can't be reached here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

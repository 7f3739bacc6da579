// Stand-in for Google Play Billing's listener of a billing flow's outcome (the store can't be reached here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

/*
 * Stand-in for Google Play Billing 3.x (com.android.billingclient): told when a purchase flow ends.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

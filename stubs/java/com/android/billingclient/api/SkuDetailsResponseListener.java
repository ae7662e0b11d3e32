/*
 * Stand-in for Google Play Billing 3.x (com.android.billingclient): receives the products of a query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

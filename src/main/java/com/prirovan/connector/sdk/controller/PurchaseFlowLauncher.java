/*
 * Receives the SkuDetails query result for one product and starts the Google Play purchase UI in
 * the given activity. Query errors, empty results and launch errors are all reported through the
 * manager's controller as failures that are not retried. The launch uses the manager's shared
 * billingClient.
 */
package com.prirovan.connector.sdk.controller;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.logging.C1Logger;

import java.util.List;

/**
 * Executes the purchase flow
 */
public class PurchaseFlowLauncher implements SkuDetailsResponseListener {
    public final BillingManager manager;
    public final String productId;
    public final Activity activity;

    public PurchaseFlowLauncher(BillingManager manager, String productId, Activity activity) {
        this.manager = manager;
        this.productId = productId;
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        int responseCode = result.getResponseCode();
        // Query errors get code 10002, and the library's own response code appears only in the
        // message text.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            manager.controller.onPurchaseFailure(10002,
                    "[makePurchase] failed to query SkuDetails with BillingResponseCode: ("
                            +result.getResponseCode()+") and message: "
                            +result.getDebugMessage(), false);
        } else if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
            C1Logger.verbose("[makePurchase] start flow for: " +productId);
            // Only the first entry is used; any further SkuDetails in the list are ignored.
            final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList.get(0))
                    .build();

            // The launch outcome replaces the query result. OK here only means the purchase UI
            // started; the purchase itself is reported through a separate callback.
            result = manager.billingClient.launchBillingFlow(activity, flowParams);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                manager.controller.onPurchaseFailure(10003,
                        "[makePurchase] failed to launch billing flow. "
                                +result.getDebugMessage(), false);
            }
        } else {
            // A successful query that returns a null or empty list shares code 10003 with a failed
            // launch, so only the message tells them apart.
            manager.controller.onPurchaseFailure(10003,
                    "[makePurchase] failed to query: "+productId, false);
        }
    }
}

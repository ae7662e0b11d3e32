/*
 * Handles the result of BillingManager.acknowledgePurchase for a freshly bought purchase. A
 * successful acknowledgement that carries an updated purchase object goes on to
 * registerRecentPurchase. Anything else is reported as a failure that is not retried.
 */
package com.prirovan.connector.sdk.controller;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Registers an acknowledged purchase with the web service
 */
public class AcknowledgeCallback implements BillingManager.AcknowledgeListener {
    public final PurchaseController controller;

    public AcknowledgeCallback(PurchaseController controller) {
        this.controller = controller;
    }

    @Override
    public void onAcknowledged(@NonNull BillingResult initResponse, Purchase purchase) {
        // The purchase is null both when billing was not ready (response code -1) and when
        // acknowledgement failed, so both cases take the failure branch.
        if (purchase != null
                && (initResponse.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
            controller.purchaseFlow.registerRecentPurchase(purchase);
        } else if (controller.resultHandler != null) {
            // Nothing is reported when no result handler is set.
            controller.resultHandler.onPurchaseFailure(
                    10007,
                    "[acknowledgePurchase] failed with BillingResponseCode: (" + initResponse.getResponseCode() + ") and message: " + initResponse.getDebugMessage(),
                    false
            );
        }
    }
}

package com.prirovan.connector.sdk.controller;

/**
 * onPurchaseFailure()/onPurchaseSuccess() will be called after user finishes
 * the purchase flow on Google play UI.
 */
@Deprecated
public interface PurchaseHandler2 extends PurchaseSuccessHandler {
    /**
     * Called when the purchase flow fails.
     */
    void onPurchaseFailure(int responseCode, String message, boolean retry);
}

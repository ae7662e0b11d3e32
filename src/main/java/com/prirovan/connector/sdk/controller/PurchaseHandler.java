package com.prirovan.connector.sdk.controller;

/**
 * onPurchaseFailure()/onPurchaseSuccess() will be called after user finishes
 * the purchase flow on Google play UI.
 */
@Deprecated
public interface PurchaseHandler extends PurchaseSuccessHandler {
    /**
     * Called when the purchase flow fails.
     */
    void onPurchaseFailure(int responseCode, String message);
}

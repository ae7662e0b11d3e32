package com.prirovan.connector.sdk.controller;

/**
 * Implementing classes will be notified when a purchase is completed
 */
@Deprecated
public interface PurchaseSuccessHandler extends PurchaseResultHandler {

    /**
     * Takes no details; PurchaseHandler3 offers a variant with the purchase detail response.
     */
    void onPurchaseSuccess();

}

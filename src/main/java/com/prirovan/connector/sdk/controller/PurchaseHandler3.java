package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse;

/**
 * Current result handler. Success carries the purchase details, and failure carries the retry flag
 * that BillingCallback passes through.
 */
public interface PurchaseHandler3 extends PurchaseResultHandler {

    /**
     * Called when purchase flow has finished successfully.
     * @param purchaseDetailResponse information about the purchase and purchase state.
     */
    void onPurchaseSuccess(C1ConnectorPurchaseDetailResponse purchaseDetailResponse);

    /**
     * Called when the purchase flow fails.
     */
    void onPurchaseFailure(int responseCode, String message, boolean retry);

}

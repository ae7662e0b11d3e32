package com.prirovan.connector.sdk.controller;

/**
 * Also notified on every loss of the billing service connection, not only the first.
 */
public interface InitInAppPurchasesListener3 extends InitInAppPurchasesListener2 {

    /**
     * Called any time purchase service disconnects.
     */
    void onPurchaseServiceDisconnected();
}

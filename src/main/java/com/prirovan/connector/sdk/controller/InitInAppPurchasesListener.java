package com.prirovan.connector.sdk.controller;

/**
 * Receives the outcome of connecting to the billing service that init() sets up.
 */
public interface InitInAppPurchasesListener {

    /**
     * Called when purchase service connection has been made.
     */
    void onPurchaseServiceConnected();

    /**
     * Called when initialization fails to complete for some reason.
     * @param exception the exception
     */
    void onFailure(Exception exception);

}

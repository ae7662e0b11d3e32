/*
 * Extends the basic init listener with a callback that receives the initialize-purchases response,
 * alongside the connect and failure notifications.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

public interface InitInAppPurchasesListener2 extends InitInAppPurchasesListener {

    /**
     * Initialize purchases returned a response with status.
     */
    void onPurchasesInitialized(C1ConnectorInitializeInAppPurchasesResponse response);

}

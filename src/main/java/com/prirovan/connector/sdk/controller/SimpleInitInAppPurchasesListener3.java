/*
 * Implements every listener callback as an empty method, so a caller can subclass it and override
 * only the notifications it needs, such as disconnects or the initialization response.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

public class SimpleInitInAppPurchasesListener3 implements InitInAppPurchasesListener3 {

    @Override
    public void onPurchaseServiceConnected() {

    }

    @Override
    public void onPurchaseServiceDisconnected() {

    }

    @Override
    public void onPurchasesInitialized(C1ConnectorInitializeInAppPurchasesResponse response) {

    }

    @Override
    public void onFailure(Exception exception) {

    }
}

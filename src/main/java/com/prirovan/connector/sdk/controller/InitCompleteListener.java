/*
 * Runs when purchase tracking completes. Under the registrar's lock, it passes the tracker's built
 * response to the registrar's init listener and then clears the registrar's initializing flag.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.logging.C1Logger;

/**
 * Broadcasts purchase initialization status on completion
 */
public class InitCompleteListener implements PurchaseTracker.CompletionListener {
    public final PurchaseRegistrar registrar;

    /**
     * Initializer
     * @param registrar originating registrar.
     */
    public InitCompleteListener(PurchaseRegistrar registrar) {
        this.registrar = registrar;
    }

    public void onComplete() {
        synchronized (registrar) {
            C1Logger.verbose("#INIT finished purchase initialization");

            InitInAppPurchasesListener listener = registrar.initListener;

            if (listener != null) {
                // Only the second listener interface receives the response; a plain listener gets
                // no call here.
                if (listener instanceof InitInAppPurchasesListener2) {
                    ((InitInAppPurchasesListener2) listener).onPurchasesInitialized(registrar.tracker.buildResponse());
                }
            }

            registrar.initializing = false;
        }
    }
}

/*
 * Receives the acknowledgement result for one purchase during batch processing and records its
 * outcome in the registrar's shared PurchaseTracker. On success it registers the acknowledged
 * purchase with the web service, and the given callback receives that call's result. On failure
 * the purchase is counted as failed, unassigned and unacknowledged, and each record step checks
 * for completion.
 */
package com.prirovan.connector.sdk.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

/**
 * Registers an acknowledged purchase with the web service
 */
public class RegisterPurchaseCallback implements BillingManager.AcknowledgeListener {
    public final PurchaseRegistrar registrar;
    public final Purchase purchase;
    public final WebServiceCallback callback;
    public final String userId;

    public RegisterPurchaseCallback(PurchaseRegistrar registrar, Purchase purchase, String userId, WebServiceCallback callback) {
        this.registrar = registrar;
        this.purchase = purchase;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onAcknowledged(@NonNull BillingResult initResponse, @Nullable Purchase acknowledgedPurchase) {
        if (acknowledgedPurchase != null
                && (initResponse.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
            C1Logger.verbose("#INIT registering: " +acknowledgedPurchase.getOriginalJson());
            PurchaseTracker tracker = registrar.tracker;
            // Locks the tracker's own monitor, the same lock its synchronized methods use, so no
            // other record call runs between the add and the check.
            synchronized (tracker) {
                // The SKU is counted as registered before the web service has replied.
                tracker.registeredSkus.add(purchase.getSku());
                tracker.checkComplete();
            }

            // registerPurchaseWithCallback passes null in place of userId.
            registrar.registerPurchaseWithCallback(null,
                    acknowledgedPurchase.getOriginalJson(),
                    acknowledgedPurchase.getSignature(),
                    acknowledgedPurchase.getSku(),
                    userId,
                    callback);
        } else {
            PurchaseTracker tracker = registrar.tracker;
            synchronized (tracker) {
                tracker.failedSkus.add(purchase.getSku());
                tracker.checkComplete();
            }
            // recordAssigned adds the SKU to unassignedSkus, so this marks the purchase as not
            // assigned.
            registrar.tracker.recordAssigned(this.purchase);
            registrar.tracker.recordUnacknowledged(this.purchase);
        }
    }
}

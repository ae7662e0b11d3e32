/*
 * Handles the server's answer to registering one billing purchase during initialization and
 * records the outcome in the registrar's shared tracker. On success the purchase joins the
 * registered set, which is persisted. If a user id is present and the purchase is not yet
 * assigned, it also joins the assigned set. Failure and cancel only mark it failed and write
 * nothing to the store. Every path updates the tracker and the passed-in sets while holding the
 * tracker's lock, then runs the tracker's completion check.
 */
package com.prirovan.connector.sdk.purchases;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.controller.PurchaseRegistrar;
import com.prirovan.connector.sdk.controller.PurchaseTracker;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.Set;

/**
 * Records the registration of a purchase while purchases are initialized: registered, acknowledged on the way
 * there, and assigned when it was registered for a user.
 */
public class InitCompletionCallback implements WebServiceCallback<C1ConnectorPurchaseResponse> {
    public final PurchaseRegistrar registrar;
    public final Purchase purchase;
    /**
     * Caller-owned set; it is mutated here and saved whole to the store on each success.
     */
    public final Set<PurchaseIdentity> registeredPurchases;
    public final String assignedUserId;
    public final Set<PurchaseIdentity> assignedPurchases;

    public InitCompletionCallback(PurchaseRegistrar registrar, Purchase purchase, Set<PurchaseIdentity> registeredPurchases,
                                  String assignedUserId, Set<PurchaseIdentity> assignedPurchases) {
        this.registrar = registrar;
        this.purchase = purchase;
        this.registeredPurchases = registeredPurchases;
        this.assignedUserId = assignedUserId;
        this.assignedPurchases = assignedPurchases;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {
        C1Logger.verbose("#INIT registered: " + purchase.getSku());
        PurchaseIdentity identity = new PurchaseIdentity(purchase);
        PurchaseTracker tracker = registrar.tracker;
        // Locking the tracker keeps these set updates and the completion check from interleaving
        // with other callbacks that lock the same tracker.
        synchronized (tracker) {
            registeredPurchases.add(identity);
            // Rewrites the full registered set under this key, not just the new identity.
            registrar.store.putPurchaseSet(PurchaseController.REGISTERED_PURCHASES, registeredPurchases);
            tracker.registeredSkus.add(purchase.getSku());
            if (!purchase.isAcknowledged()) {
                tracker.acknowledgedSkus.add(purchase.getSku());
            }
            // A purchase already in the assigned set is counted as neither assigned nor
            // unassigned.
            if (!assignedPurchases.contains(identity)) {
                // A null or empty user id leaves the purchase unassigned.
                if (!TextUtils.isEmpty(assignedUserId)) {
                    assignedPurchases.add(identity);
                    registrar.store.putPurchaseSet(PurchaseController.ASSIGNED_PURCHASES, assignedPurchases);
                    tracker.assignedSkus.add(purchase.getSku());
                } else {
                    tracker.unassignedSkus.add(purchase.getSku());
                }
            }
            tracker.checkComplete();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        C1Logger.error("#INIT registering failed: " + purchase.getSku(), exception);
        recordFailure();
    }

    @Override
    public void onCancel() {
        recordFailure();
    }

    /**
     * Shared by onFailure and onCancel; the identity is never added to the registered or assigned
     * sets here.
     */
    public final void recordFailure() {
        PurchaseTracker tracker = registrar.tracker;
        synchronized (tracker) {
            tracker.failedSkus.add(purchase.getSku());
            if (!purchase.isAcknowledged()) {
                tracker.acknowledgedSkus.add(purchase.getSku());
            }
            // Unlike onSuccess, a purchase not yet assigned is always marked unassigned, whatever
            // the user id.
            if (!assignedPurchases.contains(new PurchaseIdentity(purchase))) {
                tracker.unassignedSkus.add(purchase.getSku());
            }
            tracker.checkComplete();
        }
    }
}

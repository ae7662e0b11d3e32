/*
 * Web service callback for one purchase while purchase initialization is being tracked. On success
 * it adds the purchase's identity to the shared assigned set, stores that set, records the SKU on
 * the tracker and asks the tracker whether all work is done. On failure or cancel it only calls
 * recordAssigned.
 */
package com.prirovan.connector.sdk.purchases;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.controller.PurchaseRegistrar;
import com.prirovan.connector.sdk.controller.PurchaseTracker;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.Set;

/**
 * Records the assignment of an acknowledged, registered purchase while purchases are initialized.
 */
public class AcknowledgeCallback implements WebServiceCallback<C1ConnectorPurchaseResponse> {
    public final PurchaseRegistrar registrar;
    public final Purchase purchase;
    public final Set<PurchaseIdentity> assignedPurchases;

    public AcknowledgeCallback(PurchaseRegistrar registrar, Purchase purchase, Set<PurchaseIdentity> assignedPurchases) {
        this.registrar = registrar;
        this.purchase = purchase;
        this.assignedPurchases = assignedPurchases;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {
        PurchaseTracker tracker = registrar.tracker;
        // The tracker's monitor guards the set, the store write and assignedSkus together, so
        // callbacks locking the same tracker see all three change as one step.
        synchronized (tracker) {
            assignedPurchases.add(new PurchaseIdentity(purchase));
            registrar.store.putPurchaseSet(PurchaseController.ASSIGNED_PURCHASES, assignedPurchases);
            tracker.assignedSkus.add(purchase.getSku());
            tracker.checkComplete();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        registrar.tracker.recordAssigned(purchase);
    }

    @Override
    public void onCancel() {
        registrar.tracker.recordAssigned(purchase);
    }
}

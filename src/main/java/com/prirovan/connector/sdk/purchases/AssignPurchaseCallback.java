/*
 * Web service callback for assigning one purchase to the user. On success it adds the purchase's
 * identity to the shared assigned set and writes that set to the store under the registrar's lock,
 * then forwards the response. On failure it logs and forwards the exception, and on cancel it only
 * forwards. Each outcome goes to the registrar's assignedCallbackHelper when one is set; with no
 * helper, a failure is only logged and a cancel does nothing.
 */
package com.prirovan.connector.sdk.purchases;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.controller.AssignedPurchasesCallbackHelper;
import com.prirovan.connector.sdk.controller.PurchaseController;
import com.prirovan.connector.sdk.controller.PurchaseRegistrar;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.Set;

/**
 * Records a purchase assigned to the user and reports it to the helper collecting the assignments.
 */
public class AssignPurchaseCallback implements WebServiceCallback<C1ConnectorPurchaseResponse> {
    public final PurchaseRegistrar registrar;
    public final Set<PurchaseIdentity> assignedPurchases;
    public final Purchase purchase;

    public AssignPurchaseCallback(PurchaseRegistrar registrar, Set<PurchaseIdentity> assignedPurchases, Purchase purchase) {
        this.registrar = registrar;
        this.assignedPurchases = assignedPurchases;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorPurchaseResponse response) {
        C1Logger.verbose("#ASSIGN assigned: " + purchase.getSku());
        synchronized (registrar) {
            assignedPurchases.add(new PurchaseIdentity(purchase));
            // The whole set is rewritten each time, so the stored list matches the in-memory set
            // as of this success.
            registrar.store.putPurchaseSet(PurchaseController.ASSIGNED_PURCHASES, assignedPurchases);
        }
        // Read once into a local so the null check and the call use the same helper.
        AssignedPurchasesCallbackHelper helper = registrar.assignedCallbackHelper;
        if (helper != null) {
            helper.addOnSuccess(response);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        C1Logger.error("#ASSIGN failed: " + purchase.getSku(), exception);
        AssignedPurchasesCallbackHelper helper = registrar.assignedCallbackHelper;
        if (helper != null) {
            helper.addOnFailure(exception);
        }
    }

    @Override
    public void onCancel() {
        AssignedPurchasesCallbackHelper helper = registrar.assignedCallbackHelper;
        if (helper != null) {
            helper.addOnCancel();
        }
    }
}

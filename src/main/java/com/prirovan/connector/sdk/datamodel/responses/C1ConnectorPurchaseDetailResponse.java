/*
 * Pairs a purchase ID with the billing library's Purchase object. Both fields are final and set
 * only by the constructor, so an instance always refers to the same two values.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorPurchaseDetailResponse {
    private final String purchaseId;
    private final Purchase purchase;

    public C1ConnectorPurchaseDetailResponse(String purchaseId, Purchase purchase) {
        this.purchaseId = purchaseId;
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

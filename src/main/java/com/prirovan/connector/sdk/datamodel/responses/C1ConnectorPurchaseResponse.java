/*
 * Holds one purchase ID, which getPurchase_id returns unchanged. It stays null until set
 * reflectively.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorPurchaseResponse {
    private String purchase_id;

    public String getPurchase_id() {
        return purchase_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

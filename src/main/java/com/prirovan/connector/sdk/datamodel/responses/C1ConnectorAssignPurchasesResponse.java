/*
 * Carries the IDs of the purchases whose assignment succeeded. The constructor stores the given
 * array as is, and the getter returns that same array.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorAssignPurchasesResponse {
    private String[] succeededPurchaseIds;

    public C1ConnectorAssignPurchasesResponse(String[] succeededAssignments) {
        this.succeededPurchaseIds = succeededAssignments;
    }

    public String[] getSucceededPurchaseIds() {
        return succeededPurchaseIds;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

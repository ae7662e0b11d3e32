/*
 * Wraps an entitlement array that can only be set reflectively, since there is no constructor or
 * setter. toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetEntitlementsResponse {
    private Entitlement[] entitlements;

    public Entitlement[] getEntitlements() {
        return entitlements;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

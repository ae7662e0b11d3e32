/*
 * Wraps one boolean result passed to the constructor. No getter exposes it, and toString passes
 * the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorUpdateUserAccountStateResponse {
    private boolean data;

    public C1ConnectorUpdateUserAccountStateResponse(boolean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

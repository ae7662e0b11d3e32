/*
 * Holds a state string, a reason code and the reason's description. All three are read-only here
 * and null until filled reflectively, because nothing else assigns them.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetUserStateResponse {
    private String reason;
    private String reason_description;
    private String state;

    public String getReason() {
        return reason;
    }

    public String getReason_description() {
        return reason_description;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

/*
 * Holds an error status and an array of error reasons. Both fields are public, so code can read or
 * assign them directly as well as through the getters.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.remoting.C1ErrorReason;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ErrorResponse {
    public C1ErrorReason[] errors;
    public String status;

    public C1ErrorReason[] getErrors() {
        return errors;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

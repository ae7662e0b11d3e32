/*
 * Unwraps a status-only response by mapping the raw status string to ApiResponseStatus and pairing
 * it with no payload.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class EmptyResult implements Wrapped<Void> {

    private String status;
    private Object data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, Void> unwrap() {
        // The data field is not read here; the second element is always null, since the Void type
        // argument allows no other value.
        return new Pair<ApiResponseStatus, Void>(ApiResponseStatus.matchResponseStatus(status), null);
    }
}

/*
 * Envelope for an SSO session reply that pairs a status string with a
 * C1ConnectorSSOSessionResponse; unwrap converts the status through
 * ApiResponseStatus.matchResponseStatus and returns both as a Pair.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSSOSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1SSOSessionResponse implements Wrapped<C1ConnectorSSOSessionResponse> {

    private String status;
    private C1ConnectorSSOSessionResponse data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1ConnectorSSOSessionResponse> unwrap() {
        // The payload is returned no matter which status was mapped, so neither element of the
        // Pair depends on the other.
        return new Pair<ApiResponseStatus, C1ConnectorSSOSessionResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }

}

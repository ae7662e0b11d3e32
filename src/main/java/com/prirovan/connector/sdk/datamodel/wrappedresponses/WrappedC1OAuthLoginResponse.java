/*
 * Wraps an OAuth login reply as a status string plus a C1ConnectorOAuthLoginResponse; unwrap maps
 * the status and returns both in an android Pair.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1OAuthLoginResponse implements Wrapped<C1ConnectorOAuthLoginResponse> {

    private String status;
    private C1ConnectorOAuthLoginResponse data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1ConnectorOAuthLoginResponse> unwrap() {
        // data is returned whatever status was mapped, and it may be null.
        return new Pair<ApiResponseStatus, C1ConnectorOAuthLoginResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }
}

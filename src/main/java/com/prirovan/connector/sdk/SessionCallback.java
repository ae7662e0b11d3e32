package com.prirovan.connector.sdk;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

/**
 * Hands the result of the global session call of a complete session on to the caller's handler.
 */
public class SessionCallback implements WebServiceCallback<C1ConnectorSessionResponse> {
    public final WebServiceCallback<Void> handler;

    public SessionCallback(WebServiceCallback<Void> handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse data) {
        handler.onSuccess(status, null);
    }

    @Override
    public void onFailure(Exception exception) {
        handler.onFailure(exception);
    }

    @Override
    public void onCancel() {
        handler.onCancel();
    }
}

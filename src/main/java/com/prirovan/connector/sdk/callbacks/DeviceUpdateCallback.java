/*
 * Receives the result of a device-parameter update and only logs it. Success logs a verbose line
 * with the current tracking id, failure logs an error with the exception, and cancel logs a
 * verbose line. The service is kept only to read that tracking id from its model context.
 */
package com.prirovan.connector.sdk.callbacks;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

/**
 * Logs the outcome of re-sending the device parameters after a tracking call.
 */
public class DeviceUpdateCallback implements WebServiceCallback<C1ConnectorTrackingIdResponse> {
    public final WebService service;

    public DeviceUpdateCallback(WebService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse data) {
        C1Logger.verbose("Device parameters updated for tracking id " + service.modelContext.getUserModel().getTrackingId());
    }

    @Override
    public void onFailure(Exception exception) {
        C1Logger.error("Updating the device parameters failed.", exception);
    }

    @Override
    public void onCancel() {
        C1Logger.verbose("Updating the device parameters was canceled.");
    }
}

/*
 * Wraps a service-ticket reply that holds a status string and a
 * C1ConnectorGetServiceTicketResponse; unwrap splits it into a Pair of the mapped
 * ApiResponseStatus and the payload.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1CreateServiceTicketResponse implements Wrapped<C1ConnectorGetServiceTicketResponse> {

    /**
     * Both fields are private and have no setter or constructor, so they keep their defaults of
     * null unless they are populated by reflection.
     */
    private String status;
    private C1ConnectorGetServiceTicketResponse data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetServiceTicketResponse> unwrap() {
        return new Pair<ApiResponseStatus, C1ConnectorGetServiceTicketResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }
}

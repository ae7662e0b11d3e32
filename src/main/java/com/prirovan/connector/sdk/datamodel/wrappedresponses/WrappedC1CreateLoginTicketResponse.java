/*
 * Wraps a login-ticket reply made of a raw status string and a C1ConnectorGetLoginTicketResponse
 * payload; unwrap returns the two together as a Pair after mapping the status through
 * ApiResponseStatus.matchResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1CreateLoginTicketResponse implements Wrapped<C1ConnectorGetLoginTicketResponse> {

    private String status;
    private C1ConnectorGetLoginTicketResponse data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetLoginTicketResponse> unwrap() {
        // Pair.first holds the mapped status and Pair.second holds the same data reference, or
        // null when none was set; the payload is neither copied nor checked here.
        return new Pair<ApiResponseStatus, C1ConnectorGetLoginTicketResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }
}

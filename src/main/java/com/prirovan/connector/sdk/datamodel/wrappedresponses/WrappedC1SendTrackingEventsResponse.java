/*
 * Wraps the reply to sending tracking events, made of a status string and a
 * C1ConnectorFlushEventsResponse payload; unwrap returns both as a Pair, with the status mapped to
 * ApiResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1SendTrackingEventsResponse implements Wrapped<C1ConnectorFlushEventsResponse> {

    private String status;
    private C1ConnectorFlushEventsResponse data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1ConnectorFlushEventsResponse> unwrap() {
        // No field is checked here, so a null data simply becomes a null second element.
        return new Pair<ApiResponseStatus, C1ConnectorFlushEventsResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }
}

/*
 * Holds a content-recommendation reply as a raw status string and a
 * C1ConnectorGetRecommendationResponse; unwrap converts it into a Pair of an ApiResponseStatus and
 * that payload.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetContentRecommendationResponse implements Wrapped<C1ConnectorGetRecommendationResponse> {

    private String status;
    private C1ConnectorGetRecommendationResponse data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1ConnectorGetRecommendationResponse> unwrap() {
        // matchResponseStatus decides the status value, while the payload passes through without
        // change, so a missing payload yields a Pair whose second element is null.
        return new Pair<ApiResponseStatus, C1ConnectorGetRecommendationResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }
}

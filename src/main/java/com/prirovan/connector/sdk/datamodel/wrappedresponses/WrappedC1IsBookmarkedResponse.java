/*
 * Envelope for a bookmark check that holds a status string and a C1IsBookmarkedResponse; unwrap
 * returns the mapped ApiResponseStatus and that object as a Pair.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1IsBookmarkedResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1IsBookmarkedResponse implements Wrapped<C1IsBookmarkedResponse> {

    private String status;
    private C1IsBookmarkedResponse data;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1IsBookmarkedResponse> unwrap() {
        // If no payload was set, the caller gets null as Pair.second, not a response whose flag is
        // false.
        return new Pair<ApiResponseStatus, C1IsBookmarkedResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }
}

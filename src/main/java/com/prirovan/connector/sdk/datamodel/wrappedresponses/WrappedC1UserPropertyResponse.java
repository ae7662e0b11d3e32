package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * This class wraps the response of an api call returning a single user property.
 *
 */
public class WrappedC1UserPropertyResponse implements Wrapped<C1UserPropertyResponse> {

    private String status;
    private C1UserPropertyResponse data;

    @Override
    public Pair<ApiResponseStatus, C1UserPropertyResponse> unwrap() {
        // The status string is mapped on each call. Data goes out unchanged and stays null if it
        // was never set.
        return new Pair<ApiResponseStatus, C1UserPropertyResponse>(ApiResponseStatus.matchResponseStatus(status), data);
    }

    /**
     * Returns this {@link WrappedC1UserPropertyResponse} and its data as a string.
     */
    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

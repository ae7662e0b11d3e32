package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * This class wraps the response of an api call returning user properties.
 *
 */
public class WrappedC1UserPropertiesResponse implements Wrapped<C1UserPropertyResponse[]> {

    /**
     * Raw status text. unwrap maps it through ApiResponseStatus.matchResponseStatus on every call;
     * the field itself is never converted.
     */
    private String status;
    private C1UserPropertyResponse[] data;

    /**
     * Returns this {@link WrappedC1UserPropertiesResponse} and its data as a string.
     */
    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * This method unwraps this {@link WrappedC1UserPropertiesResponse} and his data for an {@link Pair}.
     *
     * @return Unwraps {@link WrappedC1UserPropertiesResponse}.
     */
    @Override
    public Pair<ApiResponseStatus, C1UserPropertyResponse[]> unwrap() {
        // The array is handed out as is, not copied, so callers share it with this wrapper. It is
        // null if data was never set.
        return new Pair<ApiResponseStatus, C1UserPropertyResponse[]>(ApiResponseStatus.matchResponseStatus(status), data);
    }
}

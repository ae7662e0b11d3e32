/*
 * Wraps a cockpit-configuration validation call: it keeps the returned status text and response,
 * and unwrap yields them as a pair after matching the text to an ApiResponseStatus; toString
 * prints every field through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * @hide
 */
public class WrappedValidateCockpitConfigurationResult implements Wrapped<C1ValidateCockpitConfigurationResponse> {

    private String status;
    private C1ValidateCockpitConfigurationResponse data;

    @Override
    public Pair<ApiResponseStatus, C1ValidateCockpitConfigurationResponse> unwrap() {
        // The status text is matched afresh on every unwrap call, and nothing is cached on the
        // instance.
        return new Pair<ApiResponseStatus, C1ValidateCockpitConfigurationResponse>(ApiResponseStatus
                .matchResponseStatus(status), data);
    }

    /**
     * Returns this {@link WrappedValidateCockpitConfigurationResult} and its data as a string.
     */
    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

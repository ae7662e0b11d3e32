/*
 * Holds the status text and result of an Apple refresh-token validation call; unwrap pairs the
 * status, matched to an ApiResponseStatus, with the result object as stored, and toString prints
 * all fields via ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1ValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * @hide
 */
public class WrappedValidateAppleRefreshtokenResult implements Wrapped<C1ValidateAppleRefreshtokenResult> {

    private String status;
    private C1ValidateAppleRefreshtokenResult data;

    @Override
    public Pair<ApiResponseStatus, C1ValidateAppleRefreshtokenResult> unwrap() {
        // The same data reference goes into the pair, so changes made through the pair's second
        // value show in this wrapper too.
        return new Pair<ApiResponseStatus, C1ValidateAppleRefreshtokenResult>(ApiResponseStatus
                .matchResponseStatus(status), data);
    }

    /**
     * Returns this {@link WrappedValidateAppleRefreshtokenResult} and its data as a string.
     */
    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

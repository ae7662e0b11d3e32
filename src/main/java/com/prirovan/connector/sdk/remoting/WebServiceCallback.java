package com.prirovan.connector.sdk.remoting;

/**
 * ErrorHandlingAsyncTask invokes exactly one of these per run, when a callback is set.
 */
public interface WebServiceCallback<T> {
    void onSuccess(ApiResponseStatus status, T data); // call succeeded and we have result

    void onFailure(java.lang.Exception exception); // call failed with an error response or exception

    void onCancel(); // call canceled or connection dropped
}

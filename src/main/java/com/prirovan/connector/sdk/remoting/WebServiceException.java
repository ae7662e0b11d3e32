package com.prirovan.connector.sdk.remoting;

/**
 * A failed web service call with the HTTP status it answered.
 */
public class WebServiceException extends Exception {
    public final int status;

    public WebServiceException(int status, String message) {
        super(message);
        this.status = status;
    }
}

package com.prirovan.connector.sdk.remoting;

/**
 * An error answer of the web service: its body, HTTP message and response code.
 */
public class C1ConnectorWebServiceException extends Exception {
    public final String errorString;
    public final int responseCode;

    public C1ConnectorWebServiceException(String errorString, String message, int responseCode) {
        super(message);
        this.errorString = errorString;
        this.responseCode = responseCode;
    }

    public String getErrorString() {
        return errorString;
    }
}

package com.prirovan.connector.sdk.remoting;

/**
 * The status the web service reports in the {@code status} field of its answers.
 */
public enum ApiResponseStatus {
    OK,
    ERROR;

    /**
     * @param status the status text of an answer, e.g. "ok" or "error"
     * @return the matching status, null for a missing or unknown one
     */
    public static ApiResponseStatus matchResponseStatus(String status) {
        for (ApiResponseStatus responseStatus : values()) {
            if (responseStatus.name().equalsIgnoreCase(status)) {
                return responseStatus;
            }
        }
        return null;
    }
}

/*
 * Holds the outcome of a Google sign-in. The constructor takes all six values at once, each getter
 * returns one unchanged, and there are no setters. Compared with the Apple sign-in response it has
 * a client ID, and it lacks the cancelled flag, refresh token, name and email fields, and tracking
 * ID.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGoogleSignInResponse {
    private String clientId;
    private String serviceId;
    private String idToken;
    private String sessionId;
    private String sessionServiceId;
    private C1ConnectorSessionResponse serviceSessionResponse;

    /**
     * Five of the six parameters are Strings taken by position, so swapped arguments compile
     * silently. Keep call sites in this order.
     */
    public C1ConnectorGoogleSignInResponse(String clientId, String serviceId, String idToken,
                                           String sessionId, String sessionServiceId,
                                           C1ConnectorSessionResponse serviceSessionResponse) {
        this.clientId = clientId;
        this.serviceId = serviceId;
        this.idToken = idToken;
        this.sessionId = sessionId;
        this.sessionServiceId = sessionServiceId;
        this.serviceSessionResponse = serviceSessionResponse;
    }

    public String getClientId() {
        return clientId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServiceId() {
        return serviceId;
    }

    public C1ConnectorSessionResponse getServiceSessionResponse() { return serviceSessionResponse; }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionServiceId() {
        return sessionServiceId;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

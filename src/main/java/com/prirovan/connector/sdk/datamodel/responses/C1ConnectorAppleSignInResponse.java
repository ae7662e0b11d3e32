/*
 * Holds the outcome of an Apple sign-in. The constructor takes all eleven values at once, and each
 * getter returns one of them unchanged. There are no setters, so changing any value means building
 * a new instance. toString passes the whole object to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorAppleSignInResponse {
    /**
     * The other values are stored whatever this flag says, and nothing here clears them when it is
     * true, so check isCancelled before using tokens or names.
     */
    private boolean cancelled;
    private String serviceId;
    private String idToken;
    private String refreshToken;
    private String firstName;
    private String lastName;
    private String email;
    private String sessionId;
    private String sessionServiceId;
    private String trackingId;
    /**
     * The nested session result is kept exactly as passed in, and getServiceSessionResponse
     * returns this same reference.
     */
    private C1ConnectorSessionResponse serviceSessionResponse;

    /**
     * Nine of the parameters are Strings taken by position, so swapping two of them still
     * compiles. Keep every call site in this order.
     */
    public C1ConnectorAppleSignInResponse(boolean cancelled,
                                          String serviceId,
                                          String idToken, String refreshToken, String firstName,
                                          String lastName, String email, String sessionId,
                                          String sessionServiceId, String trackingId,
                                          C1ConnectorSessionResponse serviceSessionResponse) {
        this.cancelled = cancelled;
        this.serviceId = serviceId;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.sessionId = sessionId;
        this.sessionServiceId = sessionServiceId;
        this.trackingId = trackingId;
        this.serviceSessionResponse = serviceSessionResponse;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRefreshToken() {
        return refreshToken;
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

    public String getTrackingId() {
        return trackingId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

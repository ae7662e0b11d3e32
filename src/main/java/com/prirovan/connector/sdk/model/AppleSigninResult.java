/*
 * Holds the values returned by the sign-in flow, all set together in the constructor. Of the
 * accessors, only the first and last name have setters, so those two can be filled in after
 * construction; the others only read. toString prints the whole object through ModelPrinter.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * What the Sign in with Apple web flow returned.
 */
public class AppleSigninResult {
    public boolean cancelled;
    public String idToken;
    public String firstName;
    public String lastName;
    public String email;
    public String refreshToken;
    public String trackingId;

    public AppleSigninResult(boolean cancelled, String idToken, String firstName, String lastName, String email, String refreshToken, String trackingId) {
        this.cancelled = cancelled;
        this.idToken = idToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.refreshToken = refreshToken;
        this.trackingId = trackingId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTrackingId() {
        return trackingId;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

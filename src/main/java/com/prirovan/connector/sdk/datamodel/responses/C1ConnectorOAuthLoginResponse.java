package com.prirovan.connector.sdk.datamodel.responses;

/**
 * The session and user of a sign-in with an OAuth provider; shaped like the answer of a registration.
 */
public class C1ConnectorOAuthLoginResponse extends C1ConnectorRegisterUserResponse {
}

/*
 * Final stage of the Apple login chain: it turns a successful service session into the
 * C1ConnectorAppleSignInResponse. It reaches the provider through the ticket callback and its
 * login callback, so it reads the shared signinResult, serviceId and signInCallback fields.
 * signinResult is set here, because completeLogin, which starts the chain, returns early while it
 * is null.
 */
package com.prirovan.connector.sdk.model.signin;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAppleSignInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

public class ServiceSessionCallback implements WebServiceCallback<C1ConnectorSessionResponse> {
    public final ServiceTicketCallback ticketCallback;

    public ServiceSessionCallback(ServiceTicketCallback ticketCallback) {
        this.ticketCallback = ticketCallback;
    }
    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {

        // Combines three sources: the parsed Apple result on the provider, the id token from the
        // login callback, and two session ids. The global one comes from the OAuth response kept
        // by the ticket stage; the service one comes from this response.
        ticketCallback.loginCallback.provider.signInCallback.onSuccess(status,
                new C1ConnectorAppleSignInResponse(
                        ticketCallback.loginCallback.provider.signinResult.isCancelled(),
                        ticketCallback.loginCallback.provider.serviceId,
                        ticketCallback.loginCallback.identifierToken,
                        ticketCallback.loginCallback.provider.signinResult.getRefreshToken(),
                        ticketCallback.loginCallback.provider.signinResult.getFirstName(),
                        ticketCallback.loginCallback.provider.signinResult.getLastName(),
                        ticketCallback.loginCallback.provider.signinResult.getEmail(),
                        ticketCallback.oauthResponse.getSession().getId(),
                        response.getSession().getId(),
                        ticketCallback.loginCallback.provider.signinResult.getTrackingId(),
                        response));

    }

    @Override
    public void onCancel() {

        // Cancel and failure are forwarded as they are; unlike a failed OAuth login, no sign-out
        // runs at this stage.
        ticketCallback.loginCallback.provider.signInCallback.onCancel();
    }

    @Override
    public void onFailure(Exception e) {
        ticketCallback.loginCallback.provider.signInCallback.onFailure(e);
    }
}

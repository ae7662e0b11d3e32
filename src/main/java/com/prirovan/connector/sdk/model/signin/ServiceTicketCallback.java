/*
 * Middle stage of the Apple login chain: after a service ticket is created, it requests the
 * service session and hands itself to ServiceSessionCallback. It keeps the OAuth login response
 * because the final stage needs its global session id. The ticket response body is not read.
 */
package com.prirovan.connector.sdk.model.signin;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

public class ServiceTicketCallback  implements WebServiceCallback<C1ConnectorGetServiceTicketResponse> {
    public final C1ConnectorAppleProvider.OAuthLoginCallback loginCallback;
    /**
     * Kept only so that ServiceSessionCallback can read the global session id.
     */
    public final C1ConnectorOAuthLoginResponse oauthResponse;

    public ServiceTicketCallback(C1ConnectorAppleProvider.OAuthLoginCallback loginCallback, C1ConnectorOAuthLoginResponse oauthResponse){
        this.loginCallback = loginCallback;
        this.oauthResponse = oauthResponse;
    }

    @Override
    public void onSuccess(ApiResponseStatus status, C1ConnectorGetServiceTicketResponse response) {

        try {
            // Uses the provider's serviceId, the same one given to the ticket request. A
            // PreferencesException here becomes a sign-in failure.
            loginCallback.provider.connector.createServiceSession(loginCallback.provider.serviceId,new ServiceSessionCallback(this));
        } catch (PreferencesException e) {
            e.printStackTrace();
            loginCallback.provider.signInCallback.onFailure(e);
        }
    }

    @Override
    public void onCancel() {
        // Forwarded straight to the provider's signInCallback, without signing out.
        loginCallback.provider.signInCallback.onCancel();
    }

    @Override
    public void onFailure(Exception e) {
        loginCallback.provider.signInCallback.onFailure(e);
    }
}

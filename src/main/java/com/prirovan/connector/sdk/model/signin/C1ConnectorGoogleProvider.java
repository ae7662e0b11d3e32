/*
 * Signs a user in with the Google Sign-In SDK and uses the resulting id token to log in to the
 * service. signIn saves the service and client ids on the UserModel and starts Google's sign-in
 * activity. The host activity must forward its result to onActivityResult, which runs three nested
 * web calls: OAuth login, service ticket, then service session. Only after all three succeed does
 * signInCallback receive the combined response. A failure or cancel at any of these calls first
 * signs out, which revokes Google access and ends the global session. The saved ids also let a new
 * instance start a silent login from its constructor.
 */
package com.prirovan.connector.sdk.model.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGoogleSignInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class C1ConnectorGoogleProvider {

    public final static int REQUEST_CODE_SIGN_IN = 1017;

    public WebService webService;
    public WebServiceCallback<C1ConnectorGoogleSignInResponse> signInCallback;

    public Context context;
    public C1Connector connector;
    public ModelContext modelContext;
    /**
     * Created lazily by initSignInClient and reused for every later call.
     */
    public GoogleSignInClient signInClient;
    public String serviceId;

    /**
     * Receives the sign-out outcome when sign-out is only cleanup after a failed step, so that
     * outcome is ignored.
     */
    public WebServiceCallback<Void> noOpCallback = new WebServiceCallback<Void>() {
        @Override
        public void onSuccess(ApiResponseStatus status, Void response) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFailure(Exception e) {

        }
    };

    public C1ConnectorGoogleProvider(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
        this.context = context;
        this.connector = connector;
        this.webService = webService;
        this.modelContext =  modelContext;

        // Both ids were saved by an earlier signIn. When either is missing there is nothing to
        // restore, and the client stays null.
        serviceId = modelContext.getUserModel().getServiceId();
        String googleClientId = modelContext.getUserModel().getGoogleClientId();

        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(googleClientId)) {
            return;
        }

        // Do a silent login again at startup of this instance
        initSignInClient(context, googleClientId);
        // The result task of the silent sign-in is not observed here; getIdentifierToken later
        // reads whatever account Google has cached.
        signInClient.silentSignIn();
    }

    /**
     * Builds the client only once. A different googleClientId passed later is ignored while a
     * client exists.
     */
    public final void initSignInClient(Context context, String googleClientId) {
        if (signInClient != null) {
            return;
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                // This requests an identity token which can be used ot identify this user on the backend.
                .requestIdToken(googleClientId)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(context, gso);
    }


    public SignInButton createSignInButton() {
        return new SignInButton(this.context);
    }

    /**
     * Returns null when Google has no signed-in account on this device.
     */
    public String getIdentifierToken() {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        return googleSignInAccount == null
                ? null
                : googleSignInAccount.getIdToken();
    }

    @Nullable
    public String getUserId() {
        return modelContext.getUserModel().getUserId();
    }

    /**
     * Persisting both ids lets the next provider instance repeat the silent login. The result
     * arrives only through onActivityResult with REQUEST_CODE_SIGN_IN.
     */
    public void signIn(Activity activity, String serviceId, String googleClientId, WebServiceCallback<C1ConnectorGoogleSignInResponse> callback) {
        this.serviceId = serviceId;
        this.signInCallback = callback;

        modelContext.getUserModel().setServiceId(serviceId);
        modelContext.getUserModel().setGoogleClientId(googleClientId);

        initSignInClient(context, googleClientId);

        activity.startActivityForResult(signInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * Returns false for foreign request codes so the caller can handle them. Once the code
     * matches, it returns true whatever the outcome, and the outcome goes to signInCallback.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SIGN_IN)
            return false;

        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // This id token was requested through requestIdToken, and the backend uses it to
                // identify the Google user.
                String identifierToken = account.getIdToken();

                // Make the web service call
                webService.oAuthLogin(serviceId, identifierToken, new WebServiceCallback<C1ConnectorOAuthLoginResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorOAuthLoginResponse response) {

                        // The user and session ids are stored before the ticket request.
                        String userId = response.getUser().getId();
                        modelContext.getUserModel().setUserId(userId);
                        modelContext.getUserModel().setSessionId(response.getSession().getId());

                        try {

                            // The ticket response body is not read; its success only starts the
                            // session request.
                            connector.createServiceTicket(serviceId, new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
                                @Override
                                public void onSuccess(ApiResponseStatus status, C1ConnectorGetServiceTicketResponse response) {
                                    try {

                                        connector.createServiceSession(serviceId, new WebServiceCallback<C1ConnectorSessionResponse>() {
                                            @Override
                                            public void onSuccess(ApiResponseStatus status, C1ConnectorSessionResponse response) {
                                                // Combines the stored Google client id, the id
                                                // token, both connector session tokens and the
                                                // session response into one sign-in result.
                                                C1ConnectorGoogleSignInResponse signInResponse = new C1ConnectorGoogleSignInResponse(
                                                        modelContext.getUserModel().getGoogleClientId(),
                                                        serviceId,
                                                        identifierToken,
                                                        connector.getGlobalSessionToken(),
                                                        connector.getServiceSessionToken(),
                                                        response
                                                );

                                                signInCallback.onSuccess(status, signInResponse);
                                            }

                                            @Override
                                            public void onCancel() {
                                                // Each failure or cancel in the chain signs out with
                                                // the no-op callback before reporting, so no
                                                // half-finished login is left behind.
                                                signOut(noOpCallback);
                                                signInCallback.onCancel();
                                            }

                                            @Override
                                            public void onFailure(Exception e) {
                                                signOut(noOpCallback);
                                                signInCallback.onFailure(e);
                                            }
                                        });

                                    } catch (PreferencesException e) {
                                        e.printStackTrace();
                                        signInCallback.onFailure(e);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    signOut(noOpCallback);
                                    signInCallback.onCancel();
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    signOut(noOpCallback);
                                    signInCallback.onFailure(e);
                                }
                            });

                        } catch (PreferencesException e) {
                            e.printStackTrace();
                            signInCallback.onFailure(e);
                        }
                    }

                    @Override
                    public void onCancel() {
                        signOut(noOpCallback);
                        signInCallback.onCancel();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        signOut(noOpCallback);
                        signInCallback.onFailure(e);
                    }
                });

            } catch (ApiException e) {
                e.printStackTrace();
                // Dismissing Google's sign-in screen is reported as a cancel; every other status
                // code is reported as a failure.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    signInCallback.onCancel();
                } else {
                    signInCallback.onFailure(e);
                }
            }

        } catch (Exception e) {
            // Any other exception thrown while reading the result or starting the login is
            // reported as a failure.
            signInCallback.onFailure(e);
        }

        return true;
    }

    /**
     * Without an existing client, a default client without an id token request is built just to
     * revoke access.
     */
    public void signOut(WebServiceCallback<Void> callback) {

        GoogleSignInClient client = signInClient;
        if (client == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            client = GoogleSignIn.getClient(context, gso);
        }
        // Revocation runs asynchronously. If it fails, the stored ids and the global session are
        // kept, and only callback.onFailure is called.
        client.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                try {
                    task.getResult(ApiException.class);

                    // The user has succesfully been signed out at GOOGLE!
                    // Time to also clear this information inside the Service SDK
                    modelContext.getUserModel().delete("service_id");
                    // Removing both ids stops the next provider instance from trying a silent
                    // login.
                    modelContext.getUserModel().delete("google_client_id");

                    // So now also terminate the user's session at the service
                    connector.terminateGlobalSession(callback);

                } catch (ApiException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                } catch (PreferencesException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        });
    }
}

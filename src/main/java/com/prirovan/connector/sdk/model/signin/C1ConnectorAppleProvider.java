/*
 * Runs Sign in with Apple inside an in-app WebView dialog and then logs the user in to the service
 * through a fixed chain of calls. signIn stores the caller's inputs and asks the backend whether
 * Apple sign-in is enabled. If it is, the Apple authorize page opens in a dialog, and
 * AppleWebViewClient catches every URL under the configured redirect prefix. handleRedirect saves
 * the tokens on the UserModel and builds signinResult. Once both names are known, completeLogin
 * starts the chain OAuthLoginCallback, then ServiceTicketCallback, then ServiceSessionCallback,
 * which read this provider's public fields and finally report to signInCallback.
 */
package com.prirovan.connector.sdk.model.signin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAppleSignInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.AppleSigninResult;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.C1ConnectorWebServiceException;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.util.Debug;
import com.prirovan.connector.sdk.view.AppleSignInButton;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C1ConnectorAppleProvider {

    public final static int REQUEST_CODE_SIGN_IN = 1018;

    public WebService webService;
    public WebServiceCallback<C1ConnectorAppleSignInResponse> signInCallback;

    public Context context;
    public Activity activity;
    public C1Connector connector;
    public ModelContext modelContext;
    public Dialog appleDialog;
    public String serviceId;
    public String clientId;
    /**
     * Stays empty until the cockpit configuration response supplies the web view redirect URI; the
     * WebView client treats any URL starting with this value as a redirect to handle.
     */
    public String redirectUri = "";
    public String appleAuthCode;
    public String appleClientSecret;
    /**
     * Called when the Apple user data lacks a first or last name; the app is expected to answer
     * through finishSignIn.
     */
    public IncompleteMasterdataInterface incompleteMasterdataListener;

    public C1ConnectorAppleProvider(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
        this.context = context;
        this.connector = connector;
        this.webService = webService;
        this.modelContext =  modelContext;
    }

    /**
     * Stays null until a successful redirect has been parsed; completeLogin and finishSignIn do
     * nothing while it is null.
     */
    public AppleSigninResult signinResult = null;

    public AppleSignInButton createSignInButton() {
        return new AppleSignInButton(this.context);
    }

    /**
     * Every field set here is read later by the asynchronous callbacks and the WebView client, so
     * they must be stored before the configuration request is sent.
     */
    public void signIn(String clientId,String cockpitType, Activity activity, String serviceId, IncompleteMasterdataInterface listener, WebServiceCallback<C1ConnectorAppleSignInResponse> callback) {
        this.clientId = clientId;
        this.serviceId = serviceId;
        this.signInCallback = callback;
        this.activity = activity;
        this.incompleteMasterdataListener = listener;
        validateCockpitConfiguration(serviceId,"apple",cockpitType);
    }

    /**
     * Asks the backend whether this sign-in type is enabled for the service and cockpit type, and
     * passes its outcome to signInCallback; a negative answer becomes a failure with a plain
     * Exception.
     */
    public void validateCockpitConfiguration(String serviceId,String type,String cockpitType) {

        WebServiceCallback<C1ValidateCockpitConfigurationResponse> callback = new WebServiceCallback<C1ValidateCockpitConfigurationResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status,C1ValidateCockpitConfigurationResponse response ) {
                if(response.isEnabled()){
                    redirectUri=response.getWebview_redirect_uri();
                    // Builds the Apple authorize URL with form_post response mode and a fresh
                    // random state for each attempt. The scope is encoded to "name%20email", while
                    // clientId and redirectUri are appended exactly as given.
                    String redirectUrl="https://appleid.apple.com/auth/authorize?response_type=code&v=1.1.6&response_mode=form_post&client_id="+clientId+"&scope="+Uri.encode("name email")+"&state="+ UUID.randomUUID().toString()+"&redirect_uri="+redirectUri;
                    setupAppleWebViewDialog(redirectUrl);

                } else {
                    signInCallback.onFailure(new Exception("Apple sign-in is not enabled"));
                }
            }

            @Override
            public void onFailure(Exception e) {
                Debug.error("failed to validate cockpit configuration");
                signInCallback.onFailure(e);
            }

            @Override
            public void onCancel() {
                Debug.error("Validation cancelled");
                signInCallback.onCancel();
            }
        };

        // Make the web service call
        webService.validateCockpitConfiguration(serviceId,type, cockpitType, callback);
    }

    /**
     * Sends the Apple refresh token that handleRedirect stored on the UserModel to the backend,
     * which checks whether the current user is still valid.
     */
    public void validateCurrentUser(String serviceId, WebServiceCallback<C1ValidateAppleRefreshtokenResult> callback) {
        String refreshToken = modelContext.getUserModel().getAppleRefreshToken();
        // Make the web service call
        webService.validateCurrentUser(serviceId, "apple", refreshToken, callback);

    }

    /**
     * The dialog first shows only a progress bar; the WebView is placed into the dialog only when
     * its first page has finished loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupAppleWebViewDialog(String url) {
        appleDialog = new Dialog(activity);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setPadding(100, 100, 100, 100);
        appleDialog.setContentView(progressBar);

        WebView webView = new WebView(context);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new AppleWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        appleDialog.show();
        webView.loadUrl(url);
    }
    public class AppleWebViewClient extends WebViewClient {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            // A plain prefix match, so any path or query under the redirect URI is handled here.
            if (uri.toString().startsWith(redirectUri)) {
                handleRedirect(request.getUrl().toString());

                // Redirects under the prefix that do not contain "/result" are still parsed, but
                // the dialog stays open for them.
                if(request.getUrl().toString().contains("/result") ){
                    appleDialog.dismiss();
                }
                // Returning true stops the WebView from loading the redirect URL itself.
                return true;
            }
            return false;
        }

        /**
         * Older platform levels call this String-based overload instead, and it follows the same
         * logic as the request-based one.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(redirectUri)) {
                handleRedirect(url);
                if(url.contains("/result") ){
                    appleDialog.dismiss();
                }
                return true;
            }
            return false;
        }

        /**
         * Runs after every finished page. It swaps the progress bar for the WebView and stretches
         * the dialog to full width and height.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Rect displayRectangle = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            appleDialog.setContentView(view);
            appleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public final void handleRedirect(String url) {
            Uri uri = Uri.parse(url);
            // Error redirects carry a JSON array in the "errors" parameter; '+' signs are removed
            // before parsing. For example, errors=[{"code":1}] becomes
            // {"status":"error","errors":[{"code":1}]}, which is wrapped in a
            // C1ConnectorWebServiceException with code -1.
            if (url.contains("?status=error")) {
                String errorRepsonse = uri.getQueryParameter("errors").replace("+", "");
                Debug.error(errorRepsonse);
                try {
                    JSONArray errorRepsonseJsonArray = new JSONArray(errorRepsonse);
                    JSONObject jsonResponse = new JSONObject();
                    jsonResponse.put("status", "error");
                    jsonResponse.put("errors", errorRepsonseJsonArray);
                    C1ConnectorWebServiceException exception = new C1ConnectorWebServiceException(jsonResponse.toString(), "", -1);
                    signInCallback.onFailure(exception);

                } catch (JSONException e) {
                    // If the errors value is not a valid JSON array, the problem is only printed
                    // and signInCallback is not called.
                    e.printStackTrace();
                }
            } else {
                // The tokens are stored before the user JSON is parsed, so they stay on the
                // UserModel even if parsing fails.
                UserModel userModel = modelContext.getUserModel();
                userModel.setAppleAccessToken(uri.getQueryParameter("access_token"));
                userModel.setAppleIdToken(uri.getQueryParameter("id_token"));
                userModel.setAppleRefreshToken(uri.getQueryParameter("refresh_token"));

                try {
                    uri.getQueryParameter("user");
                    JSONObject userObject = new JSONObject(uri.getQueryParameter("user"));
                    String firstName = "";
                    String lastName = "";
                    String mail = "";
                    // Names from the user JSON are saved for later attempts; when the JSON has no
                    // name, the names saved earlier on the UserModel are used.
                    if (userObject.has("name")) {
                        firstName = userObject.getJSONObject("name").getString("firstName");
                        lastName = userObject.getJSONObject("name").getString("lastName");
                        userModel.setAppleUserFirstName(firstName);
                        userModel.setAppleUserLastName(lastName);
                    } else {
                        firstName = userModel.getAppleUserFirstName();
                        lastName = userModel.getAppleUserLastName();
                    }
                    if (userObject.has("email")) {
                        mail = userObject.getString("email");
                    }

                    // The result always starts as not cancelled; finishSignIn may later replace
                    // its names.
                    signinResult = new AppleSigninResult(false, userModel.getAppleIdToken(), firstName, lastName, mail, userModel.getAppleRefreshToken(), userModel.getTrackingId());

                         // Login goes ahead only when both names are non-empty; otherwise the
                         // listener receives the partial names.
                         if (!firstName.isEmpty() && !lastName.isEmpty()) {
                             completeLogin();
                         }else{
                             incompleteMasterdataListener.connectorDidReceiveIncompleteMasterdata(firstName,lastName);
                         }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed user JSON ends the sign-in with the JSONException as the failure.
                    signInCallback.onFailure(e);
                }

            }
        }
    }

    @Nullable
    public String getUserId() {
        return modelContext.getUserModel().getUserId();
    }

    /**
     * Incomplete names go back to the listener instead of being sent. Without a prior successful
     * redirect, the call returns silently.
     */
    public void finishSignIn(String firstName, String lastName) {
        if (firstName.isEmpty() || lastName.isEmpty()) {
            incompleteMasterdataListener.connectorDidReceiveIncompleteMasterdata(firstName, lastName);
            return;
        }

        if (signinResult == null) {
            return;
        }

        signinResult.setFirstName(firstName);
        signinResult.setLastName(lastName);

        completeLogin();

    }

    /**
     * Sends the Apple id token and the names from signinResult to the backend. Exceptions thrown
     * while the call is being started are reported to signInCallback.
     */
    public final void completeLogin() {

        if (signinResult == null) {
            return;
        }

        try {

            String identifierToken = signinResult.getIdToken();

            // Make the web service call
            webService.oAuthLoginApple(serviceId, identifierToken, signinResult.getFirstName(),signinResult.getLastName(), new OAuthLoginCallback(identifierToken));

    }catch(
    Exception e)

    {
        e.printStackTrace();
        signInCallback.onFailure(e);
    }
}

    /**
     * First stage of the post-login chain. It carries the id token forward so the final callback
     * can put it into the sign-in response.
     */
    public class OAuthLoginCallback implements WebServiceCallback<C1ConnectorOAuthLoginResponse> {

        // The owning provider, read by the follow-up service ticket and session callbacks
        public final C1ConnectorAppleProvider provider = C1ConnectorAppleProvider.this;
        public final String identifierToken;

        public OAuthLoginCallback(String identifierToken) {
            this.identifierToken = identifierToken;
        }

        @Override
        public void onSuccess(ApiResponseStatus status, C1ConnectorOAuthLoginResponse response) {

            String userId = response.getUser().getId();
            // The user and session ids are stored before the service ticket is requested.
            modelContext.getUserModel().setUserId(userId);
            modelContext.getUserModel().setSessionId(response.getSession().getId());

            try {

                    // Hands this callback and the login response to the ticket stage, which keeps
                    // both for the session stage.
                    connector.createServiceTicket(serviceId,new ServiceTicketCallback(this,response));

            } catch (PreferencesException e) {
                e.printStackTrace();
                signInCallback.onFailure(e);
            }
        }

        @Override
        public void onCancel() {
            // A cancelled or failed login also ends the global session, ignoring the outcome,
            // before the cancel or failure is reported.
            signOut(noOpCallback);
            signInCallback.onCancel();
        }

        @Override
        public void onFailure(Exception e) {
            signOut(noOpCallback);
            signInCallback.onFailure(e);
        }
    }

    /**
     * Used when signing out as cleanup after a failed step, where the outcome of sign-out is
     * ignored.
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

    /**
     * Only ends the global session at the service. A PreferencesException is printed, and the
     * callback is then never called.
     */
    public void signOut(WebServiceCallback<Void> callback) {

        try {
            connector.terminateGlobalSession(callback);
        } catch (PreferencesException e) {
            e.printStackTrace();
        }


    }

    /**
     * The names passed in may be empty; an implementation supplies complete names through
     * finishSignIn.
     */
    public interface IncompleteMasterdataInterface {
        public void connectorDidReceiveIncompleteMasterdata(String firstName, String lastName);
    }
}

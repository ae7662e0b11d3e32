/*
 * Adds the user's JWT as a JWT header to requests whose URL contains the text "jwt". It does so
 * only in JWT session mode and when the user model holds a non-empty token; every other request
 * goes on unchanged.
 */
package com.prirovan.connector.sdk.remoting;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JwtHeaderInterceptor implements Interceptor {

    public final WebService service;

    public JwtHeaderInterceptor(WebService service) {
        this.service = service;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if(request.url().toString().contains("jwt")) {
            Request newRequest = request;
            // If either check fails, newRequest stays the original request.
            if(service.settings.getSessionMode() == C1ConnectorSessionMode.JWT && !TextUtils.isEmpty(service.modelContext.getUserModel().getJwt())) {
                newRequest = request.newBuilder()
                        .header("JWT", service.modelContext.getUserModel().getJwt())
                        .build();
            }
            return chain.proceed(newRequest);
        }
        else {
            return chain.proceed(request);
        }
    }
}

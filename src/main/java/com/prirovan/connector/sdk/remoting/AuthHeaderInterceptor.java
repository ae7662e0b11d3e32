/*
 * Rewrites each outgoing OkHttp request before passing it down the chain. When the settings enable
 * the network-security header, it sets the header pairs that NetworkSecurity computes from the
 * request, the client key and secret, and the time provider's current time. Otherwise it sets only
 * the JSON accept and content-type headers.
 */
package com.prirovan.connector.sdk.remoting;

import android.util.Pair;

import com.prirovan.connector.sdk.web.NetworkSecurity;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    public final WebService service;

    public AuthHeaderInterceptor(WebService service) {
        this.service = service;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request;
        if(service.settings.isNetworkSecurityHeaderEnabled()) {
            List<Pair<String,String>> header = NetworkSecurity.generateHeader(originalRequest, service.settings.getClientKey(),
                    service.settings.getClientSecret(), service.timeProvider.getTime());

            Request.Builder builder = originalRequest.newBuilder();
            for(Pair<String,String> pair : header) {
                // header() replaces any existing value with the same name rather than adding a
                // second one.
                builder.header(pair.first, pair.second);
            }
            request = builder.build();
        }
        else {
            request = originalRequest.newBuilder()
                    .header("accept", "application/json")
                    .header("content-type", "application/json")
                    .build();
        }
        return chain.proceed(request);
    }
}

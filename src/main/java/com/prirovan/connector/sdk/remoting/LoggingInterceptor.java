/*
 * OkHttp interceptor that rebuilds each request with the active header fields from the service
 * settings and logs its method, URL and headers. It then passes the request down the chain and
 * logs the status code and the elapsed milliseconds.
 */
package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the SDK's active HTTP header fields (request id, user agent, custom fields) and logs each call.
 */
public class LoggingInterceptor implements Interceptor {

    public final WebService service;

    public LoggingInterceptor(WebService service) {
        this.service = service;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (service.settings.getHttpHeader() != null) {
            for (Map.Entry<String, String> entry : service.settings.getHttpHeader().getActiveHeaders().entrySet()) {
                // header() replaces any existing value of that name, so a settings field overrides
                // one the request already carried.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        C1Logger.verbose("--> " + request.method() + " " + request.url() + " " + request.headers().toMultimap());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // The nanoTime difference divided by 1000000 gives whole milliseconds, so 2500000 ns logs
        // as 2 ms.
        C1Logger.verbose("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}

/*
 * Default CommonAsyncTaskFactory: each create call returns a new ErrorHandlingAsyncTask built from
 * the given Retrofit call, time provider, settings, context and callback.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;

import retrofit2.Call;

public class ErrorHandlingCommonAsyncTaskFactory implements CommonAsyncTaskFactory {
    public ErrorHandlingCommonAsyncTaskFactory() {}

    @Override
    public <E extends Wrapped<F>, F> CommonAsyncTask<F> create(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings settings, Context context, WebServiceCallback<F> callback) {
        return new ErrorHandlingAsyncTask<>(call, timeProvider, settings, context, callback);
    }

    @Override
    public <E extends Wrapped<F>, F> CommonAsyncTask<F> create(Call<E> call, int responseCodeSuccess, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings settings, Context context, WebServiceCallback<F> callback) {
        // Passes responseCodeSuccess so the task also treats that status as success; the first
        // form leaves the task's default of 200.
        return new ErrorHandlingAsyncTask<>(call, responseCodeSuccess, timeProvider, settings, context, callback);
    }
}

/*
 * Runs one Retrofit call off the main thread and reports its outcome to a WebServiceCallback.
 * doInBackground syncs time if needed, executes the call, and either returns OK with the unwrapped
 * data or stores the failure in error. onPostExecute then checks the call's cancel flag and error
 * to choose onCancel, onFailure or onSuccess, wrapping unrecognised exceptions in a
 * WebServiceException with a status code.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.util.DialogUtils;
import com.prirovan.connector.sdk.util.ModelPrinter;
import com.squareup.moshi.JsonDataException;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Response;

public class ErrorHandlingAsyncTask<E extends Wrapped<F>, F> extends CommonAsyncTask<F> {

    public Call<E> call;
    public WebServiceCallback<F> callback;

    public C1ConnectorTimeProvider timeProvider;
    public C1ConnectorSettings settings;
    /**
     * Held weakly so a pending task does not keep the Context alive.
     */
    public WeakReference<Context> contextRef;

    public Exception error;
    /**
     * An extra status accepted as success besides the 200–399 range; the default of 200 already
     * lies in that range.
     */
    public int responseCodeSuccess = HttpURLConnection.HTTP_OK;

    public ErrorHandlingAsyncTask(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings settings, Context context, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.timeProvider = timeProvider;
        this.settings = settings;
        this.contextRef = new WeakReference<>(context);
    }

    public ErrorHandlingAsyncTask(Call<E> call, int responseCodeSuccess, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings settings, Context context, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.responseCodeSuccess = responseCodeSuccess;
        this.timeProvider = timeProvider;
        this.settings = settings;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void executeTask() {
        // The serial executor runs tasks one at a time in submission order, so calls sent through
        // these tasks do not overlap.
        this.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public Pair<ApiResponseStatus,F> doInBackground(Void... voids) {
        try {
            // A call canceled before it starts is never executed; onPostExecute reports it through
            // onCancel.
            if (call.isCanceled()) {
                return null;
            }

            timeProvider.synchronizeTimeIfNeeded();

            C1Logger.verbose(call.request().url().toString());
            Response<E> response = call.execute();
            int responseCode = response.code();
            // 204 No Content has no body to unwrap, so it is reported as OK with null data.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                return Pair.create(ApiResponseStatus.OK, null);
            }
            // Any 2xx or 3xx status counts as success, as does responseCodeSuccess; with
            // responseCodeSuccess 404, a 404 also enters this branch while a 500 goes straight to
            // the error below.
            if ((responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) || responseCode == responseCodeSuccess) {
                // A success code set at 400 or above may come with an empty body, which is then
                // treated as OK with null data instead of being unwrapped.
                if (responseCodeSuccess >= HttpURLConnection.HTTP_BAD_REQUEST && response.body() == null) {
                    return Pair.create(ApiResponseStatus.OK, null);
                }
                Pair<ApiResponseStatus, F> result = response.body().unwrap();
                if (result.first != ApiResponseStatus.ERROR) {
                    return Pair.create(ApiResponseStatus.OK, result.second);
                }
            }
            // a successful response that unwraps to an error carries the error in its body
            error = new C1ConnectorWebServiceException(response.errorBody() != null ? response.errorBody().string() : String.valueOf(response.body()), response.message(), response.code());
        } catch (Exception e) {
            error = e;
        }
        return null;
    }

    @Override
    public void onPostExecute(Pair<ApiResponseStatus, F> result) {
        if (callback == null) {
            return;
        }
        // Cancellation is checked first, so a call canceled mid-flight reports onCancel even if an
        // error was stored.
        if (call.isCanceled()) {
            C1Logger.verbose("call is canceled");
            callback.onCancel();
        } else if (error != null) {
            if (error instanceof WebServiceException) {
                C1Logger.verbose("failure - webserviceException");
                callback.onFailure(error);
            } else if (error instanceof SocketException || error instanceof JsonDataException) {
                C1Logger.verbose("call canceled  -  " + error.getMessage());
                callback.onCancel();
            } else {
                // A C1ConnectorWebServiceException keeps its HTTP response code; any other
                // exception is reported as a 400 with its message.
                if (error instanceof C1ConnectorWebServiceException) {
                    C1Logger.verbose("failure - bad request  -  " + ((C1ConnectorWebServiceException) error).getErrorString());
                    callback.onFailure(new WebServiceException(((C1ConnectorWebServiceException) error).responseCode, ((C1ConnectorWebServiceException) error).getErrorString()));
                } else {
                    C1Logger.verbose("failure - bad request  -  " + error.getMessage());
                    callback.onFailure(new WebServiceException(HttpURLConnection.HTTP_BAD_REQUEST, error.getMessage()));
                }
            }
        } else {
            C1Logger.verbose("success");
            callback.onSuccess(result.first, result.second);
            if (settings.isApiOutputEnabled() && contextRef != null) {
                DialogUtils.broadcastApiResult(contextRef.get(), result.first.name(), ModelPrinter.printCompleteObject(result.second));
            }
        }
    }
}

/*
 * Background task base whose result pairs an ApiResponseStatus with a value.
 */
package com.prirovan.connector.sdk.remoting;

import android.os.AsyncTask;
import android.util.Pair;

public abstract class CommonAsyncTask<F> extends AsyncTask<Void, Void, Pair<ApiResponseStatus, F>> {

    public abstract void executeTask();
}

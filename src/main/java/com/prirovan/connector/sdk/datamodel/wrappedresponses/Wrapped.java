package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

/**
 * Unwraps the {@link ApiResponseStatus} from the provided {@code E}.
 */
public interface Wrapped<E> {
    /**
     * Implementations return the matched status first and the payload second; the payload may be
     * null.
     */
    public abstract Pair<ApiResponseStatus, E> unwrap();
}

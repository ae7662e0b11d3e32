/*
 * Envelope for a list of bookmarks, where the payload sits in an array field named bookmarks
 * rather than data; unwrap returns that array beside the mapped status.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetBookmarksResponse implements Wrapped<C1GetBookmarksResponse[]> {

    private String status;
    private C1GetBookmarksResponse[] bookmarks;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1GetBookmarksResponse[]> unwrap() {
        // The array itself is handed back, so callers get null when no bookmarks were set and
        // share the same array instance otherwise.
        return new Pair<ApiResponseStatus, C1GetBookmarksResponse[]>(ApiResponseStatus.matchResponseStatus(status), bookmarks);
    }

}

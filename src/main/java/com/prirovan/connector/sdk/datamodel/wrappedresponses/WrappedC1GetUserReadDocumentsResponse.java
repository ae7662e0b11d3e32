/*
 * Envelope for read documents, where the payload lives in an array field named read_documents
 * instead of data; unwrap pairs that array with the status mapped to ApiResponseStatus.
 */
package com.prirovan.connector.sdk.datamodel.wrappedresponses;

import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class WrappedC1GetUserReadDocumentsResponse implements Wrapped<C1GetUserReadDocumentsResponse[]> {

    private String status;
    private C1GetUserReadDocumentsResponse[] read_documents;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    @Override
    public Pair<ApiResponseStatus, C1GetUserReadDocumentsResponse[]> unwrap() {
        // The array reference goes out as it is, so a missing list arrives as null rather than as
        // an empty array.
        return new Pair<ApiResponseStatus, C1GetUserReadDocumentsResponse[]>(ApiResponseStatus.matchResponseStatus(status), read_documents);
    }

}

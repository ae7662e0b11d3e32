/*
 * Collects the outcomes of several per-purchase assign requests and reports one combined result to
 * a single callback once every expected response has arrived. Each success, failure and cancel
 * entry point records its outcome and then re-checks completion under the helper's lock, so
 * concurrent callbacks cannot interleave their counts, and the final callback runs while that lock
 * is held.
 */
package com.prirovan.connector.sdk.controller;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAssignPurchasesResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;

public class AssignedPurchasesCallbackHelper {

    public List<String> purchaseIds;
    public List<Exception> failures;
    public int expectedCount;
    public int cancelCount;
    public WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback;

    public AssignedPurchasesCallbackHelper(int expectedCount, WebServiceCallback<C1ConnectorAssignPurchasesResponse> callback) {
        this.expectedCount = expectedCount;
        this.callback = callback;
        this.purchaseIds = new ArrayList<>();
        this.failures = new ArrayList<>();
    }

    /**
     * The checks run in order: all successes give onSuccess with the IDs, and all cancels give
     * onCancel. Any other full tally gives onFailure, carrying the successful IDs and the helper's
     * own failures list. For example, an expected count of 3 with 2 successes and 1 cancel fails
     * with two IDs and an empty list.
     */
    public final synchronized void notifyIfComplete() {
        if (this.purchaseIds.size() == expectedCount) {
            // all succeeded
            callback.onSuccess(ApiResponseStatus.OK,
                    new C1ConnectorAssignPurchasesResponse(this.purchaseIds.toArray(new String[0])));
        } else if (this.cancelCount == expectedCount) {
            // all canceled
            callback.onCancel();
        } else if (this.purchaseIds.size() + this.failures.size() + this.cancelCount == this.expectedCount) {
            callback.onFailure(
                    new C1ConnectorAssignPurchasesException(
                    new C1ConnectorAssignPurchasesResponse(this.purchaseIds.toArray(new String[0])), failures));
        }
        // notify user if success, failure or cancel
    }

    public synchronized void addOnCancel() {
        cancelCount++;
        notifyIfComplete();
    }

    public synchronized void addOnFailure(Exception ex) {
        failures.add(ex);
        notifyIfComplete();
    }

    public synchronized void addOnSuccess(C1ConnectorPurchaseResponse response) {
        this.purchaseIds.add(response.getPurchase_id());
        notifyIfComplete();
    }
}

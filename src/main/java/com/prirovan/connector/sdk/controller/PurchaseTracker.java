package com.prirovan.connector.sdk.controller;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A shared helper class for tracking the progress of batch purchase operations.<br>
 *     Tracks purchases for each step in the process.<br>
 *     Generates a status message from the data<br>
 *     Calls complete listener if all processing has finished<br>
 */
public class PurchaseTracker {
    public CompletionListener listener;
    /**
     * The status is passed unchanged into buildResponse().
     */
    public int status;

    /**
     * All tracking sets hold SKUs, so two purchases sharing a SKU count once; with
     * requiredRegistered 2 and both registered under one SKU, the registered side reaches only 1.
     */
    public Set<String> failedSkus;

    public Set<String> registeredSkus;
    public int requiredRegistered;

    public Set<String> assignedSkus;
    public Set<String> unassignedSkus;
    public int requiredAssigned;

    public Set<String> acknowledgedSkus;
    public Set<String> unacknowledgedSkus;
    public int requiredAcknowledged;

    /**
     *
     * @param status the initial status of the web service. <br>
     * @param requiredRegistered number of purchases expected to be registered through web service
     * @param requiredAssigned number of purchases expected to be assigned
     * @param requiredAcknowledged number of purchases expected to be acknowledged through billing api.
     * @param listener a completion callback called when all necessary events take place.
     */
    public PurchaseTracker(int status, int requiredRegistered, int requiredAssigned, int requiredAcknowledged,
                    CompletionListener listener) {
        this.status = status;
        this.requiredRegistered = requiredRegistered;
        this.requiredAssigned = requiredAssigned;
        this.requiredAcknowledged = requiredAcknowledged;
        this.listener = listener;

        this.registeredSkus = new HashSet<>();
        this.failedSkus = new HashSet<>();
        this.assignedSkus = new HashSet<>();
        this.unassignedSkus = new HashSet<>();
        this.acknowledgedSkus = new HashSet<>();
        this.unacknowledgedSkus = new HashSet<>();
    }

    /**
     * Records an acknowledged purchase.<br>
     * Calls completion listener if all batch operations appear complete.
     * @param purchase a remotely acknowledged purchase object
     */
    public synchronized void recordAcknowledged(Purchase purchase) {
        // Every record call checks completion, so the last event to arrive triggers the listener.
        acknowledgedSkus.add(purchase.getSku());
        this.checkComplete();
    }

    /**
     * Records an unacknowledged purchase.<br>
     * Calls completion listener if all batch operations appear complete.
     * @param purchase a purchase that could not be acknowledged
     */
    public synchronized void recordUnacknowledged(Purchase purchase) {
        unacknowledgedSkus.add(purchase.getSku());
        this.checkComplete();
    }

    /**
     * Records a purchase as unassigned.<br>
     * Calls completion listener if all batch operations appear complete.
     * @param purchase a purchase that could not be assigned
     */
    public synchronized void recordAssigned(Purchase purchase) {
        // Despite its name, this adds to unassignedSkus, as the doc above says; nothing in this
        // class fills assignedSkus.
        unassignedSkus.add(purchase.getSku());
        this.checkComplete();
    }

    /**
     * Checks whether all batch operations appear to be complete and calls the listener if appropriate.
     */
    public synchronized void checkComplete() {
        // Each step counts successes plus failures against its required number. For example,
        // requiredRegistered 2 is met by 1 registered and 1 failed SKU. A required value of 0 is
        // met at once, and onComplete runs again on every later check.
        if (registeredSkus.size() + failedSkus.size() >= requiredRegistered &&
                assignedSkus.size() + unassignedSkus.size() >= requiredAssigned &&
                (acknowledgedSkus.size() + unacknowledgedSkus.size() >= requiredAcknowledged)) {

            ((InitCompleteListener) listener).onComplete();
        }
    }

    /**
     * Generates an InitializeInAppPurchases ApiResult response object that tracks all the progress so far.
     * @return JSON-serializable ApiResult object
     */
    @NonNull
    public synchronized C1ConnectorInitializeInAppPurchasesResponse buildResponse() {
        // success means no step recorded a failure; needed means at least one step did real work.
        // With nothing recorded, success is true and needed is false.
        boolean success = failedSkus.isEmpty() &&
                unassignedSkus.isEmpty() &&
                unacknowledgedSkus.isEmpty();
        boolean needed = !registeredSkus.isEmpty() ||
                !assignedSkus.isEmpty() ||
                !acknowledgedSkus.isEmpty();

        // Sets are copied into new lists, so later recording does not change this response; their
        // order follows HashSet iteration and is unspecified.
        return new C1ConnectorInitializeInAppPurchasesResponse(
                status,
                success,
                needed,

                new ArrayList<>(acknowledgedSkus),
                new ArrayList<>(unacknowledgedSkus),

                new ArrayList<>(registeredSkus),
                new ArrayList<>(failedSkus),

                new ArrayList<>(assignedSkus),
                new ArrayList<>(unassignedSkus)
        );
    }

    /**
     * Listener interface for completion of batch processing
     */
    public interface CompletionListener {}

}

/*
 * Reports the result of initializing in-app purchases: a count, two flags, and a succeeded list
 * and a failed list of purchase IDs for each of acknowledging, registering and assigning. The
 * constructor takes all nine values at once, and the getters return them unchanged, with no
 * setters. The lists are stored as the references passed in, so later changes the caller makes to
 * them show through the getters.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

public class C1ConnectorInitializeInAppPurchasesResponse {
    /**
     * This field is filled from the constructor's purchaseCount parameter and read through
     * getProductCount. The names differ, but it is the same value.
     */
    private int productCount;
    /**
     * isSuccess and isPurchaseStateUpdated are taken from the caller as given. Nothing here
     * derives either flag from the lists.
     */
    private boolean isSuccess;
    private boolean isPurchaseStateUpdated;

    private List<String> acknowledgedPurchases;
    private List<String> failedAcknowledgedPurchases;

    private List<String> registeredPurchases;
    private List<String> failedRegisteredPurchases;

    private List<String> assignedPurchases;
    private List<String> failedAssignedPurchases;

    public C1ConnectorInitializeInAppPurchasesResponse(int purchaseCount,
                                                       boolean isSuccess,
                                                       boolean isPurchaseStateUpdated,
                                                       List<String> acknowledgedPurchases,
                                                       List<String> failedAcknowledgedPurchases,
                                                       List<String> registeredPurchases,
                                                       List<String> failedRegisteredPurchases,
                                                       List<String> assignedPurchases,
                                                       List<String> failedAssignedPurchases) {
        // purchaseCount is stored as passed in. Nothing checks it against the sizes of the six
        // lists.
        this.productCount = purchaseCount;
        this.isSuccess = isSuccess;
        this.isPurchaseStateUpdated = isPurchaseStateUpdated;
        this.acknowledgedPurchases = acknowledgedPurchases;
        this.failedAcknowledgedPurchases = failedAcknowledgedPurchases;
        this.registeredPurchases = registeredPurchases;
        this.failedRegisteredPurchases = failedRegisteredPurchases;
        this.assignedPurchases = assignedPurchases;
        this.failedAssignedPurchases = failedAssignedPurchases;
    }

    public List<String> getAcknowledgedPurchases() {
        return acknowledgedPurchases;
    }

    public List<String> getAssignedPurchases() {
        return assignedPurchases;
    }

    public List<String> getFailedAcknowledgedPurchases() {
        return failedAcknowledgedPurchases;
    }

    public List<String> getFailedAssignedPurchases() {
        return failedAssignedPurchases;
    }

    public List<String> getFailedRegisteredPurchases() {
        return failedRegisteredPurchases;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<String> getRegisteredPurchases() {
        return registeredPurchases;
    }

    public boolean isPurchaseStateUpdated() {
        return isPurchaseStateUpdated;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

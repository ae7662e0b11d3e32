/*
 * Stand-in for Google Play Billing 3.x (com.android.billingclient): receives the result of an
 * acknowledgement.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

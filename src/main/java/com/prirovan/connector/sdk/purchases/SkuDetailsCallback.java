/*
 * Billing listener for a product details query that turns the billing result into a web service
 * callback. An OK result becomes onSuccess with ApiResponseStatus.OK and the list. Any other code
 * becomes onFailure with an exception naming the code and the debug message.
 */
package com.prirovan.connector.sdk.purchases;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.controller.BillingManager;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the queried subscription products on to the caller.
 */
public class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final BillingManager manager;
    public final WebServiceCallback<List<SkuDetails>> callback;

    public SkuDetailsCallback(BillingManager manager, WebServiceCallback<List<SkuDetails>> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // A null list on OK becomes an empty list, so callers can iterate without a null
            // check.
            callback.onSuccess(ApiResponseStatus.OK, skuDetailsList == null ? new ArrayList<SkuDetails>() : skuDetailsList);
        } else {
            // Example: code 6 with debug message "x" gives "Querying subscriptions failed with
            // BillingResponseCode: (6) and message: x".
            callback.onFailure(new Exception("Querying subscriptions failed with BillingResponseCode: ("
                    + result.getResponseCode() + ") and message: " + result.getDebugMessage()));
        }
    }
}

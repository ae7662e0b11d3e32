/*
 * Handles the store's answer to a single-SKU query started by StoreProductQuery and reports the
 * result to that query's callback, merging a found product into the provider's offers.
 */
package com.prirovan.connector.sdk.model.product;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRefreshStoreProductResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

import java.util.Collections;
import java.util.List;

public class SingleSkuDetailsListener implements SkuDetailsResponseListener {

    public final StoreProductQuery query;

    public SingleSkuDetailsListener(StoreProductQuery query) {
        this.query = query;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        C1Logger.info("queried single SkuDetails from store with response: " + responseCode);

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            SkuDetails skuDetails = null;
            // Only the first detail is used. A null or empty list still yields a success, with a
            // null product and nothing merged.
            if (skuDetailsList != null && skuDetailsList.size() >= 1) {
                skuDetails = skuDetailsList.get(0);
            }

            C1ConnectorRefreshStoreProductResponse apiResponse = new C1ConnectorRefreshStoreProductResponse();
            apiResponse.setProduct(skuDetails);

            if (skuDetails != null) {
                // Merges without overwrite, so the matching offer is updated in place or the
                // product is appended. When no list exists yet, a new one holding just this
                // product is created and cached.
                C1ConnectorInAppOfferProvider.mergeSkuDetails(query.provider, Collections.singletonList(skuDetails), false);
            }

            query.callback.onSuccess(ApiResponseStatus.OK, apiResponse);
        } else {
            C1ConnectorInAppOfferProvider.reportBillingError(query.provider, query.callback, responseCode);
        }
    }
}

/*
 * Finishes an offer refresh once the billing client is connected. It asks the store for
 * subscription details of every SKU named in the web service response, replaces the provider's
 * offer list with the details returned, and reports the response to the provider's
 * refreshListener. Billing failures, whether at connection time or in the query, go to the same
 * listener through reportBillingError.
 */
package com.prirovan.connector.sdk.model.product;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;

import java.util.ArrayList;
import java.util.List;

public class RefreshInAppOffersTask implements C1ConnectorInAppOfferProvider.BillingConnectionCallback {

    public final C1ConnectorInAppOfferProvider provider;
    public final C1ConnectorGetInAppOffersResponse response;
    public final C1ConnectorProductSyncTrigger trigger;

    public RefreshInAppOffersTask(C1ConnectorInAppOfferProvider provider, C1ConnectorGetInAppOffersResponse response, C1ConnectorProductSyncTrigger trigger) {
        this.provider = provider;
        this.response = response;
        this.trigger = trigger;
    }

    @Override
    public void onError(int responseCode) {
        if(provider.refreshListener != null) {
            C1ConnectorInAppOfferProvider.reportBillingError(provider, provider.refreshListener, responseCode);
        }
    }

    @Override
    public void onConnected() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Collect the store identifiers of all offers from the API response.
        List<String> skuIds = new ArrayList<>();
        // A response without offers is treated as an empty list rather than failing.
        List<C1ConnectorInAppOffer> offers = response.getOffers() == null ? new ArrayList<C1ConnectorInAppOffer>() : response.getOffers();
        for (C1ConnectorInAppOffer offer : offers) {
            skuIds.add(offer.getIdentifier());
        }
        // Every SKU is queried as a subscription.
        params.setSkusList(skuIds).setType(BillingClient.SkuType.SUBS);

        provider.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                C1Logger.info("queried SkuDetails from store with response: " + responseCode);

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList == null) {
                        skuDetailsList = new ArrayList<>();
                    }

                    // Overwrite mode rebuilds the offer list from the store results alone. For
                    // example, API offers A, B and C with store details only for A and B leave the
                    // provider, and its cache, holding A and B.
                    C1ConnectorInAppOfferProvider.mergeSkuDetails(provider, skuDetailsList, true);

                    // Merging and caching happen even without a listener; only the notification
                    // depends on it, and the result is flagged as not restored from cache.
                    if (provider.refreshListener != null) {
                        response.overwriteOffers(skuDetailsList);
                        C1ConnectorRefreshedInAppOffers inAppOffers = new C1ConnectorRefreshedInAppOffers(response, trigger, false);
                        provider.refreshListener.onSuccess(ApiResponseStatus.OK, inAppOffers);
                    }
                } else {
                    if (provider.refreshListener != null) {
                        C1ConnectorInAppOfferProvider.reportBillingError(provider, provider.refreshListener, responseCode);
                    }
                }
            }
        });
    }
}

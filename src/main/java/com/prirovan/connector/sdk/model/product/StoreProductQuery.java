/*
 * Waits for a connected billing client on behalf of refreshStoreProduct, then asks for the
 * subscription details of one SKU. SingleSkuDetailsListener handles the answer, reading this
 * object's provider and callback.
 */
package com.prirovan.connector.sdk.model.product;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import java.util.Collections;

public class StoreProductQuery implements C1ConnectorInAppOfferProvider.BillingConnectionCallback {

    public final C1ConnectorInAppOfferProvider provider;
    public final String sku;
    public final WebServiceCallback callback;

    public StoreProductQuery(C1ConnectorInAppOfferProvider provider, String sku, WebServiceCallback callback) {
        this.provider = provider;
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void onError(int responseCode) {
        // Connection failures go straight to the caller's callback as the mapped error.
        C1ConnectorInAppOfferProvider.reportBillingError(provider, callback, responseCode);
    }

    @Override
    public void onConnected() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.SUBS);

        // Uses whichever client the provider holds at the moment of this call.
        provider.billingClient.querySkuDetailsAsync(params.build(), new SingleSkuDetailsListener(this));
    }
}

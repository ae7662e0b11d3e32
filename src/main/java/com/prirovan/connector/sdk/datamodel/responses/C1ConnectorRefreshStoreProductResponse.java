/*
 * Holds a single SkuDetails product. The instance is built empty and filled through setProduct, so
 * getProduct returns null until that call has been made.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorRefreshStoreProductResponse {
    private SkuDetails product;

    public C1ConnectorRefreshStoreProductResponse() {

    }

    public SkuDetails getProduct() {
        return product;
    }

    public void setProduct(SkuDetails product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

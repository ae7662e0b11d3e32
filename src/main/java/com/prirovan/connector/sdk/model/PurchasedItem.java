package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A product the user has bought, with its receipt and signature.
 */
@Deprecated
public class PurchasedItem {
    public final String sku;
    public final String originalJson;
    public final String signature;

    public PurchasedItem(String sku, String originalJson, String signature) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

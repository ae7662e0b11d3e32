/*
 * Value object naming one billing purchase by product id, purchase token and order id, built
 * either directly or from a Play Billing Purchase. equals and hashCode compare all three fields
 * with null-safe checks, so identities work in the hash sets that are stored and compared
 * elsewhere. Two identities with the same token but different order ids count as different.
 */
package com.prirovan.connector.sdk.model;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Objects;

/**
 * Identifies a Google Play purchase by product, purchase token and order id; equal identities name the same purchase.
 */
public class PurchaseIdentity {
    public final String productId;
    public final String purchaseToken;
    public final String orderId;

    public PurchaseIdentity(Purchase purchase) {
        this(purchase.getSku(), purchase.getPurchaseToken(), purchase.getOrderId());
    }

    public PurchaseIdentity(String productId, String purchaseToken, String orderId) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof PurchaseIdentity)) {
            return false;
        }
        PurchaseIdentity that = (PurchaseIdentity) o;
        return Objects.equals(productId, that.productId)
                && Objects.equals(purchaseToken, that.purchaseToken)
                && Objects.equals(orderId, that.orderId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, purchaseToken, orderId);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

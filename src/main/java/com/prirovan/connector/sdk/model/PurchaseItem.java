/*
 * Deprecated product type with no fields; toString prints it through ModelPrinter.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A product available for purchase.
 */
@Deprecated
public class PurchaseItem {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

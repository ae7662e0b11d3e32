/*
 * Declares no fields, and its only behavior is toString through ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ParameterInfo {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

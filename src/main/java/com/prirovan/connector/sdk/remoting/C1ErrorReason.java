package com.prirovan.connector.sdk.remoting;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One entry of the {@code errors} list of an error answer.
 */
public class C1ErrorReason {

    @Override
    public String toString() {
        // Full field dump through ModelPrinter.
        return ModelPrinter.printCompleteObject(this);
    }
}

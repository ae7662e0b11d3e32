/*
 * Base type with no fields; its only behaviour is a toString that delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class Response {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

}

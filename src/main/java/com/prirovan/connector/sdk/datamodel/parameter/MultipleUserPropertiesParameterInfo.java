/*
 * Wraps a list of UserPropertyParameterInfo entries, stored as the same list reference the caller
 * passes, with toString delegating to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

public class MultipleUserPropertiesParameterInfo {
    private List<UserPropertyParameterInfo> properties;

    public MultipleUserPropertiesParameterInfo(List<UserPropertyParameterInfo> properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

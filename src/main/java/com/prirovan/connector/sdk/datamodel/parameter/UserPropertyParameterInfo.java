/*
 * Holds a name and a value set once in the constructor; toString delegates to ModelPrinter's
 * printout of the whole object.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class UserPropertyParameterInfo {
    private String name;
    private String value;

    public UserPropertyParameterInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

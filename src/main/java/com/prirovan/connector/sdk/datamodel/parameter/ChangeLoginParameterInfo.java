/*
 * Carries one login value set by the constructor; toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ChangeLoginParameterInfo {
    private String login;

    public ChangeLoginParameterInfo(String login) {
        this.login = login;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

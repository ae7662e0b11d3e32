/*
 * Carries a single login alias value, fixed at construction, and renders itself through
 * ModelPrinter.printCompleteObject in toString.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ChangeLoginAliasParameterInfo {
    private String login_alias;

    public ChangeLoginAliasParameterInfo(String login_alias) {
        this.login_alias = login_alias;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

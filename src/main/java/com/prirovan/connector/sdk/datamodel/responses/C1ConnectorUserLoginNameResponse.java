/*
 * Holds a login and a login alias with no constructor, setters or getters. toString hands the
 * whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorUserLoginNameResponse {
    private String login;
    private String login_alias;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

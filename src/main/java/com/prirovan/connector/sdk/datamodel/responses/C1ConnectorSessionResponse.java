/*
 * Wraps one Session object. This is the type the sign-in responses keep in serviceSessionResponse,
 * and its Session stays null until set reflectively.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorSessionResponse {
    private Session session;

    public Session getSession() {
        return session;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

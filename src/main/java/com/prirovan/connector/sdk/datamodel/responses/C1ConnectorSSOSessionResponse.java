/*
 * Holds a service name and a session ID as a mutable pair. Each has both a getter and a setter, so
 * either can be replaced after construction without touching the other.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorSSOSessionResponse {
    private String service;
    private String session_id;

    public String getService() {
        return service;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

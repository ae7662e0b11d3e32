/*
 * Pairs a session id with a service id, plus a tracking id, origin and IP, all assigned once in
 * the constructor with no checks; toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CreateServiceTicketParameterInfo {

    private String session_id;
    private String service_id;
    private String tracking_id;
    private String origin;
    private String ip;

    public CreateServiceTicketParameterInfo(String session_id, String service_id, String tracking_id, String origin, String ip) {
        this.session_id = session_id;
        this.service_id = service_id;
        this.tracking_id = tracking_id;
        this.origin = origin;
        this.ip = ip;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

/*
 * Holds a service id, service ticket, tracking id, origin and IP, each copied straight from the
 * constructor argument of the same name; toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CreateServiceSessionParameterInfo {
    private String service_id;
    private String service_ticket;
    private String tracking_id;
    private String origin;
    private String ip;

    public CreateServiceSessionParameterInfo(String service_id, String service_ticket, String tracking_id, String origin, String ip) {
        this.service_id = service_id;
        this.service_ticket = service_ticket;
        this.tracking_id = tracking_id;
        this.origin = origin;
        this.ip = ip;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

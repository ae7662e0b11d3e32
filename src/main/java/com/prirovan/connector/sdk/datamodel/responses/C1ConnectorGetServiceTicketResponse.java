/*
 * Holds one service ticket string, which getService_ticket returns unchanged. It stays null until
 * set reflectively.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetServiceTicketResponse {
    private String service_ticket;

    public String getService_ticket() {
        return service_ticket;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

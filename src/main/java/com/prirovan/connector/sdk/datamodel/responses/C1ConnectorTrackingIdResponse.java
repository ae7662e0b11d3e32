/*
 * Holds one tracking ID passed to the constructor. There is no setter, so the value stays fixed
 * for the life of the object.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorTrackingIdResponse {
    private String tracking_id;

    public C1ConnectorTrackingIdResponse(String tracking_id) {
        this.tracking_id = tracking_id;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

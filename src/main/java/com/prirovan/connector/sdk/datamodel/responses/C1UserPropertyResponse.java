package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Read-only view of one user property. No constructor or setter here assigns the fields, so every
 * getter returns null unless the fields are filled from outside.
 */
public class C1UserPropertyResponse {

    /**
     * Name (key) of the property.
     */
    private String name;

    /**
     * Store ID.
     */
    private String store_id;

    /**
     * The tracking ID that is used to identify the tracking property to use.
     */
    private String tracking_id;

    /**
     * Identifies the cockpit user.
     */
    private String user_id;

    /**
     * Value of the property.
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

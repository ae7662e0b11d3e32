/*
 * Holds one opt-in record: its ID and version, service and store IDs, a type and a validity range.
 * There is no constructor with arguments and no setter, so the values arrive only reflectively and
 * are null otherwise.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetOptInResponse {
    private String optin_id;
    private String optin_version;
    private String service_id;
    private String store_id;
    private String type;
    /**
     * valid_from and valid_to are boxed Integer, so either may be null. Check them before unboxing
     * or comparing them numerically.
     */
    private Integer valid_from;
    private Integer valid_to;

    public String getOptin_id() {
        return optin_id;
    }

    public String getOptin_version() {
        return optin_version;
    }

    public String getService_id() {
        return service_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getType() {
        return type;
    }

    public Integer getValid_from() {
        return valid_from;
    }

    public Integer getValid_to() {
        return valid_to;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

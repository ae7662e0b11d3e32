/*
 * Holds a CMS ID, a site and a timestamp, all read-only with no setters.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1GetUserReadDocumentsResponse {
    private String cms_id;
    private String site;
    /**
     * timestamp is a primitive long and reads as 0 when never set, while the two Strings read as
     * null.
     */
    private long timestamp;

    public String getCms_id() {
        return cms_id;
    }

    public String getSite() {
        return site;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

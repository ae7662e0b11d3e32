/*
 * Holds a CMS ID, site, store ID, user ID and a timestamp. All are read-only here, with no
 * constructor or setters, and toString delegates to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1GetBookmarksResponse {
    private String cms_id;
    private String site;
    private String store_id;
    /**
     * timestamp is a primitive long, so a value that was never set reads as 0 rather than null,
     * unlike the String fields.
     */
    private long timestamp;
    private String user_id;

    public String getCms_id() {
        return cms_id;
    }

    public String getSite() {
        return site;
    }

    public String getStore_id() {
        return store_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

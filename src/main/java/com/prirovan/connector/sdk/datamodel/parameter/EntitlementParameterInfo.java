/*
 * Holds entitlement filters and turns them into a query map through getQueryMap, which adds only
 * the filters that are set, so the map can come back empty. toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import android.text.TextUtils;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.HashMap;
import java.util.Map;

public class EntitlementParameterInfo {
    private String store_id;
    private Long publication_date_from;
    private Long publication_date_to;
    private String[] element_ids;

    public EntitlementParameterInfo(String storeId, Long publicationFrom, Long publicationTo, String[] elementIds) {
        this.store_id = storeId;
        this.publication_date_from = publicationFrom;
        this.publication_date_to = publicationTo;
        this.element_ids = elementIds;
    }

    /**
     * Returns a fresh HashMap on each call, and the order of its keys is not defined.
     */
    public Map<String, String> getQueryMap() {
        Map<String, String> map = new HashMap<>();

        // A null or empty store_id is left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(store_id)) {
            map.put("store_id", store_id);
        }

        if (publication_date_from != null) {
            map.put("publication_date_from", String.valueOf(publication_date_from));
        }

        if (publication_date_to != null) {
            map.put("publication_date_to", String.valueOf(publication_date_to));
        }

        // The ids are joined with commas under the key "keywords", so {"a","b","c"} becomes
        // "a,b,c"; a null or empty array adds no key.
        if (element_ids != null && element_ids.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < element_ids.length; i++) {
                if (i != 0) {
                    sb.append(",");
                }

                sb.append(element_ids[i]);
            }

            map.put("keywords", sb.toString());
        }

        return map;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

/*
 * Holds the identifiers for assigning a purchase to a service, store, order and app, plus one
 * caller credential; toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class AssignPurchaseParameterInfo {
    private String service_id;
    private String store_id;
    private String order_id;
    private String purchase_token;
    private String app_id;
    private String jwt;
    private String user_id;

    public AssignPurchaseParameterInfo(String serviceId, String storeId, String orderId, String purchaseToken, String applicationId, String credential, boolean isJWT) {
        service_id = serviceId;
        store_id = storeId;
        order_id = orderId;
        purchase_token = purchaseToken;
        app_id = applicationId;
        // Only one of jwt and user_id is set per instance, chosen by isJWT, and the other stays
        // null; for example, isJWT false puts the credential into user_id.
        if (isJWT) jwt = credential;else user_id = credential;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

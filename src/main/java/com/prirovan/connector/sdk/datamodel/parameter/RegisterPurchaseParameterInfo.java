/*
 * Holds what a purchase registration needs: the service, tracking, store, offer and app ids, the
 * purchase data with its signature, a contractor id and one caller credential; toString delegates
 * to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class RegisterPurchaseParameterInfo {
    private String service_id;
    private String tracking_id;
    private String purchase_data;
    private String purchase_signature;
    private String store_id;
    private String offer_id;
    private String app_id;
    private String jwt;
    private String user_id;
    private String contractor_id;

    public RegisterPurchaseParameterInfo(String serviceId, String trackingId, String purchaseData, String purchaseSignature, String storeId, String offerId, String applicationId, String credential, String contractorId, boolean isJWT) {
        service_id = serviceId;
        tracking_id = trackingId;
        purchase_data = purchaseData;
        purchase_signature = purchaseSignature;
        store_id = storeId;
        offer_id = offerId;
        app_id = applicationId;

        // isJWT routes the credential into either jwt or user_id, leaving the other null, and
        // contractor_id is set afterwards whichever branch runs.
        if (isJWT) jwt = credential;else user_id = credential;

        contractor_id = contractorId;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

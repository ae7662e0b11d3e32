/*
 * Bundles a provider id, service id, ID token, tracking id, origin and IP with a nested
 * MasterDataInfo holding a first and last name. The two constructors differ only in where those
 * names come from: empty strings in the six-argument form and caller values in the eight-argument
 * form. toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class OAuthLoginParameterInfo {
    private String first_name = "";
    private String last_name = "";
    private String provider_id;
    private String service_id;
    private String id_token;
    private String tracking_id;
    private String origin;
    private String ip;
    private MasterDataInfo masterdata;

    public OAuthLoginParameterInfo(String providerId, String serviceId, String idToken, String trackingId, String origin, String ip) {
        this.provider_id = providerId;
        this.service_id = serviceId;
        this.id_token = idToken;
        this.tracking_id = trackingId;
        this.origin = origin;
        this.ip = ip;
        // This constructor never leaves masterdata null, since the names default to empty strings.
        masterdata = new MasterDataInfo("", "");
    }

    public OAuthLoginParameterInfo(String providerId, String serviceId, String idToken, String trackingId, String origin, String ip, String firstName, String lastName) {
        this.provider_id = providerId;
        this.service_id = serviceId;
        this.id_token = idToken;
        this.tracking_id = trackingId;
        this.origin = origin;
        this.ip = ip;
        masterdata = new MasterDataInfo(firstName, lastName);

    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * A static nested holder for the name pair, stored under the masterdata field.
     */
    public static class MasterDataInfo {
        private String first_name;
        private String last_name;

        public MasterDataInfo(String firstName, String lastName) {
            first_name = firstName;
            last_name = lastName;
        }
    }
}

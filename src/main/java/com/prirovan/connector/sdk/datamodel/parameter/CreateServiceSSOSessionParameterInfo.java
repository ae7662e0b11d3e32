/*
 * Holds a credential together with a global session id, a session id, a tracking id, an origin and
 * an IP; toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CreateServiceSSOSessionParameterInfo {
    private String jwt;
    private String user_id;
    private String global_session_id;
    private String session_id;
    private String tracking_id;
    private String origin;
    private String ip;

    public CreateServiceSSOSessionParameterInfo(String credential, String globalSessionId, String sessionId, String trackingId, String origin, String ipAddress, boolean isJWT) {
        // The credential lands in jwt when isJWT is true and in user_id otherwise, so with a
        // non-null credential exactly one of the two fields is non-null.
        if (isJWT) {
            this.jwt = credential;
        } else {
            this.user_id = credential;
        }
        this.global_session_id = globalSessionId;
        this.session_id = sessionId;
        this.tracking_id = trackingId;
        this.origin = origin;
        this.ip = ipAddress;
    }
    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

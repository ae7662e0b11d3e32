/*
 * Holds registration data for a user, ranging from nothing at all up to a login, alias, password,
 * origin, tracking id, IP, external provider, registration time and service id; toString delegates
 * to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/*
 model object for a register user
 */
public class RegisterUserParameterInfo {
    private String login;
    private String password;
    private String origin;
    private String login_alias;
    private String tracking_id;
    private String ip;

    private String external_provider;
    /**
     * As a boxed Long, an absent time stays null instead of becoming 0.
     */
    private Long registration_time;
    private String service_id;

    /**
     * Leaves every field null.
     */
    public RegisterUserParameterInfo() {
        super();
    }

    /**
     * Sets only login and password, and all other fields stay null.
     */
    public RegisterUserParameterInfo(String loginMail, String password) {
        this.login = loginMail;
        this.password = password;
    }

    /**
     * Assigns every field, but the argument order differs from the field order, with origin first
     * and password fourth.
     */
    public RegisterUserParameterInfo(String origin, String login, String loginAlias, String password, String trackingId, String ipAddress, String externalProvider, Long registrationTime, String serviceId) {
        this.origin = origin;
        this.login = login;
        this.login_alias = loginAlias;
        this.password = password;
        this.tracking_id = trackingId;
        this.ip = ipAddress;
        this.external_provider = externalProvider;
        this.registration_time = registrationTime;
        this.service_id = serviceId;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

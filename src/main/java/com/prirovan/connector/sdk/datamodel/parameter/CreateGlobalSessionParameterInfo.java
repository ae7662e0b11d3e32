/*
 * Holds a login ticket, login, password, tracking id, origin, IP and a remember-me flag, all
 * assigned in a constructor; toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class CreateGlobalSessionParameterInfo {
    private String login_ticket;
    private String login;
    private String password;
    private String tracking_id;
    private String origin;
    private String ip;
    /**
     * As a primitive boolean, this stays false unless the seven-argument constructor sets it.
     */
    private boolean remember_me;

    public CreateGlobalSessionParameterInfo(String loginTicket, String login, String password, String trackingId, String origin, String ipAddress, boolean rememberMe) {
        this.login_ticket = loginTicket;
        this.login = login;
        this.password = password;
        this.tracking_id = trackingId;
        this.origin = origin;
        this.ip = ipAddress;
        this.remember_me = rememberMe;
    }

    /**
     * Makes the same assignments as the constructor above minus the flag, leaving remember_me at
     * its default false.
     */
    public CreateGlobalSessionParameterInfo(String loginTicket, String login, String password, String trackingId, String origin, String ipAddress) {
        this.login_ticket = loginTicket;
        this.login = login;
        this.password = password;
        this.tracking_id = trackingId;
        this.origin = origin;
        this.ip = ipAddress;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

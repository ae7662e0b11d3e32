/*
 * Holds an account state, a user ID and three time values. All are read-only here, with no
 * constructor or setters, and null unless filled reflectively.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetUserInfoResponse {

    private String account_state;
    /**
     * The three times are boxed Long, so each may be null. This class does not fix the unit they
     * are measured in.
     */
    private Long creation_time;
    private Long login_time;
    private Long registration_time;
    private String user_id;

    public String getAccount_state() {
        return account_state;
    }

    public Long getCreation_time() {
        return creation_time;
    }

    public Long getLogin_time() {
        return login_time;
    }

    public Long getRegistration_time() {
        return registration_time;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

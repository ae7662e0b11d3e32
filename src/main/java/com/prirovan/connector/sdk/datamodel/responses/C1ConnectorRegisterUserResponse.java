/*
 * Pairs a Session with a User. Both are read-only here and null until filled reflectively, since
 * no constructor or setter assigns them.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.datamodel.User;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorRegisterUserResponse {
    private Session session;
    private User user;

    public Session getSession() {
        return session;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

/*
 * Holds one login ticket string, which getLogin_ticket returns unchanged. It stays null until set
 * reflectively.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorGetLoginTicketResponse {
    private String login_ticket;

    public String getLogin_ticket() {
        return login_ticket;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

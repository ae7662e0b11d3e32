package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Holds only access_token; a null token and an empty token are both reported as invalid.
 */
public class C1ValidateAppleRefreshtokenResult {

    private String access_token;

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    public boolean isValid() {
        // Reported as valid only when an access token was returned.
        return access_token != null && !access_token.isEmpty();
    }
}

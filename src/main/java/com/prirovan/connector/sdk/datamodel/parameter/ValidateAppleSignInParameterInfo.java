/*
 * Wraps a single refresh token string, set in the constructor, and renders itself through
 * ModelPrinter.printCompleteObject in toString.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ValidateAppleSignInParameterInfo {
    private String refresh_token;

    public ValidateAppleSignInParameterInfo(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

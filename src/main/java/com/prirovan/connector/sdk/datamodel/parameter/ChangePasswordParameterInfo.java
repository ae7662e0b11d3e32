/*
 * Carries a new password and, optionally, the old one; toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import android.text.TextUtils;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class ChangePasswordParameterInfo {
    private String new_password;
    private String old_password;

    public ChangePasswordParameterInfo(String newPassword) {
        this.new_password = newPassword;
    }

    public ChangePasswordParameterInfo(String newPassword, String oldPassword) {
        this.new_password = newPassword;
        // TextUtils.isEmpty treats null and "" alike, so either value leaves old_password null,
        // the same result as the one-argument constructor.
        if (!TextUtils.isEmpty(oldPassword)) {
            this.old_password = oldPassword;
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

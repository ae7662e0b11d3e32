/*
 * Carries an opt-in id, a version and a validity window, built either from explicit values or from
 * an array of key/value pairs; toString delegates to ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Objects;

public class ModifyUserOptinParameterInfo {
    private String optin_id;
    private String optin_version;
    private Long valid_from;
    private Long valid_to;

    public ModifyUserOptinParameterInfo(String optinId, String optinVersion, Long validFrom, Long validTo) {
        this.optin_id = optinId;
        this.optin_version = optinVersion;
        this.valid_from = validFrom;
        this.valid_to = validTo;
    }

    /**
     * Fields that no key matches stay null, and a later pair with the same key overwrites an
     * earlier one.
     */
    public ModifyUserOptinParameterInfo(OptInEntity.Modify[] optInValues) {
        for (OptInEntity.Modify optInValue : optInValues) {
            // A null key throws NullPointerException here, and keys not listed in the cases below
            // are skipped.
            switch (Objects.requireNonNull(optInValue.getKey())) {
                case "optin_id":
                    this.optin_id = optInValue.getValue();
                    break;
                case "service_id":
                    this.optin_version = optInValue.getValue();
                    break;
                case "valid_from":
                    // Long.parseLong throws NumberFormatException for non-numeric text such as
                    // "abc", so one bad value aborts the whole construction.
                    this.valid_from = Long.parseLong(optInValue.getValue());
                    break;
                case "valid_to":
                    this.valid_to = Long.parseLong(optInValue.getValue());
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}

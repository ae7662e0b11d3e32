/*
 * Inherits ManagerEntity's getParams, so a JSON built for Retrieve has one lower-cased key per
 * constant. Retrieve pairs STORE_ID with its query key and can hold a formatted "key=value"
 * string.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The EntitlementEntity class manages the entitlement parameters into a JSONObject.
 */
public class EntitlementEntity<T extends Enum<T>> extends ManagerEntity<T> {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    public enum Retrieve {
        STORE_ID("store_id");

        public String key;
        public String value;

        Retrieve(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Writes into the enum constant itself, so the last call wins for every user;
         * initValue("42") stores "store_id=42".
         */
        public Retrieve initValue(String value) {
            this.value = String.format(key + "=%s", value);
            return this;
        }
    }

}

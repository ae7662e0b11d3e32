package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The OptInEntity class manages the optin parameters into a JSONObject.
 */
public class OptInEntity<T extends Enum<T>> extends ManagerEntity<T> {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * The enum Retrieve contains the possible values needed for a retrieve request.
     */
    public enum Retrieve {
        LEVEL("level"),
        SERVICE_ID("service_id"),
        /**
         * The key is "optin_id", which does not match the lowercase constant name "opt_in_id".
         */
        OPT_IN_ID("optin_id"),
        ACTIVATION_STATE("activation_state");

        public String key;
        public String value;

        Retrieve(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Stores the raw value. The key stays separate and is read through getKey.
         */
        public Retrieve initValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * The enum Modify contains the possible values needed for a modify request.
     */
    public enum Modify {
        SERVICE_ID("service_id"),
        OPT_IN_ID("optin_id"),
        VALID_FROM("valid_from"),
        VALID_TO("valid_to");

        public String key;
        public String value;

        Modify(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * The Long becomes text by concatenation, e.g. 1500L gives "1500" and null gives "null".
         */
        public Modify initValue(Long value) {
            return initValue("" + value);
        }

        /**
         * The value sits on the shared enum constant, so each call replaces what the previous
         * caller set.
         */
        public Modify initValue(String value) {
            this.value = value;
            return this;
        }
    }
}

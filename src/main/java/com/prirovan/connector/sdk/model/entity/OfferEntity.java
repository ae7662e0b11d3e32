/*
 * Offer entity whose JSON comes from ManagerEntity's getParams. The Offer enum maps each constant
 * to a query key and builds "key=value" strings from it.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class OfferEntity<T extends Enum<T>> extends ManagerEntity<T> {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * OWNED_OFFER_ID's key keeps its upper-case "ID", so formatted strings read
     * "owned_offer_ID=...".
     */
    public enum Offer {
        REFERRER("referrer"),
        ORIGIN("origin"),
        MODE("mode"),
        STORE("store"),
        DEVICE_CLASS("device_class"),
        OS_TYPE("os_type"),
        APP_ID("app_id"),
        OWNED_OFFER_ID("owned_offer_ID");

        public String key;
        public String value;

        Offer(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Stores the text in the constant itself, shared by all callers; MODE.initValue("x") sets
         * "mode=x", and a null argument gives "mode=null".
         */
        public Offer initValue(String value) {
            this.value = String.format(key + "=%s", value);
            return this;
        }

    }
}

/*
 * User master data entity whose JSON comes from ManagerEntity's getParams: with Data as the class,
 * each constant becomes its lower-cased name, e.g. FIRST_NAME becomes "first_name", paired with
 * the text mapped to it in mParamMap.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class UserMasterEntity<T extends Enum<T>> extends ManagerEntity<T> {

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    public enum Data {
        TITLE,
        FIRST_NAME,
        LAST_NAME,
        COMPANY,
        GENDER,
        NICKNAME,
        BIRTH_DATE,
        LANGUAGE,
        EMAIL,
        CITY,
        STATE,
        COUNTRY,
        POSTCODE,
        ADDRESS1,
        ADDRESS2,
        PHONE,
        HONORIFIC,
        ADDITIONAL_NAME_1,
        ADDITIONAL_NAME_2,
        COMPANY_POSTCODE,
        POBOX,
        POBOX_CITY,
        POBOX_POSTCODE;

        /**
         * Value slot on the constant itself, so it is shared by all users of Data and replaced by
         * each initValue call; getParams reads mParamMap, not this field.
         */
        public String value;

        public String getValue() {
            return value;
        }

        public Data initValue(String value) {
            this.value = value;
            return this;
        }

        /**
         * State enum used to handle the update procedure.
         */
        public enum State {
            GET,
            DELETE
        }
    }
}

/*
 * Builds the JSON body of a tracking event: callers fill mParamMap with Event keys, and getParams
 * checks the mandatory ones, renames URL, REFERRER and TEASER_URL to "_u", "_r" and "url", turns
 * latitude and longitude into integers and appends the app id. The two-argument getParams sets
 * appId first and then delegates to the one-argument form. The Event constants also carry a value
 * slot and typed initValue converters, with Action, Entitlement and PaymentType supplying fixed
 * strings for three of them. The remaining fields are plain counters and strings held through
 * getters and setters.
 */
package com.prirovan.connector.sdk.model.entity;

import android.text.TextUtils;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackEntity<T extends Enum<T>> extends Entity<T> {

    /**
     * Plain values read and written through the accessors below; of all these fields, getParams
     * reads only appId.
     */
    public Long count;
    public Long maxCount;
    public JSONArray productIds;
    public String trackingId;
    public String type;
    public String status;
    public String info;
    public String templateId;
    public String userStatus;
    public String templateSet;
    /**
     * Sent as "appid" by getParams; starts empty and keeps the value of the last two-argument
     * getParams call.
     */
    public String appId = "";

    public Long getCount() {
        return count;
    }

    public String getInfo() {
        return info;
    }

    public Long getMaxCount() {
        return maxCount;
    }

    public JSONArray getProductIds() {
        return productIds;
    }

    public String getStatus() {
        return status;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateSet() {
        return templateSet;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getType() {
        return type;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMaxCount(Long maxCount) {
        this.maxCount = maxCount;
    }

    public void setProductIds(JSONArray productIds) {
        this.productIds = productIds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateSet(String templateSet) {
        this.templateSet = templateSet;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Stores appId on this object before building, so later one-argument calls reuse it.
     */
    public JSONObject getParams(Class<T> classParams, String appId) throws PreferencesException{
        this.appId = appId;
        return getParams(classParams);
    }

    /**
     * Keys come from the Event constants in declaration order.
     */
    @Override
    public JSONObject getParams(Class<T> classParams) throws PreferencesException {
        JSONObject entityObject = new JSONObject();

        for (Event param : Event.values()) {
            // The check uses containsKey, so a key mapped to null passes; the first missing
            // mandatory constant, e.g. URL, throws MANDATORY with its lower-cased name.
            if(param.isMandatory() && !mParamMap.containsKey(param)){
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY, param.toString().toLowerCase(),
                        null);
            }
            try {
                // Default key is the lower-cased constant name, e.g. CONTENT_ID becomes
                // "content_id"; the three checks below override it.
                String key = param.toString().toLowerCase();
                if(param.equals(Event.URL)){
                    key = "_u";
                }
                if(param.equals(Event.REFERRER)){
                    key = "_r";

                }
                if(param.equals(Event.TEASER_URL)){
                    key = "url";
                }

                // Coordinates are only written when the map holds non-empty text; "485000" is put
                // as the number 485000, and unparsable text such as "48.5" is put as 0.
                if(param.equals(Event.LATITUDE) || param.equals(Event.LONGITUDE)){
                    if(!TextUtils.isEmpty(mParamMap.get(param))){
                        try{
                            entityObject.put(key, Integer.parseInt(mParamMap.get(param)));
                        }catch (NumberFormatException e){
                            entityObject.put(key, 0);
                        }
                    }
                } else {
                    // A missing optional key yields null here, and org.json's put with a null
                    // value removes the key, so absent parameters do not appear.
                    entityObject.put(key, mParamMap.get(param));
                }
            } catch (JSONException e) {
                // A JSON error is reported as MANDATORY for the current constant, the same as a
                // missing value.
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY, param.toString().toLowerCase(),
                        null);
            }
        }

        // app id
        try {
            // Added after the Event keys; a failure here is only printed and the object is still
            // returned.
            entityObject.put("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entityObject;
    }

    /**
     * Each constant carries a mandatory flag checked by getParams and a value slot filled by
     * initValue; the slot belongs to the constant, so it is shared by every TrackEntity.
     */
    public enum Event {
        URL(true),
        REFERRER(false),
        ACTION(true),
        ORIGIN(true),
        CONTENT_ID(true),
        CMS_ID(true),
        DOC_TYPE(true),
        CHANNEL(true),

        SUBCHANNEL(false),
        SUBSUBCHANNEL(false),
        HEADING(false),
        KICKER(false),
        KID(false),
        WID(false),
        CONVERSION(false),
        ENTITLEMENT(false),
        ENTITLEMENTID(false),
        ADSTATE(false),
        ACCESSTYPE(false),
        SITE(false),
        TAG(false),
        SESSION_ID(false),
        LATITUDE(false),
        LONGITUDE(false),

        ELEMENTID(false),
        STOREID(false),
        ABTESTID(false),
        ABTESTVARIANTID(false),
        PAYMENTTYPE(false),
        GLOBALVARIANT(false),
        LENGTH(false),
        AUTOPLAY(false),
        POSITION(false),
        OFFERIDS(false),
        VARIANTIDS(false),
        DISRUPTERIDS(false),
        BUTTON(false),
        ERRORIDS(false),
        LOGINTYPE(false),
        OFFERID(false),
        PATH(false),
        POSITION_X(false),
        POSITION_Y(false),
        STORE(false),
        TEASER_URL(false),
        VARIANTID(false),
        VOUCHERCODE(false);

        public String value;
        public boolean mandatory;

        Event(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public String getValue() {
            return value;
        }

        public Event initValue(String value) {
            this.value = value;
            return this;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        /**
         * Only ACTION takes an Action value; on any other constant the call leaves value unchanged
         * and returns the constant. The Entitlement and PaymentType overloads below follow the
         * same pattern for ENTITLEMENT and PAYMENTTYPE.
         */
        public Event initValue(Action action) {
            if (this == ACTION) {
                this.value = action.getValue();
            }
            return this;
        }

        public Event initValue(Entitlement entitlement) {
            if (this == ENTITLEMENT) {
                this.value = entitlement.getValue();
            }
            return this;
        }

        public Event initValue(PaymentType paymentType) {
            if (this == PAYMENTTYPE) {
                this.value = paymentType.getValue();
            }
            return this;
        }

        /**
         * Coordinates are scaled by 10000 and truncated toward zero, so 48.5 becomes "485000", the
         * integer form getParams parses; other constants get String.valueOf, e.g. 1.5 becomes
         * "1.5".
         */
        public Event initValue(double value) {
            if(this == LONGITUDE || this == LATITUDE){
                this.value = String.valueOf((int)(value * 10000));
                return this;
            }
            return initValue(String.valueOf(value));
        }

        public Event initValue(boolean value) {
            return initValue(String.valueOf(value));
        }

        public Event initValue(int value) {
            return initValue(String.valueOf(value));
        }

        /**
         * Joins with commas and no spaces, so [a, b] becomes "a,b"; an empty list gives an empty
         * string.
         */
        public Event initValue(List<String> value) {
            return initValue(TextUtils.join(",", value));
        }
    }

    /**
     * Values do not always match the lower-cased name, e.g. PAGE_VIEW is "pageview", so read them
     * through getValue.
     */
    public enum Action {
        APP_START("app_start"),
        APP_STOP("app_stop"),
        APP_FOREGROUND("app_foreground"),
        APP_BACKGROUND("app_background"),
        PAGE_VIEW("pageview"),
        PAGE_COMPLETE("pagecomplete"),
        VIDEO_START("videostart"),
        VIDEO_CONTENT_START("videocontentstart"),
        VIDEO_END("videoend"),
        VIDEO_POSITION("videoposition"),
        REGISTRATION_PAGE_SUBMIT("registrationpagesubmit"),
        REGISTRATION_PAGE_LOGIN("registrationpagelogin"),
        LOGIN_PAGE_SUBMIT("loginpagesubmit"),
        LOGIN_PAGE_EXTERNAL_LOGIN("loginpageexternallogin"),
        OFFER_PAGE_SUBMIT("offerpagesubmit"),
        PAYWALL_BUY("paywallbuy"),
        PAYWALL_VOUCHER_SUBMIT("paywallvouchersubmit"),
        PAYWALL_VOUCHER_ERROR("paywallvouchererror"),
        PAYWALL_USER_PRINT_SUBSCRIPTION("paywalluseprintsubscription"),
        PAYWALL_PRINT_SUBSCRIPTION_SUBMIT("paywallprintsubscriptionsubmit"),
        PAYWALL_BANK_CONNECTION("paywallbankconnection"),
        PAYWALL_BANK_CONNECTION_SUBMIT("paywallbankconnectionsubmit"),
        TEASER_CLICK("teaser_click"),
        PURCHASE_COMPLETE("purchasecomplete"),
        AD_CLICK("adclick"),
        AD_IMPRESSION("adimpression");


        public String value;

        Action(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Strings copied into ENTITLEMENT by initValue(Entitlement).
     */
    public enum Entitlement {
        FREE("free"),
        PAID("paid"),
        METERED("metered");

        public String value;

        Entitlement(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Strings copied into PAYMENTTYPE by initValue(PaymentType).
     */
    public enum PaymentType {
        BANK_TRANSFER("bank_transfer"),
        SEPA_DEBIT("sepa_debit"),
        ACCOUNT_DEBIT("account_debit"),
        CREDIT_CARD("credit_card"),
        INVOICE_EMAIL("invoice_email");
        public String value;

        PaymentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each status paired with its lower-case string, returned by getValue.
     */
    public enum StreamStatus {
        ACTIVE("active"),
        CREATED("created"),
        INACTIVE("inactive"),
        UNKNOWN_DEVICE("unknown_device"),
        UNKNOWN("unknown");

        public String value;

        StreamStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ManagerEntity class implements the addParam functionality and manages the request parameters
 * depending on the service.
 */
public class ManagerEntity<T extends Enum<T>> extends Entity<T> {

    /**
     * Gets the corresponding parameters within a JSONObject depending on
     * the attribute enum. If a service requests a new parameter - then
     * it must be available in the request.
     */
    @Override
    public JSONObject getParams(Class<T> classParams) throws PreferencesException {
        JSONObject entityObject = new JSONObject();
        // Keys come from the constant name in lowercase, not from any key field. For FormatPath,
        // SITE_NAME would become "site_name", not "site".
        for (T param : classParams.getEnumConstants()) {
            try {
                // A constant with no map entry gives null, which org.json does not store. A
                // missing parameter is left out instead of raising an error.
                entityObject.put(param.toString().toLowerCase(), mParamMap.get(param));
            } catch (JSONException e) {
                // Any JSONException is reported as a missing mandatory parameter, named by its
                // lowercase constant.
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY,
                        param.toString().toLowerCase(), null);
            }
        }
        return entityObject;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * The enum UserState describes the possible states of the user.
     */
    public enum UserState {
        INFO,
        ACTIVATE,
        DEACTIVATE,
        LOCK,
        UNLOCK
    }

    /**
     * The enum SessionState describes the possible states of the session.
     */
    public enum SessionState {
        VALIDATE,
        TERMINATE
    }

    /**
     * Each constant holds one value shared by all callers, and init overwrites it.
     */
    public enum FormatPath {
        USER_ID("user_id"),
        SERVICE_ID("service_id"),
        MASTER_KEY("master_key"),
        SESSION_ID("session_id"),
        SESSION_SERVICE_ID("session_service_id"),
        TRACKING_ID("tracking_id"),
        STORE_ID("store_id"),
        SITE_NAME("site"),
        DOCUMENT_ID("document_id");

        public String key;
        public String value;

        FormatPath(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Stores the raw value, without the "key=" prefix that Offer and
         * EntitlementEntity.Retrieve add.
         */
        public FormatPath init(String value) {
            this.value = value;
            return this;
        }
    }
}

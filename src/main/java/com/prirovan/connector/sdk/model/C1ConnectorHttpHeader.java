/*
 * Builds a header-name-to-value map from three optional sources. These are a fresh request id, a
 * User-Agent line joined from C1ConnectorUserAgent fields, and caller-supplied custom fields
 * renamed with the X-C1- prefix. Each source has its own enable flag, and the map is rebuilt from
 * the current field values on every getActiveHeaders call.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class C1ConnectorHttpHeader {

    /**
     * Null means no custom headers; keys may be given with or without the prefix.
     */
    public Map<String, String> customFields;
    public boolean areCustomFieldsEnabled = true;
    /**
     * A null agent skips the User-Agent header even while userAgentEnabled is true.
     */
    public C1ConnectorUserAgent userAgent = new C1ConnectorUserAgent();
    public boolean userAgentEnabled = true;
    public boolean requestIdEnable = true;

    public static final String C1_HEADER_PREFIX = "X-C1-";

    public C1ConnectorHttpHeader () {
    }

    public Map<String, String> getActiveHeaders () {

        Map<String, String> result = new HashMap<>();

        if (requestIdEnable) {
            // A new random UUID is made on every call, so each call yields a different request id.
            result.put("X-C1-Request-Id", UUID.randomUUID().toString());
        }

        if (userAgentEnabled && userAgent != null) {
            Map<String, String> userAgentValues = userAgent.getAllActiveFields();

            // An agent whose fields are all null produces no User-Agent header at all.
            if (!userAgentValues.isEmpty()) {
                ArrayList<String> agentValues = new ArrayList<>();
                // Example: fields app=X and sdk=1 give "app:X, sdk:1". The source is a HashMap, so
                // the order of the pairs is not fixed.
                for (Map.Entry<String, String> entry : userAgentValues.entrySet()) {
                    agentValues.add(entry.getKey() + ":" + entry.getValue());
                }

                StringBuilder agentValuesString = new StringBuilder();
                // The separator starts empty, so no comma is written before the first pair.
                String separator = "";
                for (String entry : agentValues) {
                    agentValuesString.append(separator);
                    agentValuesString.append(entry);
                    separator = ", ";
                }
                result.put("User-Agent", agentValuesString.toString());
            }
        }

        if (areCustomFieldsEnabled && (customFields != null)) {
            for (Map.Entry<String, String> entry : customFields.entrySet()) {
                // Keys are prefixed before the clash check. A custom "Request-Id" therefore
                // collides with the generated id while that id is enabled. "Foo" and "X-C1-Foo"
                // map to the same name, and whichever comes second is skipped with a warning.
                if (result.containsKey(withPrefix(entry.getKey()))) {
                    C1Logger.warn("Ignoring redundant HTTP header field '" + entry.getKey() + "' with value '" + entry.getValue() + "'. Reason: reserved header name.");
                    continue;
                }
                result.put(withPrefix(entry.getKey()), entry.getValue());
            }
        }
        return result;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public C1ConnectorUserAgent getUserAgent() {
        return userAgent;
    }

    public boolean isAreCustomFieldsEnabled() {
        return areCustomFieldsEnabled;
    }

    public boolean isRequestIdEnable() {
        return requestIdEnable;
    }

    public boolean isUserAgentEnabled() {
        return userAgentEnabled;
    }

    public void setAreCustomFieldsEnabled(boolean customFieldsEnabled) {
        this.areCustomFieldsEnabled = customFieldsEnabled;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    public void setRequestIdEnable(boolean requestIdEnable) {
        this.requestIdEnable = requestIdEnable;
    }

    public void setUserAgent(C1ConnectorUserAgent userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserAgentEnabled(boolean userAgentEnabled) {
        this.userAgentEnabled = userAgentEnabled;
    }

    /**
     * Prefixes only when the exact, case-sensitive prefix is missing. "Foo" becomes "X-C1-Foo",
     * "X-C1-Foo" stays as it is, and "x-c1-Foo" becomes "X-C1-x-c1-Foo". A null string throws
     * NullPointerException.
     */
    public static String withPrefix(String string) {
        return string.startsWith(C1_HEADER_PREFIX) ? string : C1_HEADER_PREFIX + string;
    }
}

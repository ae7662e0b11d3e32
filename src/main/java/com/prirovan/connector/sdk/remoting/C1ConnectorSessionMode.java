package com.prirovan.connector.sdk.remoting;

/**
 * How the current user's session was created; stored in the settings by its value.
 */
public enum C1ConnectorSessionMode {
    UNDEFINED("undefined"),
    INTERNAL("internal"),
    EXTERNAL("external"),
    JWT("jwt"),
    GOOGLE_SIGN_IN("google_sign_in");

    public final String value;

    C1ConnectorSessionMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @param value a stored session mode value
     * @return the mode stored under {@code value}, this mode if none is
     */
    public C1ConnectorSessionMode initValue(String value) {
        // An unknown or null value matches no mode, so this mode is returned;
        // UNDEFINED.initValue("x") gives UNDEFINED.
        for (C1ConnectorSessionMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return this;
    }
}

package com.prirovan.connector.sdk.helper;

/**
 * Builds "key=value" texts.
 */
public final class KeyValueBuilder {

    private KeyValueBuilder() {
    }

    /**
     * @return {@code builder} with {@code key} and then {@code suffix} appended, as text
     */
    public static String concat(StringBuilder builder, String key, String suffix) {
        return builder.append(key).append(suffix).toString();
    }
}

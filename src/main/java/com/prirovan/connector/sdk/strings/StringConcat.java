package com.prirovan.connector.sdk.strings;

public final class StringConcat {

    private StringConcat() {
    }

    /**
     * @return {@code string} with {@code prefix} in front
     */
    public static String prefixed(String prefix, String string) {
        return prefix + string;
    }
}

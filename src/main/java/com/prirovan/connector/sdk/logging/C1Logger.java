/*
 * Static logging facade that forwards each message to Timber at error, info, verbose or warn
 * priority, so output reaches whichever Timber trees are planted.
 */
package com.prirovan.connector.sdk.logging;

import timber.log.Timber;

public class C1Logger {

    public static void error(String message) {
        Timber.e(message);
    }

    public static void error(String message, Throwable throwable) {
        Timber.e(throwable, message);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    public static void verbose(String message) {
        Timber.v(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }
}

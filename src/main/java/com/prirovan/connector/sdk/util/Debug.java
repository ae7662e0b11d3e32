package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/**
 * Debug class to use log levels and log data at runtime
 */
public final class Debug {

    private static final String TAG = "PriroVan";

    /**
     * Until setConnectorSettings is called, every method here does nothing. Once settings are set,
     * getC1LogSettings() must not return null, or each call throws.
     */
    public static C1ConnectorSettings connectorSettings;

    /**
     * sets reference to all settings data
     *
     * @param c1ConnectorSettings all settings data
     */
    public static void setConnectorSettings(C1ConnectorSettings c1ConnectorSettings) {
        Debug.connectorSettings = c1ConnectorSettings;
    }

    /**
     * debug message
     *
     * @param message text to show
     */
    public static void debug(String message) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            // nothing is logged at this level
        }
    }

    /**
     * verbose message
     *
     * @param message text to show
     */
    public static void verbose(String message) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            // nothing is logged at this level
        }
    }

    /**
     * error message
     *
     * @param message text to show
     */
    public static void error(String message) {
        // A null throwable makes Log.e print the message alone.
        error(message, null);
    }

    /**
     * error message with exception
     *
     * @param message text to show
     * @param e       exception to show
     */
    public static void error(String message, Throwable e) {
        // Error output appears only while the connector's log settings are enabled.
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.e(TAG, message, e);
        }
    }

    /**
     * info message
     *
     * @param message text to show
     */
    public static void info(String message) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.i(TAG, message);
        }
    }

    /**
     * warning message
     *
     * @param message text to show
     */
    public static void warning(String message) {
        warning(message, null);
    }

    /**
     * warning message with exception
     *
     * @param message text to show
     * @param e       exception to show
     */
    public static void warning(String message, Throwable e) {
        if (connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Log.w(TAG, message, e);
        }
    }

    /**
     * shows a toast message
     *
     * @param context the context to use
     * @param message the message to show
     */
    public static void toast(Context context, String message) {
        // Defaults to the short toast duration.
        toast(context, message, true);
    }

    /**
     * shows a toast message
     *
     * @param context       the context to use
     * @param message       the message to show
     * @param shortDuration Boolean type indicating whether toast needs to display short or long
     */
    public static void toast(Context context, String message, boolean shortDuration) {
        // Toasts show only when logging is enabled. Toast.makeText needs a thread with a Looper,
        // normally the main thread.
        if (context != null && connectorSettings != null && connectorSettings.getC1LogSettings().isEnabled()) {
            Toast.makeText(context, message, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

}

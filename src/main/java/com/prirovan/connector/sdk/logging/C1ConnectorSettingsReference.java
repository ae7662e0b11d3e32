/*
 * Holds one process-wide C1ConnectorSettings in a static field; the getter returns whatever the
 * most recent setter call stored, or null before any call.
 */
package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

public final class C1ConnectorSettingsReference {

    private static C1ConnectorSettings settings;

    public static C1ConnectorSettings getC1ConnectorSettings() {
        return settings;
    }

    public static void setC1ConnectorSettings(C1ConnectorSettings settings) {
        C1ConnectorSettingsReference.settings = settings;
    }
}

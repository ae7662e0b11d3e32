package com.prirovan.connector.sdk.logging;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;

import com.prirovan.connector.sdk.controller.BillingManager;

public final class C1ConnectorSettingsReference {

    public static BillingManager settingsHolder = new BillingManager();

    public static C1ConnectorSettings getC1ConnectorSettings() {
        return (C1ConnectorSettings) settingsHolder.settings;
    }

    public static void setC1ConnectorSettings(C1ConnectorSettings settings) {
        settingsHolder.settings=settings;
    }
}

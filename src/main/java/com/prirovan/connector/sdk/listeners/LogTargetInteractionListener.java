package com.prirovan.connector.sdk.listeners;

import android.content.Context;

import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.view.LogTargetView;

public class LogTargetInteractionListener implements LogTargetView.OnLogTargetInteractionListener {
    public final Context context;
    public final C1LogSettings logSettings;
    public final LogSettingsAdapter adapter;

    public LogTargetInteractionListener(Context context, C1LogSettings logSettings, LogSettingsAdapter adapter) {
        this.context = context;
        this.logSettings = logSettings;
        this.adapter = adapter;
    }

    @Override
    public void onLogTargetDeleteClicked(C1LogTarget logTarget) {
        logSettings.removeTarget(logTarget);
        // The adapter is rebuilt from the settings so the removed target leaves the list.
        adapter.init(logSettings);
    }

    @Override
    public void onLogTargetEnabledChanged(C1LogTarget logTarget, boolean newValue) {
        // Changes the target in place; the adapter is not re-initialised here.
        logTarget.setEnabled(newValue);
    }
}

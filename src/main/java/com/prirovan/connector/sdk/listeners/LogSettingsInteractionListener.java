/*
 * Applies the log settings view's changes straight to the given settings object. The enabled flag,
 * maximum file count and maximum age are set as they arrive, without refreshing the list. Only a
 * reset reloads the adapter, because it replaces values that the visible rows show.
 */
package com.prirovan.connector.sdk.listeners;

import android.content.Context;

import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.view.LogSettingsView;

public class LogSettingsInteractionListener implements LogSettingsView.OnLogSettingsInteractionListener {
    public final Context context;
    public final C1LogSettings logSettings;
    public final LogSettingsAdapter adapter;

    public LogSettingsInteractionListener(Context context, C1LogSettings logSettings, LogSettingsAdapter adapter) {
        this.context = context;
        this.logSettings = logSettings;
        this.adapter = adapter;
    }

    @Override
    public void onLogSettingsEnabledChanged(boolean newValue) {
        logSettings.setEnabled(newValue);
    }

    @Override
    public void onLogFilesCountChanged(int newValue) {
        logSettings.setMaximumLogFileCount(newValue);
    }

    @Override
    public void onLogFilesAgeDaysChanged(int newValue) {
        logSettings.setMaximumLogFileAgeDays(newValue);
    }

    // Back to the Connector's default log settings
    @Override
    public void onResetLogSettingsClicked() {
        // reset copies values into the same instance rather than replacing it, so anything holding
        // this object sees the new values.
        logSettings.reset(new C1ConnectorSettings().getC1LogSettings());
        adapter.init(logSettings);
    }
}

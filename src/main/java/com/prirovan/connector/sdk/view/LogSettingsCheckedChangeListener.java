/*
 * Passes the enable switch's new state to the settings view's listener, which is read at event
 * time, so a listener set after construction still receives it and a null one drops it.
 */
package com.prirovan.connector.sdk.view;

import android.widget.CompoundButton;

public class LogSettingsCheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener {

    public final LogSettingsView settingsView;

    public LogSettingsCheckedChangeListener(LogSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (settingsView.interactionListener != null) {
            settingsView.interactionListener.onLogSettingsEnabledChanged(isChecked);
        }
    }
}

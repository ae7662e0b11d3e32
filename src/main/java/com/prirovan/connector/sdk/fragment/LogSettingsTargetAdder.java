/*
 * Receives a target from the add-log-target dialog, adds it to the settings fragment's shared log
 * settings, then re-initialises the fragment's adapter with those settings so the list shows the
 * new entry.
 */
package com.prirovan.connector.sdk.fragment;

import com.prirovan.connector.sdk.model.C1LogTarget;

public class LogSettingsTargetAdder implements AddLogTargetDialogFragment.OnAddC1LogTargetListener {
    public final LogSettingsFragment settingsFragment;

    public LogSettingsTargetAdder(LogSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void addC1LogTarget(C1LogTarget target) {
        settingsFragment.logSettings.addTarget(target);
        settingsFragment.settingsAdapter.init(settingsFragment.logSettings);
    }
}

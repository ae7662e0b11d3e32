/*
 * On click, opens a new add-log-target dialog as a child of the log settings fragment, tagged
 * "add_log_target", with a LogSettingsTargetAdder for that fragment as the listener for an added
 * target.
 */
package com.prirovan.connector.sdk.listeners;

import android.view.View;

import com.prirovan.connector.sdk.fragment.AddLogTargetDialogFragment;
import com.prirovan.connector.sdk.fragment.LogSettingsFragment;
import com.prirovan.connector.sdk.fragment.LogSettingsTargetAdder;

public class AddTargetClickListener implements View.OnClickListener {
    public final LogSettingsFragment settingsFragment;

    public AddTargetClickListener(LogSettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        AddLogTargetDialogFragment dialog = new AddLogTargetDialogFragment();
        dialog.setOnAddC1LogTargetListener(new LogSettingsTargetAdder(settingsFragment));
        dialog.show(settingsFragment.getChildFragmentManager(), "add_log_target");
    }
}

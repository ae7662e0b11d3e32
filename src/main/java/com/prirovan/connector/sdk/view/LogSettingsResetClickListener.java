/*
 * Turns a reset click into onResetLogSettingsClicked on the settings view's current listener,
 * doing nothing while none is set.
 */
package com.prirovan.connector.sdk.view;

import android.view.View;

public class LogSettingsResetClickListener implements View.OnClickListener {

    public final LogSettingsView settingsView;

    public LogSettingsResetClickListener(LogSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View view) {
        if (settingsView.interactionListener != null) {
            settingsView.interactionListener.onResetLogSettingsClicked();
        }
    }
}
